/*
 * Hook that PDFView's menu tasks consult before showing their own popups. OptionMenuTask passes
 * the option's bounds at the current zoom, shifted by the page offset.
 */
package udk.android.reader.view.pdf;

import android.graphics.RectF;

/** 뷰어의 팝업 메뉴를 대신 보일 수 있는 쪽. true 를 주면 뷰어는 자기 메뉴를 보이지 않는다. bounds 는 뷰 좌표. */
public interface MenuInterceptor {

	boolean interceptOptionMenu(RectF bounds);

	boolean interceptAnnotationMenu(RectF bounds);
}
