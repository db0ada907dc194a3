/*
 * Pairs a toolbar view with its action and drives how the view looks when checked.
 */
package udk.android.util.vo.menu;

import android.view.View;

/** 도구 모음의 항목: 보이는 뷰, 이름, 눌렸을 때 할 일. 체크된 항목은 뷰가 선택 상태로 보인다. */
public class MenuItem {
	private final View view;
	private final Runnable action;

	/** name 은 뷰의 설명(접근성)이 된다. */
	public MenuItem(View view, String name, Runnable action) {
		this.view = view;
		this.action = action;
		view.setContentDescription(name);
	}

	public Runnable getAction() {
		return action;
	}

	public View getView() {
		return view;
	}

	public void setChecked(boolean checked) {
		view.setSelected(checked);
		// Checked sets a translucent tint. Unchecked sets 0, a fully transparent color, which
		// replaces any background the view had.
		view.setBackgroundColor(checked ? 0x6633B5E5 : 0);
	}
}
