/*
 * List adapter over scrapbooks that shows each scrapbook's PDF file name in the platform's
 * single-line list row. A null list shows no rows. getView reuses the recycled row when one is
 * given and only sets its text.
 */
package udk.android.ezpdfscrap.scrap;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** 스크랩북 목록: 한 줄에 스크랩북 파일 이름 */
public class ScrapbookAdapter extends BaseAdapter {
	private final List<Scrapbook> scrapbooks;

	public ScrapbookAdapter(List<Scrapbook> scrapbooks) {
		this.scrapbooks = scrapbooks == null ? new ArrayList<Scrapbook>() : scrapbooks;
	}

	@Override
	public int getCount() {
		return scrapbooks.size();
	}

	@Override
	public Object getItem(int position) {
		return getScrapbook(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it does not stay with a scrapbook if the list changes.
		return position;
	}

	public Scrapbook getScrapbook(int position) {
		return scrapbooks.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated from simple_list_item_1 only when no recycled row exists.
		View v = convertView != null ? convertView : View.inflate(parent.getContext(), android.R.layout.simple_list_item_1, null);
		((TextView) v.findViewById(android.R.id.text1)).setText(new File(getScrapbook(position).getPdfPath()).getName());
		return v;
	}
}
