/*
 * Runs after the action list has been put into the shared holder. It labels each Action with its
 * owner's page and media clip name, then shows the labels in a dialog. Item clicks are handled by
 * ActionItemListener, which gets a map from item position (as a string) to Action.
 */
package udk.android.reader.pdf.action;

import android.app.AlertDialog;
import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import udk.android.reader.res.RequestCodes;
import udk.android.util.BooleanHolder;

final class ActionChooser implements Runnable {
	final ActionHandler owner;
	final BooleanHolder holder;
	final Context context;

	ActionChooser(ActionHandler owner, BooleanHolder holder,
			Context context) {
		this.owner = owner;
		this.holder = holder;
		this.context = context;
	}

	@Override
	public final void run() {
		// holder.value is read as the action list; ActionHandler.showActionList gives this same
		// holder to ActionListLoader.
		int size = ((List) holder.value).size();
		String[] items = new String[size];
		Map<String, Action> actionMap = new HashMap<String, Action>();
		for (int i = 0; i < items.length; i++) {
			final Action action = (Action) ((List) holder.value).get(i);
			// Page 3 with clip "intro.mp4" gives the label "3page - intro.mp4"; labels can repeat,
			// so the map is keyed by position instead.
			String key = action.getOwner().getPage()
					+ "page - " + action.getMediaClipName();
			actionMap.put(String.valueOf(i), action);
			items[i] = key;
		}

		new AlertDialog.Builder(context)
				.setTitle(RequestCodes.ACTION_LIST)

				.setItems(items, new ActionItemListener(this, actionMap, items))

				.create().show();
	}
}
