/*
 * Maps the dialog row that was picked back to its name in menuNames and runs one of two executors.
 */
package udk.android.reader.view.pdf.actions;

import android.content.DialogInterface;

import java.util.List;

/** 메뉴 고르기 대화상자: 메인 메뉴 이름을 고르면 기본 메뉴를, 그 밖에는 기타 메뉴를 연다. */
final class MenuChoiceListener implements DialogInterface.OnClickListener {

	final SubMenuChooserTask owner;
	final List<String> menuNames;
	final String mainSubMenuName;
	final Runnable alternativeExecutor;
	final Runnable defaultExecutor;

	MenuChoiceListener(SubMenuChooserTask owner, List<String> menuNames, String mainSubMenuName, Runnable alternativeExecutor,
			Runnable defaultExecutor) {
		this.owner = owner;
		this.menuNames = menuNames;
		this.mainSubMenuName = mainSubMenuName;
		this.alternativeExecutor = alternativeExecutor;
		this.defaultExecutor = defaultExecutor;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which indexes menuNames, so the list must match the dialog's rows in order. For example,
		// with names [Main, Other] and mainSubMenuName Main, row 0 runs defaultExecutor and row 1
		// runs alternativeExecutor.
		if (mainSubMenuName.equals(menuNames.get(which)))
			defaultExecutor.run();
		else
			alternativeExecutor.run();
	}
}
