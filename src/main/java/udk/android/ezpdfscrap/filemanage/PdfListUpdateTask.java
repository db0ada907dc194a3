/*
 * The UI-side half of a reload: gives the list that the scan task filled to the view's
 * setDirectories.
 */
package udk.android.ezpdfscrap.filemanage;

/** 스캔한 목록을 보여 준다 */
final class PdfListUpdateTask implements Runnable {
	private final PDFListView view;
	private final PdfScanTask scan;

	PdfListUpdateTask(PDFListView view, PdfScanTask scan) {
		this.view = view;
		this.scan = scan;
	}

	@Override
	public void run() {
		view.setDirectories(scan.result);
	}
}
