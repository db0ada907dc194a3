/*
 * Holds one question's state: answer fields in the order added, the question field, score,
 * comparison flags, type and last marking result. A new item has type UNKNOWN, result NOT_READY,
 * score 0, both flags false and no question field.
 */
package udk.android.reader.pdf.quiz;

import java.util.ArrayList;
import java.util.List;

import udk.android.reader.pdf.form.BaseFormField;
import udk.android.reader.pdf.form.FormField;

/**
 * A question of a quiz section: its question field (which holds the expected answer), answer fields, score and
 * the result of the last marking.
 */
public final class QuizItem {

	public enum QuizType {
		/**
		 * Stays UNKNOWN until setType is called.
		 */
		UNKNOWN, SINGLE_TEXT, SINGLE_RADIO, SINGLE_COMBO, MULTI_CHECK, MULTI_TEXT, LINE
	}

	public enum QuizResult {
		/**
		 * NOT_READY until a marking sets the result.
		 */
		NOT_READY, CORRECT, WRONG
	}

	private final String name;
	private final List<FormField> answerFields = new ArrayList<FormField>();
	private BaseFormField questionField;
	private double score;
	/**
	 * Both flags are false until their setters run.
	 */
	private boolean ignoreOrder;
	private boolean ignoreCase;
	private QuizType type = QuizType.UNKNOWN;
	private QuizResult result = QuizResult.NOT_READY;

	public QuizItem(String name) {
		this.name = name;
	}

	public void addAnswerField(FormField field) {
		answerFields.add(field);
	}

	/** The first answer field. */
	public FormField getAnswerField() {
		// Null when no answer field has been added, so single-answer callers must check for it.
		return answerFields.isEmpty() ? null : answerFields.get(0);
	}

	public List<FormField> getAnswerFields() {
		// Returns the live list, so adding or removing through it changes this item.
		return answerFields;
	}

	public String getName() {
		return name;
	}

	public BaseFormField getQuestionField() {
		return questionField;
	}

	public QuizResult getResult() {
		return result;
	}

	public double getScore() {
		return score;
	}

	public QuizType getType() {
		return type;
	}

	public boolean isIgnoreCase() {
		return ignoreCase;
	}

	public boolean isIgnoreOrder() {
		return ignoreOrder;
	}

	public void setIgnoreCase(boolean ignoreCase) {
		this.ignoreCase = ignoreCase;
	}

	public void setIgnoreOrder(boolean ignoreOrder) {
		this.ignoreOrder = ignoreOrder;
	}

	public void setQuestionField(BaseFormField questionField) {
		this.questionField = questionField;
	}

	public void setResult(QuizResult result) {
		this.result = result;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public void setType(QuizType type) {
		this.type = type;
	}
}
