package udk.android.reader.view.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import udk.android.editing.Editable2;
import udk.android.reader.env.LibConfiguration;

/** Touch, typing and the USB pen, through PDFView. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class ViewInteractTest {

	@After
	public void reset() {
		LibConfiguration.enableCache = false;
	}

	/** The USB pen is opened with the view; with no device it logs and the view goes on. */
	@Test
	public void penWithoutDeviceLogsAndGoesOn() {
		LibConfiguration.enableCache = true;
		PDFView view = PDFViewTest.show();
		assertFalse(InoteDevice.getInstance().isOpen);
		boolean logged = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("udk"))
			logged |= item.type == Log.ERROR && item.throwable instanceof ClassNotFoundException;
		assertTrue(logged);
		assertTrue(view.isAttachedToWindow());
	}

	/** Keys typed into the view change the field's text; a text too long for the field is refused. */
	@Test
	public void typingChangesTextAndTooLongIsRefused() {
		PDFView view = PDFViewTest.show();
		Field field = new Field("", 0);
		view.inputController.startInput(field, null);
		assertTrue(field.focused);
		type(view, KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_I, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_O);
		assertEquals("ho", field.text);

		// Three cells, a text of six put in before; the cursor at the start leaves nothing to drop before it.
		Field comb = new Field("abcdef", 3);
		view.inputController.startInput(comb, null);
		comb.cursor = comb.text.length();
		type(view, KeyEvent.KEYCODE_SPACE);
		assertEquals("abcdef", comb.text);
		comb.cursor = 0;
		type(view, KeyEvent.KEYCODE_X);
		assertEquals("abcdef", comb.text);
		view.inputController.finishInput(null, true);
		assertFalse(comb.focused);
	}

	private static void type(PDFView view, int... keys) {
		for (int key : keys)
			view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
	}

	/** A text field as the form model gives it: the cursor counts from the end. */
	static final class Field implements Editable2 {
		String text;
		int cursor;
		final int cells;
		boolean focused;

		Field(String text, int cells) {
			this.text = text;
			this.cells = cells;
		}

		public int getCursorPosition() {
			return cursor;
		}

		public void setCursorPosition(int position) {
			cursor = position;
		}

		public String getText() {
			return text;
		}

		public void setTextValue(String text) {
			this.text = text;
		}

		public boolean validate(String text) {
			return cells == 0 || text.length() <= cells;
		}

		public void onFocusGained() {
			focused = true;
		}

		public void onFocusLost() {
			focused = false;
		}

		public boolean isMultiline() {
			return false;
		}

		public int getCombCount() {
			return cells;
		}
	}
}
