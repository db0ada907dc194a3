package udk.android.reader.view.pdf;

/**
 * 뷰의 크기 정보를 담는 역활을 한다.
 */
public final class Size {
    /**
     * Plain holder; both fields default to 0.
     */
    public int width;
    public int height;
}
