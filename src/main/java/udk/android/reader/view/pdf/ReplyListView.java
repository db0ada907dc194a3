/*
 * Builds a vertical list with one horizontal row per reply, walking nested replies depth-first so
 * each child row follows its parent and is indented one step further. Each row shows a fixed
 * prefix, the reply contents stretched across the middle, and the author. Each row also gets a
 * ReplyClickListener that opens the note menu for that reply.
 */
package udk.android.reader.view.pdf;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import udk.android.reader.env.LibConfiguration;
import udk.android.reader.pdf.PDF;
import udk.android.reader.pdf.annotation.ReplyAnnotation;

/**
 * annotation의 답글이 표시되는 리스트뷰.
 * 각 답글 row는 레벨번호의 들여쓰기로 답글여부를 확인할 수 있다.
 */
public final class ReplyListView extends LinearLayout {

    /**
     * Package-visible so that ReplyClickListener can read the callback and the PDF when a row is
     * clicked.
     */
    Runnable refreshCallback;
    PDF pdf;
    private int padding;
    private int indentStep;

    /**
     * @param context         컨텍스트
     * @param pdf             PDF
     * @param replies         답글목록
     * @param refreshCallback 답글 클릭 처리후 호출되는 콜백
     */
    public ReplyListView(Context context, final PDF pdf, List<ReplyAnnotation> replies, Runnable refreshCallback) {
        super(context);
        this.pdf = pdf;
        this.refreshCallback = refreshCallback;
        // Vertical padding is 5 and the indent step is 10, both scaled by LibConfiguration, so a
        // row at depth 2 is indented by 20 scaled units.
        this.padding = (int) LibConfiguration.scaleDimension(5);
        this.indentStep = (int) LibConfiguration.scaleDimension(10);
        this.setOrientation(VERTICAL);
        for (ReplyAnnotation reply : replies) {
            this.addReplyRow(context, reply, 0);
        }
    }

    /**
     * Rows are appended in pre-order, each parent before its replies, recursing through as many
     * levels as the replies have.
     */
    private void addReplyRow(Context context, ReplyAnnotation reply, int depth) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int leftPadding = this.indentStep * depth;
        layout.setPadding(leftPadding, this.padding, 0, this.padding);
        TextView textView = new TextView(context);
        textView.setText("re : ");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Weight 0 keeps the prefix and author at their wrapped size, while the contents, with
        // weight 1, take the rest of the row.
        layoutParams.weight = 0.0f;
        layout.addView(textView, layoutParams);
        textView = new TextView(context);
        textView.setText(reply.getContents());
        layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1.0f;
        layout.addView(textView, layoutParams);
        textView = new TextView(context);
        textView.setText(reply.getAuthor());
        layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 0.0f;
        layout.addView(textView, layoutParams);
        layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        this.addView(layout, layoutParams);
        layout.setOnClickListener(new ReplyClickListener(this, context, reply, layout));
        if (reply.hasReplies()) {
            for (ReplyAnnotation i : reply.getReplies()) {
                this.addReplyRow(context, i, depth + 1);
            }
        }
    }

}
