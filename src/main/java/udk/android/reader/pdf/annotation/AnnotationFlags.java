package udk.android.reader.pdf.annotation;

//
// 주석 추가정보.
//
public final class AnnotationFlags {

	/**
	 * Fields start as 0, null and false until set.
	 */
	private int answerIndex;
	private String answerText;
	private boolean correct;
	private boolean wrong;
	private boolean answer;
	
	public final int getAnswerIndex() {
		return this.answerIndex;
	}
	
	public final void setAnswerIndex(int answerIndex) {
		this.answerIndex = answerIndex;
	}
	
	public final void setAnswerText(String answerText) {
		this.answerText = answerText;
	}
	
	public final String getAnswerText() {
		return this.answerText;
	}
	
	public final boolean isCorrect() {
		return this.correct;
	}
	
	/**
	 * The correct, wrong and answer marks are one-way: nothing here clears them, so resetting
	 * needs a new instance.
	 */
	public final void markCorrect() {
		this.correct = true;
	}
	
	public final boolean isWrong() {
		return this.wrong;
	}
	
	public final void markWrong() {
		this.wrong = true;
	}
	
	public final boolean isAnswer() {
		return this.answer;
	}
	
	public final void markAnswer() {
		this.answer = true;
	}
	
}
