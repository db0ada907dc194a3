package udk.android.reader.pdf.annotation;

/**
 * 문서, 페이지, 영역 없이 생성되는 어노테이션
 *
 */
public abstract class PlaceholderAnnotation extends Annotation {
    /**
     * No PDF, page 0 and no rect are passed, so nothing page-bound is set.
     */
    protected PlaceholderAnnotation() {
        super(null, 0, null);
    }
}
