package udk.android.reader.view.pdf.actions;

/** 주석 도구 모음 */
public class AnnotationToolbar {
	private boolean showing;

	public boolean isEditing() {
		return false;
	}

	public void finishEditing() {
	}

	public boolean isShowing() {
		return showing;
	}

	public void show() {
		showing = true;
	}

	public void hide() {
		showing = false;
	}
}
