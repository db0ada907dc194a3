/*
 * Builds the memo layout in the constructor: author and contents text, a scrolling reply area
 * weighted to take the spare height, and a button row. Buttons go to MemoButtonListener with a
 * flag telling reply from done. refresh rebuilds the reply area from the annotation manager; it
 * runs once at the end of construction, and MemoRefreshTask lets the reply list run it again.
 * close clears the open flag, and nothing sets it back.
 */
package udk.android.reader.view.pdf;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import udk.android.reader.pdf.PDF;
import udk.android.reader.pdf.annotation.Annotation;
import udk.android.reader.res.RequestCodes;
import udk.android.util.SystemUtil;

/**
 * 주석 하나의 메모: 작성자, 내용, 답글 목록(ReplyListView). withReplies 면 답글을 보이고 답글 단추를, withDone 이면 마침
 * 단추를 둔다.
 */
public class AnnotationMemoView extends LinearLayout {
	final PDF pdf;
	final Annotation annotation;
	private final LinearLayout replies;
	private final boolean withReplies;
	/**
	 * Package-visible and null until setOnDone is called.
	 */
	Runnable onDone;
	private boolean open = true;

	public AnnotationMemoView(Context context, PDF pdf, Annotation annotation, boolean withReplies, boolean withDone) {
		super(context);
		this.pdf = pdf;
		this.annotation = annotation;
		this.withReplies = withReplies;
		setOrientation(VERTICAL);
		int pad = SystemUtil.dipToPixel(context, 8);
		setPadding(pad, pad, pad, pad);
		TextView author = new TextView(context);
		author.setText(annotation.getTitle());
		addView(author);
		TextView contents = new TextView(context);
		contents.setText(annotation.getContents() == null ? RequestCodes.defaultContent : annotation.getContents());
		addView(contents);
		ScrollView scroll = new ScrollView(context);
		replies = new LinearLayout(context);
		scroll.addView(replies);
		// Height 0 with weight 1 lets the reply area take whatever height the author, contents and
		// buttons leave.
		addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout buttons = new LinearLayout(context);
		if (withReplies)
			buttons.addView(button(context, RequestCodes.REPLY_LABEL, true));
		if (withDone)
			buttons.addView(button(context, RequestCodes.OK, false));
		addView(buttons);
		// Called last, once replies exists, to fill the list for the first show.
		refresh();
	}

	private Button button(Context context, String label, boolean reply) {
		Button button = new Button(context);
		button.setText(label);
		// The flag is true for the reply button and false for the done button.
		button.setOnClickListener(new MemoButtonListener(this, reply));
		return button;
	}

	/** 페이지 위 팝업(PDFView.popupView)으로 띄운 메모가 아직 닫히지 않았으면 true */
	public boolean isOpen() {
		return open;
	}

	public void close() {
		open = false;
	}

	public void setOnDone(Runnable onDone) {
		this.onDone = onDone;
	}

	/** 답글 목록을 문서에서 다시 읽어 보인다. */
	void refresh() {
		// Cleared first so a refresh replaces the list rather than adding to it; without
		// withReplies the area stays empty.
		replies.removeAllViews();
		if (withReplies)
			replies.addView(new ReplyListView(getContext(), pdf, pdf.getAnnotationManager().getReplies(annotation), new MemoRefreshTask(this)));
	}

	/** 답글 내용을 묻고, 확인하면 지금 이름(LibConfiguration.deviceName)으로 답글을 단다. */
	public void startReply() {
		// A new EditText for each call, handed to ReplyAddListener so the confirm reads what was
		// typed; a null cancel listener just closes the dialog.
		EditText edit = new EditText(getContext());
		edit.setHint(RequestCodes.HINT_CONTENTS);
		new AlertDialog.Builder(getContext()).setTitle(RequestCodes.REPLY_LABEL).setView(edit)
				.setPositiveButton(RequestCodes.OK, new ReplyAddListener(this, edit)).setNegativeButton(RequestCodes.CANCEL, null).show();
	}
}
