/*
 * Runnable whose only result is left in the shared holder, so the caller must read holder.value
 * only after run has finished.
 */
package udk.android.reader.pdf.action;

import udk.android.util.BooleanHolder;

/**
 * Reads the document's media actions into the holder (in the background, for ActionChooser).
 */
final class ActionListLoader implements Runnable {

	final ActionHandler owner;
	final BooleanHolder holder;

	ActionListLoader(ActionHandler owner, BooleanHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}

	@Override
	public final void run() {
		holder.value = owner.getActions();
	}
}
