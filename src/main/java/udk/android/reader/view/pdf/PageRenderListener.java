package udk.android.reader.view.pdf;

/**
 * 렌더링 상태를 전달받는 리스너.
 */
public interface PageRenderListener {

    /**
     * Receives the parameters of the request that was rendered.
     */
    void onRendered(RenderParams params);

    void onRenderIncomplete();

    void onRenderComplete();

}
