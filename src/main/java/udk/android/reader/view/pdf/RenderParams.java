package udk.android.reader.view.pdf;

import android.graphics.RectF;

/**
 * 렌더링 요청 파라미터.
 */
public final class RenderParams {

    /**
     * 1: 페이지를 그렸다, 2: 줌 중에 줌 영역에 그렸다
     */
    public int mode;
    /**
     * 요청 페이지번호
     */
    public int page;
    public boolean pageChanged;
    /**
     * 요청 줌
     */
    public float zoom;
    public boolean zoomChanged;
    /**
     * 줌 중에 페이지가 그려진 영역과 그 배율
     */
    public RectF zoomRect;
    public float zoomedScale;

}
