/*
 * One listener class serves both memo buttons. The reply flag set at construction chooses the
 * branch, and a null onDone makes the done button do nothing.
 */
package udk.android.reader.view.pdf;

import android.view.View;

/** 메모 화면의 단추: 답글 단추는 답글을 쓰기 시작하고, 마침 단추는 onDone 을 부른다. */
final class MemoButtonListener implements View.OnClickListener {

	final AnnotationMemoView owner;
	final boolean reply;

	MemoButtonListener(AnnotationMemoView owner, boolean reply) {
		this.owner = owner;
		this.reply = reply;
	}

	@Override
	public final void onClick(View v) {
		if (reply)
			owner.startReply();
		else if (owner.onDone != null)
			owner.onDone.run();
	}
}
