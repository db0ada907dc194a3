package udk.android.reader.view.pdf;

import android.graphics.RectF;

/**
 * 렌더링 요청 파라미터.
 */
public final class RenderParams {

    /**
     * Plain mutable fields: ready and cancelled start false, and rect starts null.
     */
    public boolean ready;
    /**
     * 요청 페이지번호
     */
    public int pageIndex;
    /**
     * 요청 오프셋
     */
    public float offsetX;
    /**
     * 요청 오프셋
     */
    public float offsetY;
    /**
     * 요청 앵글
     */
    public int rotation;
    /**
     * 요청 페이지 영역
     */
    public RectF rect;
    /**
     * 취소여부
     */
    public boolean cancelled;

}
