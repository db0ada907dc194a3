/*
 * Shows the scrap grid and saves a dragged PDF scrap into it on drop. Setup runs 100 ms after
 * inflation through a posted init task, and refresh reloads the list asynchronously on each resume
 * and on each registry change notice. onDrag tints the title and grid to show whether a drop is
 * possible or targeted, and clears the tint when the drag ends. onDestroyView unregisters from the
 * registry before dropping both the registry and the cache.
 */
package udk.android.ezpdfscrap;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ActionMode;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.util.UUID;

import udk.android.cup.ge.R;
import udk.android.ezpdfscrap.scrap.ScrapCache;
import udk.android.ezpdfscrap.scrap.ScrapListener;
import udk.android.ezpdfscrap.scrap.ScrapRegistry;
import udk.android.reader.view.pdf.PDFView;
import udk.android.util.AsyncUtil;

/**
 * 스크랩 리스트를 표시하는 Fragment
 */
public class ScrapListFragment extends Fragment implements View.OnDragListener, ScrapListener {

	/**
	 * Not assigned in this class; onDestroyView removes this fragment as its listener before
	 * setting it to null.
	 */
	ScrapRegistry scrapRegistry;

	ScrapCache scrapCache;

	TextView titleView;

	GridView scrapGrid;

	ActionMode actionMode;

	/**
	 * 새로고침
	 */
	final void refresh() {
		AsyncUtil.run(new ScrapListReloadTask(this));
	}

	@Override
	public final void onScrapChanged() {
		refresh();
	}

	/**
	 * Removals trigger no reload here; only onScrapChanged refreshes this list.
	 */
	@Override
	public final void onScrapRemoved() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FragmentActivity activity = getActivity();

		final View fragmentView = inflater.inflate(R.layout.fragment_scrap_list, null);

		new Handler().postDelayed(new ScrapListInitTask(this, fragmentView, activity), 100);

		return fragmentView;
	}

	@Override
	public void onDestroyView() {
		// 스크랩 핸들 이벤트 해제
		scrapRegistry.removeListener(this);
		scrapRegistry = null;

		scrapCache = null;
		super.onDestroyView();
	}

	@Override
	public boolean onDrag(View view, DragEvent event) {
		Context activity = getActivity();
		boolean ret = false;

		switch (event.getAction()) {
		case DragEvent.ACTION_DRAG_STARTED:
			// Only drags with this MIME type are accepted and tinted as droppable; other drags get
			// false and are declined.
			if (event.getClipDescription().hasMimeType("application/vnd.ezpdfscrap.state")) {
				titleView.setBackgroundColor(activity.getResources().getColor(R.color.scrap_drop_possible));
				scrapGrid.setBackgroundColor(activity.getResources().getColor(R.color.scrap_drop_possible));
				ret = true;
			}
			break;

		case DragEvent.ACTION_DRAG_LOCATION:
			ret = true;
			break;

		case DragEvent.ACTION_DRAG_ENTERED:
			titleView.setBackgroundColor(activity.getResources().getColor(R.color.scrap_drop_selected));
			scrapGrid.setBackgroundColor(activity.getResources().getColor(R.color.scrap_drop_selected));
			ret = true;
			break;

		case DragEvent.ACTION_DRAG_EXITED:
			titleView.setBackgroundColor(activity.getResources().getColor(R.color.scrap_drop_possible));
			scrapGrid.setBackgroundColor(activity.getResources().getColor(R.color.scrap_drop_possible));
			ret = true;
			break;

		case DragEvent.ACTION_DROP:
			// 새 UUID로 PDF뷰의 스크랩을 파일로 저장한다
			PDFView pdfView = (PDFView) getActivity().findViewById(R.id.pdfview);
			// One UUID names both the scrap PDF file and its image file; the scrap text is read
			// before saving and handed to the callback together with that UUID.
			final String uuid = UUID.randomUUID().toString();
			final String text = pdfView.getScrapText();
			pdfView.saveScrap(App.get(activity).getScrapPdfFile(uuid).getAbsolutePath(), App.get(activity).getScrapImageFile(uuid).getAbsolutePath()
					, new ScrapSavedCallback(this, uuid, text));
			ret = true;
			break;

		case DragEvent.ACTION_DRAG_ENDED:
			// Clearing the drawables removes whatever tint the earlier cases set, whether or not a
			// drop happened.
			titleView.setBackgroundDrawable(null);
			scrapGrid.setBackgroundDrawable(null);
			ret = true;
			break;

		default:
			ret = false;
			break;
		}
		return ret;
	}

	@Override
	public void onPause() {
		if (actionMode != null) {
			// Ends any open action mode before pausing and forgets it, so it does not stay active
			// over a paused fragment.
			actionMode.finish();
			actionMode = null;
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		refresh();
	}
}
