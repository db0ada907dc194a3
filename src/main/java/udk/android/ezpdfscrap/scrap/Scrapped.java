/*
 * Serializable record of one scrap: its PDF path, its thumbnail path, and its text, which is null
 * when there is none. It has no setters, so ThumbnailFetchTask replaces whole entries to point at
 * local thumbnails.
 */
package udk.android.ezpdfscrap.scrap;

import java.io.Serializable;

/** 스크랩: PDF 와 이미지(썸네일), 그 아래의 글 */
public class Scrapped implements Serializable {
	private static final long serialVersionUID = 1L;

	private String pdfPath;
	private String thumbnailPath;
	private String text;

	public Scrapped(String pdfPath, String thumbnailPath, String text) {
		this.pdfPath = pdfPath;
		this.thumbnailPath = thumbnailPath;
		this.text = text;
	}

	public String getPdfPath() {
		return pdfPath;
	}

	public String getText() {
		return text;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}
}
