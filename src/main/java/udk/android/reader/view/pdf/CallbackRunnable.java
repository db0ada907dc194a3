/*
 * Runs on the view's thread after being posted. Action 1 turns to the next page and action 2 to
 * the previous one, animated unless skipAnimation is set. It then finishes the handler and clears
 * it.
 */
package udk.android.reader.view.pdf;

final class CallbackRunnable implements Runnable {

	final ViewCallbackAdapter adapter;

	final ActionRequest request;

	CallbackRunnable(ViewCallbackAdapter adapter, ActionRequest request) {
		this.adapter = adapter;
		this.request = request;
	}

	@Override
	public final void run() {

		if (request.action == 1) {

			adapter.view.nextPage(!request.skipAnimation);

		} else if (request.action == 2) {

			adapter.view.previousPage(!request.skipAnimation);
		}

		// Finish handling
		adapter.handler.finish();
		adapter.handler = null;
	}

}
