/*
 * Builds and shows an AlertDialog holding a grid of color cells: the fixed palette first, then
 * colors read from a recent file. One ColorCellListener serves both the cells and the OK button,
 * so the file read when the dialog opens is the same file appended to when the user confirms.
 */
package udk.android.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.GridLayout;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import udk.android.util.SystemUtil;

/**
 * 색 고르기: 기본 색과 최근에 고른 색(dir 의 recent 파일)을 칸으로 보인다. 칸을 누르면 그 색이 골라지고, 확인 단추가
 * 고른 색(처음에는 주어진 색)을 알린다.
 */
public final class ColorPickerDialog {
	/**
	 * Twelve opaque base colors, always shown first and in this order.
	 */
	static final int[] PALETTE = { 0xFF000000, 0xFF808080, 0xFFFFFFFF, 0xFFFF0000, 0xFFFF8000, 0xFFFFFF00, 0xFF00FF00, 0xFF008000,
			0xFF00FFFF, 0xFF0000FF, 0xFF800080, 0xFFFF00FF };

	private ColorPickerDialog() {
	}

	public static AlertDialog show(Context context, int color, ColorPickListener listener, String title, String okLabel, File dir) {
		// color >>> 24 is the given color's alpha. Because alphaEditable is true, that value is
		// not applied, and each pick keeps its own alpha.
		return show(context, color, listener, title, okLabel, dir, true, color >>> 24);
	}

	/** alphaEditable 이 false 면 고른 색에 alpha(0..255)를 입힌다. */
	public static AlertDialog show(Context context, int color, ColorPickListener listener, String title, String okLabel, File dir,
			boolean alphaEditable, int alpha) {
		List<Integer> colors = new ArrayList<Integer>();
		for (int c : PALETTE)
			colors.add(c);
		// A null dir turns off both reading and writing of recent colors.
		File recent = dir == null ? null : new File(dir, "recent");
		try {
			// Each line is parsed as hex through long, because a value such as ffff0000 is too
			// large for Integer.parseInt; the int cast keeps the low 32 bits. Colors already in
			// the list, palette colors included, are skipped, so each color appears once.
			if (recent != null && recent.isFile())
				for (String line : Files.readAllLines(recent.toPath()))
					if (!colors.contains((int) Long.parseLong(line, 16)))
						colors.add((int) Long.parseLong(line, 16));
		} catch (IOException e) {
			// 최근 색 없이 보인다
		}
		GridLayout grid = new GridLayout(context);
		grid.setColumnCount(6);
		// -1 tells the listener to keep each cell's own alpha.
		ColorCellListener cells = new ColorCellListener(listener, recent, color, alphaEditable ? -1 : alpha);
		// Cells are 40dp squares, six per row, so the twelve palette colors fill exactly two rows
		// before any recent ones.
		int size = SystemUtil.dipToPixel(context, 40);
		for (int c : colors) {
			View cell = new View(context);
			cell.setBackgroundColor(c);
			cell.setTag(c);
			cell.setOnClickListener(cells);
			grid.addView(cell, size, size);
		}
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(grid).setPositiveButton(okLabel, cells).create();
		dialog.show();
		return dialog;
	}
}
