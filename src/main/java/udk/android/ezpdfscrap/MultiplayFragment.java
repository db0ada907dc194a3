/*
 * Panel for multiplayer connection settings. It binds the nickname, PIN and share-folder fields, a
 * connect switch and a list of connected users to the app's RemoteDataClient. onCreateView wires
 * the watchers and listeners and registers this fragment as a MultiplayListener, and onDestroyView
 * unregisters it. Switch changes go through updateConnection, which connects or disconnects.
 * Connection events come back through onConnecting, onDisconnected and onUserListChanged, and
 * runnables given this fragment turn them into delayed or UI-thread view updates. onResume brings
 * the views back in line with the current connection state.
 */
package udk.android.ezpdfscrap;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import udk.android.cup.ge.R;
import udk.android.ezpdfscrap.config.AppConfig;
import udk.android.ezpdfscrap.multiplay.MultiplayListener;
import udk.android.ezpdfscrap.multiplay.RemoteDataClient;
import udk.android.ezpdfscrap.multiplay.UserListAdapter;
import udk.android.util.ObjectUtil;
import udk.android.widget.ToastHelper;

/**
 * 멀티플레이 설정을 위한 패널
 * 
 * 
 */
public class MultiplayFragment extends Fragment implements MultiplayListener {
	
	/** manager */
	RemoteDataClient multiplayManager;
	
	/** adapters */
	UserListAdapter userListAdapter;
	
	/** views */
	LinearLayout connectionForm;
	EditText nicknameEdit;
	EditText pinEdit;
	EditText shareFolderEdit;
	Switch connectionSwitch;
	ViewGroup connectedContainer;
	private ListView userList;
	
	// 스위치 상태에 따라 연결하거나 연결을 해제
	static void updateConnection(MultiplayFragment fragment, Context context) {
		// Acts only when the switch and the connection disagree: checked but not connected
		// connects, unchecked but connected disconnects, and any other combination does nothing.
		boolean checked = fragment.connectionSwitch.isChecked();
		if (checked && !fragment.multiplayManager.isConnected()) {
			// The nickname is read from AppConfig.defaultNickname, while the PIN comes from its
			// edit field.
			String nickname = AppConfig.defaultNickname;
			String pin = fragment.pinEdit.getText().toString();
			// Each check runs only if the previous one passed, and the first failure moves focus
			// to its field. For example, an empty PIN focuses pinEdit and connect is never
			// attempted.
			boolean valid = ObjectUtil.isNotEmpty(nickname);
			if (!valid) {
				fragment.nicknameEdit.requestFocus();
			}
			if (valid) {
				valid = ObjectUtil.isNotEmpty(pin);
				if (!valid) {
					fragment.pinEdit.requestFocus();
				}
			}
			if (valid) {
				// A false result from connect counts as a failure and shows the toast about the
				// connection interface.
				valid = fragment.multiplayManager.connect(nickname, pin);
				if (!valid) {
					ToastHelper.show(context,
							fragment.getString(R.string.사용가능한CHORD인터페이스가없습니다_와이파이연결상태를확인해주세요));
				}
			}
			// On any failure the switch and the panel are returned to the disconnected state.
			if (!valid) {
				fragment.showDisconnectedState();
			}
		} else if (!checked && fragment.multiplayManager.isConnected()) {
			fragment.multiplayManager.disconnect();
		}
	}
	
	private void showConnectingState() {
		// The runnable is posted through the switch with a 100 ms delay, so it runs on the UI
		// thread after the current event, such as the switch toggle, has finished.
		connectionSwitch.postDelayed(new MultiplayPanelConnectingRunnable(this), 100);
	}
	
	final void showDisconnectedState() {
		connectionSwitch.postDelayed(new MultiplayPanelShowRunnable(this), 100);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see udk.android.ezpdfscrap.multiplay.MultiplayListener#onConnecting()
	 */
	@Override
	public final void onConnecting() {
		showConnectingState();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see udk.android.ezpdfscrap.multiplay.MultiplayListener#onDisconnected()
	 */
	@Override
	public final void onDisconnected() {
		showDisconnectedState();
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see udk.android.ezpdfscrap.multiplay.MultiplayListener#onUserListChanged()
	 */
	@Override
	public final void onUserListChanged() {
		// The change may be reported off the UI thread, so the list refresh is posted to the
		// activity's UI thread.
		getActivity().runOnUiThread(new MultiplayPanelRefreshRunnable(this));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
		FragmentActivity activity = getActivity();
		App app = App.getInstance(activity);
		
		// The client is shared app-wide and outlives this fragment, which is why the listener is
		// added here and removed in onDestroyView.
		multiplayManager = App.getInstance(activity).getRemoteDataClient();
		
		View v = inflater.inflate(R.layout.fragment_multiplay, null);

		connectionForm = (LinearLayout) v.findViewById(R.id.connection_form);
		nicknameEdit = (EditText) v.findViewById(R.id.et_nickname);
		pinEdit = (EditText) v.findViewById(R.id.et_pin);
		shareFolderEdit = (EditText) v.findViewById(R.id.et_sharefolder);
		connectionSwitch = (Switch) v.findViewById(R.id.sw_connection);
		connectedContainer = (ViewGroup) v.findViewById(R.id.ctnr_connected);
		userList = (ListView) connectedContainer.findViewById(R.id.view_userlist);
		
		// 닉네임 설정
		nicknameEdit.setText(AppConfig.defaultNickname);
		nicknameEdit.addTextChangedListener(new MultiplayNicknameWatcher(this, app));
		
		// 공유폴더 설정
		shareFolderEdit.setText(AppConfig.defaultShareFolder);
		shareFolderEdit.addTextChangedListener(new MultiplayShareFolderWatcher(this, app));
		shareFolderEdit.setOnClickListener(new MultiplayFileButtonListener(this, activity));
		
		// 버전 표시
		WifiManager wm = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
		String ssid = wm.getConnectionInfo().getSSID();
		
		// The shown text is the connection tag, then the current Wi-Fi SSID in parentheses, then a
		// resource string.
		String version = RemoteDataClient.getConnectionTag() + " (" + ssid + ") " + getString(R.string.같은컵통신인터페이스버전의상대와연결할수있습니다);
		((TextView) v.findViewById(R.id.tv_cciversion)).setText(version);

		// 스위치 버튼 처리
		connectionSwitch.setOnCheckedChangeListener(new MultiplayCheckedListener(this, activity));

		// 유저 목록 설정
		userList.setEmptyView(v.findViewById(R.id.view_userlist_empty));
		userListAdapter = new UserListAdapter(activity);
		userList.setAdapter(userListAdapter);
		userList.setOnItemClickListener(new MultiplayItemClickListener(this, activity));

		// 콜백 등록
		multiplayManager.addListener(this);
		
		return v;
	}
	
	@Override
	public void onDestroyView() {
		multiplayManager.removeListener(this);
		super.onDestroyView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Resyncs after a pause: while connected it shows the connecting state and reloads the
		// user list, and otherwise it shows the disconnected state.
		if (multiplayManager.isConnected()) {
			showConnectingState();
			userListAdapter.refresh();
		} else {
			showDisconnectedState();
		}
	}
	
}
