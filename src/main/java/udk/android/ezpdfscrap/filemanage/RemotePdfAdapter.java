/*
 * Adapter over a list of FileDirectory for an expandable list: each group is a folder shown by its
 * path, and each child is a PDF shown by its file name. Positions index the lists directly and
 * double as ids. Both row kinds come from platform simple layouts through one helper that reuses
 * convertView.
 */
package udk.android.ezpdfscrap.filemanage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import udk.android.filescan.FileDirectory;

/** 폴더별 PDF 목록: 그룹은 폴더, 자식은 그 안의 PDF */
public class RemotePdfAdapter extends BaseExpandableListAdapter {
	private final List<FileDirectory> dirs;

	public RemotePdfAdapter(List<FileDirectory> dirs) {
		// Null becomes an empty list, so the group count is 0 instead of a failure.
		this.dirs = dirs == null ? new ArrayList<FileDirectory>() : dirs;
	}

	public File getFile(int groupPosition, int childPosition) {
		return dirs.get(groupPosition).getFile(childPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getFile(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which is why hasStableIds reports false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return row(convertView, parent, android.R.layout.simple_list_item_1, getFile(groupPosition, childPosition).getName());
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return dirs.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return dirs.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return dirs.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return row(convertView, parent, android.R.layout.simple_expandable_list_item_1, dirs.get(groupPosition).getDir().getPath());
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every PDF row can be tapped.
		return true;
	}

	private static View row(View convertView, ViewGroup parent, int layout, String text) {
		// Both platform layouts carry a TextView with id text1, so one lookup fills group and
		// child rows alike.
		View v = convertView != null ? convertView : View.inflate(parent.getContext(), layout, null);
		((TextView) v.findViewById(android.R.id.text1)).setText(text);
		return v;
	}
}
