package udk.android.reader.pdf.annotation;

import udk.android.reader.pdf.PDF;
import udk.android.reader.pdf.PageCache;

public interface PageProvider {
    
    PDF getPdf();

    /** An empty page cache of the default type. */
    default PageCache createPageCache() {
        return new PageCache(PageCache.DEFAULT_TYPE);
    }
}
