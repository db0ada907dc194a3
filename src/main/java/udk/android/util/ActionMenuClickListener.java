package udk.android.util;

import android.content.DialogInterface;

import java.util.List;

import udk.android.util.vo.ActionMenuItem;

/** 고른 메뉴 항목의 작업을 수행한다 */
final class ActionMenuClickListener implements DialogInterface.OnClickListener {
	private final List<ActionMenuItem> items;

	ActionMenuClickListener(List<ActionMenuItem> items) {
		this.items = items;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		items.get(which).getAction().run();
	}
}
