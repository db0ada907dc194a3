/*
 * Callbacks for view changes; TextSelector implements all three but acts only in onSelectionEnded.
 */
package udk.android.reader.view.pdf;

public interface ViewChangeListener {

	public void onSelectionUpdated(ViewChange viewChange);

	public void onSelectionEnded(ViewChange viewChange);

	public void onViewChanged();
	
}
