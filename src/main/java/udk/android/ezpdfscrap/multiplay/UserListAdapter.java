/*
 * Adapts a private copy of the RemoteDataClient user list for a list view and shows each user's
 * nickname, or the user id when there is none. refresh reloads the copy from the client and clear
 * empties it. Both lock the list and then invalidate the view. getView reuses convertView and
 * inflates view_user only when there is none.
 */
package udk.android.ezpdfscrap.multiplay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import udk.android.cup.ge.R;
import udk.android.ezpdfscrap.App;
import udk.android.util.ValueUtil;

public final class UserListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * A snapshot of the client list, so later joins and leaves appear only after refresh.
	 */
	private List<MultiplayUser> users;
	private RemoteDataClient client;
	
	public UserListAdapter(Context context){
		this.context = context;
		this.client = App.get(context).getRemoteDataClient();
		this.users = new ArrayList<MultiplayUser>();
	}
	
	public final void clear(){
		synchronized(users){
			this.users.clear();
		}
		this.notifyDataSetInvalidated();
	}
	
	public final MultiplayUser getUser(int position){
		return users.get(position);
	}
	
	public final void refresh(){
		synchronized(users){
			users.clear();
			final List<MultiplayUser> us = client.getUsers();
			if( ValueUtil.isNotEmpty(us) ) users.addAll(us);
		}
		this.notifyDataSetInvalidated();
	}
	
	@Override
	public int getCount() {
		return users.size();
	}
	
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across a refresh.
		return position;
	}

	@Override
	public Object getItem(int position) {
		return getUser(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		
		if( v == null ){
			v = View.inflate(context, R.layout.view_user, null);
		}
		
		final MultiplayUser user = getUser(position);
		String name = user.getNickname();
		// fall back to the user id when no nickname is set
		if( ValueUtil.isEmpty(name) ){
			name = user.getUserId();
		}
		TextView nameView = (TextView) v.findViewById(R.id.view_name);
		nameView.setText(name);
		
		return v;
	}
}
