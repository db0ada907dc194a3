/*
 * GridView built from a Context alone. It adds a final accessor that returns its private
 * bitmapProvider field.
 */
package udk.android.reader.view.pdf;

import android.content.Context;
import android.widget.GridView;

/**
 * 셀에 덧그릴 비트맵 제공자를 갖는 그리드뷰
 */
public class BaseGridView extends GridView {

	private BitmapProvider bitmapProvider;

	public BaseGridView(Context context) {
		super(context);
	}

	public final BitmapProvider getBitmapProvider() {
		return bitmapProvider;
	}
}
