/*
 * One listener shared by every color cell and by the OK button. A cell click moves the highlight
 * and the current color. OK applies the fixed alpha, appends the chosen color to the recent file,
 * then notifies the listener.
 */
package udk.android.widget;

import android.content.DialogInterface;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

/** 색 칸을 누르면 그 색을 고르고, 확인 단추가 고른 색을 알리며 최근 색 파일에 더한다. */
final class ColorCellListener implements View.OnClickListener, DialogInterface.OnClickListener {
	final ColorPickListener listener;
	final File recent;
	/**
	 * A negative value keeps the chosen color's own alpha. Otherwise it is 0..255 and replaces the
	 * top byte.
	 */
	final int alpha;
	int color;
	View selected;

	ColorCellListener(ColorPickListener listener, File recent, int color, int alpha) {
		this.listener = listener;
		this.recent = recent;
		this.color = color;
		this.alpha = alpha;
	}

	@Override
	public void onClick(View cell) {
		if (selected != null)
			selected.setSelected(false);
		selected = cell;
		cell.setSelected(true);
		// Each cell's tag holds its color as an Integer, set when the grid is built.
		color = (Integer) cell.getTag();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Example: alpha 0x80 with color 0xFFFF0000 gives (0x80 << 24) | 0xFF0000 = 0x80FF0000.
		int picked = alpha < 0 ? color : (alpha << 24) | (color & 0xFFFFFF);
		if (recent != null)
			try {
				// Creates the folder first, so the first save also works.
				recent.getParentFile().mkdirs();
				// color is written, not picked, so a saved entry keeps the cell's own alpha. If an
				// IOException occurs, nothing is saved, but the listener is still called below.
				Files.write(recent.toPath(), (Integer.toHexString(color) + "\n").getBytes(), StandardOpenOption.CREATE,
						StandardOpenOption.APPEND);
			} catch (IOException e) {
				// 최근 색은 남지 않는다
			}
		listener.onColorPicked(picked);
	}
}
