/*
 * Drag listener for the trash target: it accepts only local scrap drags and, on drop, removes the
 * dragged scrap and tells the registry.
 */
package udk.android.ezpdfscrap;

import android.content.Context;
import android.view.DragEvent;
import android.view.View;

/** 휴지통: 여기에 놓인 스크랩은 지워진다 */
final class ScrapDragListener implements View.OnDragListener {
	final ScrapAndScrapbookFragment fragment;
	private final Context context;

	ScrapDragListener(ScrapAndScrapbookFragment fragment, Context context) {
		this.fragment = fragment;
		this.context = context;
	}

	@Override
	public boolean onDrag(View v, DragEvent event) {
		switch (event.getAction()) {
		case DragEvent.ACTION_DRAG_STARTED:
			// Returning false for other MIME types means this view gets no further events for that
			// drag.
			return event.getClipDescription().hasMimeType("application/vnd.ezpdfscrap.scrap.ed");
		case DragEvent.ACTION_DROP:
			// The first clip item's text identifies the scrap that removeScrap deletes.
			App.get(context).getScrapManager().removeScrap(event.getClipData().getItemAt(0).getText().toString());
			// Both notifications are sent, changed first and then removed.
			App.get(context).getScrapRegistry().notifyScrapChanged();
			App.get(context).getScrapRegistry().notifyScrapRemoved();
			return true;
		default:
			return true;
		}
	}
}
