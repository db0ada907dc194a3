/*
 * Connects a page touch handler to its PDFView. A reset sets the page-turn state to 0, and refresh
 * and complete call the view's page-turn methods. Actions are posted to the view's thread as a
 * CallbackRunnable.
 */
package udk.android.reader.view.pdf;

/**
 * Forwards handler callbacks to the PDF view
 * 
 */
final class ViewCallbackAdapter implements ViewCallback {

	PDFView view;

	PageTouchHandler handler;

	public ViewCallbackAdapter(PDFView view, PageTouchHandler handler) {

		this.view = view;
		this.handler = handler;
	}

	@Override
	public final void onReset() {

		view.setPageTurnState(0);
	}

	@Override
	public final void onAction(ActionRequest request) {

		view.post(new CallbackRunnable(this, request));

	}

	@Override
	public final void onRefresh() {

		view.refreshPageTurn();
	}

	@Override
	public final void onComplete() {

		view.finishPageTurn();
	}

}
