package udk.android.reader.view.pdf;

/** 터치 업 후 줌을 마무리하는 스레드 */
final class ZoomStartThread extends Thread {
	final PdfTouchHandler owner;
	ZoomStartThread(PdfTouchHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Runs off the touch-up path, so handleTouchEvent returns without waiting for the zoom.
		owner.zoomService.startZoom();
	}
}
