/*
 * Runs the bound MenuItem's action on each click of the item's view.
 */
package udk.android.reader.view.pdf.actions;

import android.view.View;

import udk.android.util.vo.menu.MenuItem;

/** 항목의 뷰를 누르면 항목의 작업을 한다. */
final class ItemClickListener implements View.OnClickListener {

	final SubMenuLayout layout;
	final MenuItem item;

	ItemClickListener(SubMenuLayout layout, MenuItem item) {
		this.layout = layout;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		// The action is run without a null check, so an item wired to this listener needs a
		// non-null action.
		item.getAction().run();
	}
}
