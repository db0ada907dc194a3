package udk.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.SparseArray;
import android.view.ActionMode;

import java.util.ArrayList;
import java.util.List;

import udk.android.util.vo.ActionMenuItem;

/** 메뉴 항목들을 목록으로 보여 주고, 고른 항목의 작업을 수행한다 */
public final class ActionMenus {
	private ActionMenus() {
	}

	/** 항목들을 키 순서대로 액션 모드(문맥 액션 바)의 메뉴로 보여 준다 */
	public static ActionMode start(Activity activity, SparseArray<ActionMenuItem> items) {
		return activity.startActionMode(new ActionMenuCallback(items));
	}

	/** 사용 가능한 항목을 키 순서대로 보여 준다 (보인 대화상자를 준다) */
	public static AlertDialog show(Activity activity, SparseArray<ActionMenuItem> items) {
		final List<ActionMenuItem> shown = new ArrayList<ActionMenuItem>();
		final List<String> titles = new ArrayList<String>();
		for (int i = 0; i < items.size(); i++) {
			ActionMenuItem item = items.valueAt(i);
			if (item.isEnabled()) {
				shown.add(item);
				titles.add(item.getTitle());
			}
		}
		return new AlertDialog.Builder(activity).setItems(titles.toArray(new String[0]), new ActionMenuClickListener(shown)).show();
	}
}
