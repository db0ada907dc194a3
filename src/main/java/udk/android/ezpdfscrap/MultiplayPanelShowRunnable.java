/*
 * Resets the multiplay fragment to its connection form: it turns the connection switch off if it
 * is on, empties the user list, hides the connected container and shows the form.
 */
package udk.android.ezpdfscrap;

import android.view.View;

/**
 * Multiplay 연결창을 보여준다
 */
final class MultiplayPanelShowRunnable implements Runnable {

	/** 프래그먼트 */
	final MultiplayFragment fragment;

	MultiplayPanelShowRunnable(MultiplayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if (this.fragment.connectionSwitch.isChecked()) {
			this.fragment.connectionSwitch.setChecked(false);
		}
		this.fragment.userListAdapter.clear();
		this.fragment.connectedContainer.setVisibility(View.GONE);
		this.fragment.connectionForm.setVisibility(View.VISIBLE);
	}
}
