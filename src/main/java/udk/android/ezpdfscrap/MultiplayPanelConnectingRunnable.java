/*
 * Runnable that switches the multiplay panel to its connected view: switch on, user list
 * refreshed, connection form hidden.
 */
package udk.android.ezpdfscrap;

import android.view.View;

/**
 * Multiplay 연결된 상태를 보여준다
 */
final class MultiplayPanelConnectingRunnable implements Runnable {

	/** 프래그먼트 */
	final MultiplayFragment fragment;

	MultiplayPanelConnectingRunnable(MultiplayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		// The switch is changed only when it is off, so a switch that is already on is left alone.
		if (!this.fragment.connectionSwitch.isChecked()) {
			this.fragment.connectionSwitch.setChecked(true);
		}
		this.fragment.userListAdapter.refresh();
		// The two visibility changes swap the panels; GONE also frees the form's layout space.
		this.fragment.connectedContainer.setVisibility(View.VISIBLE);
		this.fragment.connectionForm.setVisibility(View.GONE);
	}
}
