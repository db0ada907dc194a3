/*
 * Builds a default and an alternative menu executor around this task on every run, then dispatches
 * to one of them, choosing by showDefault and by the menu divider and search settings.
 */
package udk.android.reader.view.pdf.actions;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import udk.android.reader.env.LibConfiguration;
import udk.android.reader.res.RequestCodes;
import udk.android.reader.view.pdf.PDFView;

final class SubMenuChooserTask implements Runnable {

	final PDFView view;
	final Context context;
	final boolean showDefault;

	SubMenuChooserTask(PDFView view, Context context) {
		this.view = view;
		this.context = context;
		this.showDefault = true;
	}

	@Override
	public final void run() {
		// Both executors are made fresh on each run and hold this task as their owner.
		Runnable defaultExecutor = new DefaultMenuTask(this);
		Runnable alternativeExecutor = new AlternativeMenuTask(this);

		if (showDefault)
			defaultExecutor.run();
		else {
			if (LibConfiguration.enableMenuDivider && !LibConfiguration.enableSearchMenu)
				alternativeExecutor.run();
			else {
				String mainSubMenuName
						= LibConfiguration.enableSearchMenu
						? RequestCodes.MENU_MAIN_SEARCH
						: RequestCodes.MENU_MAIN;

				List<String> menuNames = new ArrayList<>();
				menuNames.add(mainSubMenuName);
				menuNames.add(RequestCodes.MENU_OTHER);

				AlertDialog.Builder builder = new AlertDialog.Builder(context)
						.setItems(menuNames.toArray(new String[0]),
								new MenuChoiceListener(this, menuNames, mainSubMenuName,
										alternativeExecutor, defaultExecutor));
				builder.show();
			}
		}
	}
}
