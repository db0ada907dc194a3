/*
 * Reply annotation with no rect and no drawing, holding an author and a growing list of child
 * replies to form a thread. Children are appended through addReply and read back through
 * getReplies, which hands out the live list.
 */
package udk.android.reader.pdf.annotation;

import android.graphics.Canvas;

import com.unidocs.commonlib.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import udk.android.reader.res.RequestCodes;
import udk.android.reader.pdf.PDF;

//
// Reply 주석.
//
public final class ReplyAnnotation extends Annotation {

	private String author;
	/**
	 * Starts empty rather than null, so hasReplies and getReplies work before any reply is added.
	 */
	private List<ReplyAnnotation> replies = new ArrayList<ReplyAnnotation>();
	
	/**
	 * A null rect is passed because a reply has no area of its own on the page.
	 */
	public ReplyAnnotation(PDF pdf, int pageZeroBasedPageNo) {
		super(pdf, pageZeroBasedPageNo, null);
	}
	
	@Override
	public final void draw(Canvas canvas, float zoomLevel) {
		// Do nothing...
	}

	@Override
	public final String getTypeName() {
		return RequestCodes.REPLY_LABEL;
	}

	@Override
	public final String getSubtype() {
		return "Reply";
	}
	
	/**
	 * Stores the author both in the base class and in this class's own field.
	 */
	public final void setAuthor(String author) {
		super.setAuthor(author);
		this.author = author;
	}
	
	public final void addReply(ReplyAnnotation replyAnnotation) {
		this.replies.add(replyAnnotation);
	}
	
	/**
	 * False until the first addReply call.
	 */
	public final boolean hasReplies() {
		return CollectionUtil.isNotEmpty(this.replies);
	}
	
	public final List<ReplyAnnotation> getReplies() {
		return this.replies;
	}
	
}
