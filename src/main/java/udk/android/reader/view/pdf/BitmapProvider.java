package udk.android.reader.view.pdf;

import android.graphics.Bitmap;

/**
 * 비트맵 제공자
 *
 */
public interface BitmapProvider {
	/**
	 * 비트맵을 반환한다.
	 * 
	 * @return 비트맵
	 */
	public Bitmap getBitmap();
}
