/*
 * A plain holder filled field by field through setters before a document is opened. Only
 * bookMetaDir, resourceDir and tempDir can be read back here; the context, the screen size and the
 * font, metadata, configuration and version folders are stored without a getter in this class.
 * Every field stays null or 0 until its setter is called, and no setter checks its value.
 */
package udk.android.reader.pdf;

import android.content.Context;

/**
 * Screen and folder settings a document is opened with (see LibConfiguration.buildPdfConfig).
 */
public class PdfConfig {

	private Context context;
	private int screenWidth;
	private int screenHeight;
	private String tempDir;
	private String metadataDir;
	private String resourceDir;
	private String bookMetaDir;
	private String fontDir;
	private String configurationDir;
	private String versionDir;

	public String getBookMetaDir() {
		return bookMetaDir;
	}

	public String getResourceDir() {
		return resourceDir;
	}

	public String getTempDir() {
		return tempDir;
	}

	public void setBookMetaDir(String bookMetaDir) {
		this.bookMetaDir = bookMetaDir;
	}

	public void setConfigurationDir(String configurationDir) {
		this.configurationDir = configurationDir;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setFontDir(String fontDir) {
		this.fontDir = fontDir;
	}

	public void setMetadataDir(String metadataDir) {
		this.metadataDir = metadataDir;
	}

	public void setResourceDir(String resourceDir) {
		this.resourceDir = resourceDir;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public void setTempDir(String tempDir) {
		this.tempDir = tempDir;
	}

	public void setVersionDir(String versionDir) {
		this.versionDir = versionDir;
	}
}
