/*
 * Handles a click on one reply row: it opens the annotation manager's note menu for that reply,
 * passing the list view's refresh callback, then marks the row as clicked.
 */
package udk.android.reader.view.pdf;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import udk.android.reader.pdf.annotation.ReplyAnnotation;
import udk.android.util.ViewHelper;

/**
 * 답글 표시창에서의 리스트항목 클릭
 */
final class ReplyClickListener implements View.OnClickListener {

    final ReplyListView listView;
    final Context context;
    final ReplyAnnotation reply;
    final LinearLayout row;

    ReplyClickListener(ReplyListView listView, Context context, ReplyAnnotation reply, LinearLayout row) {
        this.listView = listView;
        this.context = context;
        this.reply = reply;
        this.row = row;
    }

    @Override
    public final void onClick(View view) {
        // The PDF and callback are read from the owning list view at click time rather than
        // captured in the constructor.
        this.listView.pdf.getAnnotationManager().showNoteMenu(this.context, this.reply, this.listView.refreshCallback);
        ViewHelper.markClicked(this.row);
    }

}
