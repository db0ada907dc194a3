/*
 * Callback interface with one method per action type; ActionHandler picks which one to call, and
 * an implementation may leave any of them empty.
 */
package udk.android.reader.pdf.action;

/**
 * Carries out the actions that ActionHandler hands on, by their type.
 */
public interface ActionListener {

	void onUri(Action action);

	void onLaunch(Action action);

	void onGoTo(Action action);

	void onGoToRemote(Action action);

	void onNamed(Action action);

	void onSubmitForm(Action action);

	/** A rendition or script command (multimedia_play, multimedia_pause, multimedia_close, or the script). */
	void onCommand(Action action, String command);
}
