/*
 * Abstract submenu that keeps its items in insertion order. Subclasses supply the name and the
 * open and close hooks.
 */
package udk.android.util.vo.menu;

import java.util.ArrayList;
import java.util.List;

/**
 * 도구 모음의 하위 메뉴. 열리고 닫힐 때 할 일을 구현한다. getItems 는 부를 때마다 새 목록을 준다(보이는 쪽이 앞에
 * Back 항목을 끼워 넣는다).
 */
public abstract class SubMenu {
	private final List<MenuItem> items = new ArrayList<MenuItem>();

	public abstract void onOpen();

	public abstract void onClose();

	public abstract String getName();

	public SubMenu addItem(MenuItem item) {
		items.add(item);
		// Returns this so that several addItem calls can be chained.
		return this;
	}

	public List<MenuItem> getItems() {
		return new ArrayList<MenuItem>(items);
	}
}
