/*
 * Tests on the PDF built by FormPdfs, and on the plain test PDF for links. Field values are set
 * through annotation updates, as the viewer does, and are checked after save and reopen. A quiz is
 * marked and scored in the background and then cleared. Page, screen, script and link actions run
 * through an ActionHandler whose listener records what it receives. Background results are posted
 * back to the main looper, so await keeps idling it until the expected state appears.
 */
package udk.android.reader.pdf.annotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import udk.android.reader.JavaScriptService;
import udk.android.reader.ReaderAppContext;
import udk.android.reader.env.LibConfiguration;
import udk.android.reader.pdf.PDF;
import udk.android.reader.pdf.TestPdfs;
import udk.android.reader.pdf.action.Action;
import udk.android.reader.pdf.action.ActionHandler;
import udk.android.reader.pdf.action.ActionListener;
import udk.android.reader.pdf.form.ChoiceField;
import udk.android.reader.pdf.form.FormField;
import udk.android.reader.pdf.form.FormService;
import udk.android.reader.pdf.quiz.QuizManager;

/**
 * Form values, a quiz marked and scored, and actions run, on PDFs that the tests make.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FormQuizActionTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private PDF pdf = new PDF();
	private Activity activity;
	/**
	 * Filled by Recorder, as a text line per URI, goto or command action.
	 */
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void open() throws Exception {
		pdf.open(FormPdfs.build(dir.getRoot()).getPath(), null, null);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void close() {
		pdf.close();
		// enableQuiz is static, so it is switched off again after every test.
		LibConfiguration.enableQuiz = false;
	}

	/**
	 * Saves, closes and opens the same file again; the helpers below always go through the current
	 * pdf, so nothing else needs refreshing.
	 */
	private void reopen() {
		assertTrue(pdf.save());
		String path = pdf.getFilePath();
		pdf.close();
		pdf = new PDF();
		pdf.open(path, null, null);
	}

	/**
	 * Looks up a field by its dotted full name among the root's descendants, and fails with the
	 * name when it is missing.
	 */
	private FormField field(String fullName) {
		for (FormField f : pdf.getFormService().getRootField().getDescendantFields(true))
			if (f.getFullName().equals(fullName))
				return f;
		throw new AssertionError(fullName);
	}

	/**
	 * The index selects the field's widget; for the radio group "size", 0 is S and 1 is M, in the
	 * order FormPdfs made them.
	 */
	private Annotation widget(String fullName, int index) {
		return pdf.getFormService().getAnnotations(field(fullName)).get(index);
	}

	/**
	 * Sets a value by updating the widget's contents through the annotation manager, the same
	 * route an edit in the viewer takes.
	 */
	private void answer(String fullName, int index, String value) {
		pdf.getAnnotationManager().updateAnnotationContents(widget(fullName, index), value, true);
	}

	/** Runs the main looper until the condition holds (background work posts back to it). */
	private static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(condition.call());
	}

	@Test
	public void formValuesSavedAndReadBack() {
		answer("name", 0, "Kim");
		final List<Integer> colors = new ArrayList<Integer>();
		// The canvas records the paint colour of each drawText call of this overload without
		// drawing anything.
		widget("name", 0).draw(new Canvas(Bitmap.createBitmap(612, 792, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, int start, int end, float x, float y, Paint paint) {
				colors.add(paint.getColor());
			}
		}, 1);
		// The three-character value gives three drawText calls, one per comb cell, each black from
		// the form's default appearance.
		assertEquals(Arrays.asList(Color.BLACK, Color.BLACK, Color.BLACK), colors);
		// Selects option index 2, the third of the three choices.
		pdf.getFormService().selectChoice((ChoiceField) field("color"), 2);
		// The check box is turned on by giving it its own export value.
		answer("agree", 0, widget("agree", 0).getExportValue());
		answer("size", 1, "M");
		reopen();
		assertEquals("Kim", field("name").getValue());
		assertEquals("Kim", ((FreeTextAnnotation) widget("name", 0)).getText());
		assertEquals(2, ((ChoiceField) field("color")).getSelectedIndex());
		assertEquals("Yes", widget("agree", 0).getContents());
		// The radio widget that was not chosen reads as an empty string after reopening.
		assertEquals("", widget("size", 0).getContents());
		assertEquals("M", widget("size", 1).getContents());
		// An empty value turns the check box off, and the field reads back as empty.
		answer("agree", 0, "");
		reopen();
		assertEquals("", field("agree").getValue());
	}

	@Test
	public void quizMarkedScoredWrittenAndCleared() throws Exception {
		LibConfiguration.enableQuiz = true;
		// The first answer differs from the stored one only in letter case and is still marked
		// correct; the second is the wrong choice, and only one part of the third is filled.
		answer("EZPDFTEST_S1.1.A", 0, "seoul");
		answer("EZPDFTEST_S1.2.A", 0, "A");
		answer("EZPDFTEST_S1.3.A.1", 0, "4");
		final QuizManager quiz = pdf.getQuizManager();
		final List<FormField> fields = pdf.getFormService().getRootField().getDescendantFields(true);
		quiz.markAllInBackground(activity, fields);
		// One of the three questions is right, so the score is 33 of the perfect 100.
		await(() -> widget("EZPDFTEST_S1.2.Q", 0).getFlags() != null && "33/100".equals(field("EZPDFTEST_S1.SCORE").getValue()));
		assertTrue(widget("EZPDFTEST_S1.1.Q", 0).getFlags().isCorrect());
		assertTrue(widget("EZPDFTEST_S1.2.Q", 0).getFlags().isWrong());
		assertTrue(widget("EZPDFTEST_S1.3.Q", 0).getFlags().isWrong());
		// Widget 1 of question 2's radio answers is flagged as the expected answer.
		assertTrue(widget("EZPDFTEST_S1.2.A", 1).getFlags().isAnswer());
		answer("EZPDFTEST_S1.2.A", 1, "B");
		// With the right choice and both parts of question 3 filled, all three questions are
		// correct.
		answer("EZPDFTEST_S1.3.A.2", 0, "4");
		quiz.calculateScoreInBackground(activity, "S1", fields);
		// This time the score is checked on the SCORE widget's contents instead of on the field
		// value.
		await(() -> "100/100".equals(widget("EZPDFTEST_S1.SCORE", 0).getContents()));
		reopen();
		assertEquals("100/100", field("EZPDFTEST_S1.SCORE").getValue());
		LibConfiguration.enableQuiz = true;
		pdf.getQuizManager().clearScore(pdf.getFormService().getRootField().getDescendantFields(true));
		// clearScore removes the marking flags at once, without background work.
		assertNull(widget("EZPDFTEST_S1.1.Q", 0).getFlags());
		reopen();
		assertEquals("", field("EZPDFTEST_S1.SCORE").getValue());
	}

	@Test
	public void linkPageMediaAndScriptActionsRun() throws Exception {
		ActionHandler handler = new ActionHandler(pdf);
		handler.setListener(new Recorder(calls));
		// Page 2's open action is a URI action, which reaches Recorder.onUri.
		handler.onPageOpen(2);
		await(() -> calls.contains("uri http://example.com/open"));
		handler.onPageClose(2);
		await(() -> calls.contains("uri http://example.com/close"));
		// The two screen annotations on page 2 come back as two actions, play first and then the
		// one that carries the media.
		List<Action> media = handler.getActions();
		assertEquals(2, media.size());
		handler.showActionList(activity);
		await(() -> ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
		// Choosing the first entry in the action list passes the play command to the listener.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertTrue(calls.contains("command multimedia_play"));
		// Resolving the media action's clip gives a folder that holds the zip's index.html, and
		// resolving it again gives the same Uri.
		Uri clip = media.get(1).resolveUri(activity);
		assertEquals(clip, media.get(1).resolveUri(activity));
		assertTrue(new File(clip.getPath(), "index.html").isFile());

		final List<String> scripts = new ArrayList<String>();
		// The private service field is replaced by reflection with a subclass that records each
		// field name and result, and the finally block puts the original back even if the call
		// fails.
		Field service = ReaderAppContext.class.getDeclaredField("javaScriptService");
		service.setAccessible(true);
		Object original = service.get(ReaderAppContext.getInstance());
		service.set(ReaderAppContext.getInstance(), new JavaScriptService() {
			@Override
			public String run(String fieldName, String script) {
				String result = super.run(fieldName, script);
				scripts.add(fieldName + "=" + result);
				return result;
			}
		});
		try {
			// The calc widget's JavaScript action computes 6*7, so the recorded entry is calc=42.
			handler.runAnnotationActions(widget("calc", 0));
		} finally {
			service.set(ReaderAppContext.getInstance(), original);
		}
		assertEquals("[calc=42]", scripts.toString());

		// Page 1 of the plain PDF has two link annotations, one URI link and one go-to link to
		// page 3.
		pdf.close();
		pdf.open(TestPdfs.plain(dir.getRoot()).getPath(), null, null);
		handler = new ActionHandler(pdf);
		handler.setListener(new Recorder(calls));
		List<Annotation> links = pdf.getAnnotations(1);
		handler.runAnnotationActions(links.get(0));
		handler.runAnnotationActions(links.get(1));
		assertTrue(calls.contains("uri http://example.com/"));
		assertTrue(calls.contains("goto 3"));
	}

	/** Notes the actions that the handler hands on. */
	static final class Recorder implements ActionListener {
		/**
		 * Shared with the test, which reads it after the actions run.
		 */
		final List<String> calls;

		Recorder(List<String> calls) {
			this.calls = calls;
		}

		public void onUri(Action action) {
			// A URI action resolves without a context, so null is passed.
			calls.add("uri " + action.resolveUri(null));
		}

		public void onLaunch(Action action) {}
		public void onGoToRemote(Action action) {}
		public void onNamed(Action action) {}
		public void onSubmitForm(Action action) {}

		public void onGoTo(Action action) {
			calls.add("goto " + action.getDestPage());
		}

		public void onCommand(Action action, String command) {
			calls.add("command " + command);
		}
	}
}
