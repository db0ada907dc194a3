package udk.android.reader.pdf.annotation;

import udk.android.reader.pdf.PDFContext;

public interface PageProvider {
    
    PDFContext getPdf();
}
