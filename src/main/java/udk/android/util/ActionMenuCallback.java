package udk.android.util;

import android.util.SparseArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import udk.android.util.vo.ActionMenuItem;

/** ActionMenus.start 의 액션 모드: 항목마다 메뉴 하나, 고르면 그 작업을 수행하고 끝난다 */
final class ActionMenuCallback implements ActionMode.Callback {
	private final SparseArray<ActionMenuItem> items;

	ActionMenuCallback(SparseArray<ActionMenuItem> items) {
		this.items = items;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		for (int i = 0; i < items.size(); i++) {
			MenuItem item = menu.add(Menu.NONE, i, i, items.valueAt(i).getTitle());
			item.setShowAsAction(items.valueAt(i).isShowAsAction() ? MenuItem.SHOW_AS_ACTION_IF_ROOM : MenuItem.SHOW_AS_ACTION_NEVER);
		}
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		items.valueAt(item.getItemId()).getAction().run();
		mode.finish();
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
	}
}
