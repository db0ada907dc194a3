/*
 * Plain holder for a section's score settings. Each field stays null, 0 or false until its setter
 * runs, so readers must expect a null field and format. The class does no placeholder substitution
 * itself.
 */
package udk.android.reader.pdf.quiz;

import udk.android.reader.pdf.form.FormField;

/**
 * A section's score field: where the score goes, the perfect score, whether each question has its own score,
 * and the print format (&lt;S&gt; score, &lt;P&gt; perfect score, &lt;R&gt; rate).
 */
public final class QuizScore {

	private FormField field;
	private double perfectScore;
	private boolean questionHasScore;
	private String format;

	public FormField getField() {
		return field;
	}

	public String getFormat() {
		return format;
	}

	public double getPerfectScore() {
		return perfectScore;
	}

	public boolean isQuestionHasScore() {
		return questionHasScore;
	}

	public void setField(FormField field) {
		this.field = field;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public void setPerfectScore(double perfectScore) {
		this.perfectScore = perfectScore;
	}

	public void setQuestionHasScore(boolean questionHasScore) {
		this.questionHasScore = questionHasScore;
	}
}
