package udk.android.reader.view.pdf;

/**
 * Callbacks from a page touch handler to the view
 * 
 */
public interface ViewCallback {

	/**
	 * Action callback
	 * 
	 * @param request
	 *            request Action request
	 */
	public void onAction(ActionRequest request);

	/**
	 * Refresh callback
	 * 
	 */
	public void onRefresh();

	/**
	 * Reset callback
	 * 
	 */
	public void onReset();

	/**
	 * Action complete callback
	 * 
	 */
	public void onComplete();

}
