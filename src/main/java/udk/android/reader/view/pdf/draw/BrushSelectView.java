/*
 * Radio group with one button per brush; the button id is the list index plus one, and
 * applySelection maps the checked id back to its brush.
 */
package udk.android.reader.view.pdf.draw;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

/** 붓 목록에서 하나를 고르는 뷰. 고른 것은 applySelection 뒤에 getSelectedBrush 가 준다. */
public class BrushSelectView extends RadioGroup {
	private final List<DrawView.Brush> brushes;
	private DrawView.Brush selectedBrush;

	public BrushSelectView(Context context, List<DrawView.Brush> brushes, DrawView.Brush current) {
		super(context);
		this.brushes = brushes;
		this.selectedBrush = current;
		for (int i = 0; i < brushes.size(); i++) {
			RadioButton button = new RadioButton(context);
			// Ids start at 1 because getCheckedRadioButtonId returns -1 when nothing is checked;
			// for example, the third brush gets id 3.
			button.setId(i + 1);
			button.setText(brushes.get(i).name);
			addView(button);
			// Matched by identity, so current is checked only if it is the same instance as one in
			// the list.
			if (brushes.get(i) == current)
				check(i + 1);
		}
	}

	public void applySelection() {
		// With nothing checked, the earlier selection, which starts as current, is kept.
		if (getCheckedRadioButtonId() > 0)
			selectedBrush = brushes.get(getCheckedRadioButtonId() - 1);
	}

	public DrawView.Brush getSelectedBrush() {
		return selectedBrush;
	}
}
