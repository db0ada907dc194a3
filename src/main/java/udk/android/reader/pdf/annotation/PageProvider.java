package udk.android.reader.pdf.annotation;

import udk.android.reader.pdf.PDF;

public interface PageProvider {
    
    PDF getPdf();
}
