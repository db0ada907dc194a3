package udk.android.reader.view.pdf;

import android.graphics.Bitmap;

/**
 * Result of bitmap decoding process.
 * 
 */
public final class RenderResult {

	/**
	 * Filled directly by renderers. left and top stay 0 when a whole page is stored as one bitmap.
	 */
	int page;
	float zoom;
	int left;
	int top;
	int width;
	int height;
	Bitmap bitmap;

}
