/*
 * Handles the positive button of a reply dialog: it adds the EditText's text as a reply under the
 * device name, then refreshes the memo view.
 */
package udk.android.reader.view.pdf;

import android.content.DialogInterface;
import android.widget.EditText;

import udk.android.reader.env.LibConfiguration;

/** 답글 대화상자의 확인: 주석에 답글을 달고 목록을 새로 보인다. */
final class ReplyAddListener implements DialogInterface.OnClickListener {

	final AnnotationMemoView owner;
	final EditText edit;

	ReplyAddListener(AnnotationMemoView owner, EditText edit) {
		this.owner = owner;
		this.edit = edit;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The reply targets the owner's annotation by its page and index.
		owner.pdf.getAnnotationManager().addReply(owner.annotation.getPage(), owner.annotation.getIndex(),
				LibConfiguration.deviceName, edit.getText().toString(), null);
		// The refresh comes after addReply so the list already holds the new reply.
		owner.refresh();
	}
}
