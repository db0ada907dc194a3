/*
 * Dialog click handler that maps the row the user picked to an action and hands it to the
 * chooser's owner to run.
 */
package udk.android.reader.pdf.action;

import android.content.DialogInterface;

import java.util.Map;

/**
 * Runs the action of the item picked from the action list.
 */
final class ActionItemListener implements DialogInterface.OnClickListener {

	final ActionChooser owner;
	final Map<String, Action> actions;
	final String[] items;

	ActionItemListener(ActionChooser owner, Map<String, Action> actions, String[] items) {
		this.owner = owner;
		this.actions = actions;
		this.items = items;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The action is looked up by the row position as text ("0", "1", ...), so the map must be
		// keyed that way; a position with no entry passes null on to execute.
		owner.owner.execute(actions.get(String.valueOf(which)));
	}
}
