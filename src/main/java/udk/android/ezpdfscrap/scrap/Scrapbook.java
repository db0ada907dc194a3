/*
 * Serializable holder for the path of one scrapbook PDF, which ScrapLibrary builds from the
 * scrapbook folder.
 */
package udk.android.ezpdfscrap.scrap;

import java.io.Serializable;

/** 스크랩북: 스크랩을 붙인 PDF */
public class Scrapbook implements Serializable {
	private static final long serialVersionUID = 1L;

	private String pdfPath;

	public Scrapbook(String pdfPath) {
		this.pdfPath = pdfPath;
	}

	public String getPdfPath() {
		return pdfPath;
	}
}
