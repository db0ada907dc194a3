/*
 * Shows the app name with the installed version name on a second line, in a single text view.
 */
package udk.android.ezpdfscrap;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import udk.android.cup.ge.R;

/**
 * 프로그램 버전을 표시하는 Fragment
 * 
 * 
 */
public class AboutFragment extends Fragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The Activity serves as the Context for the package lookup, so this code runs only while
		// the fragment is attached.
		Context context = getActivity();
		
		// With a null root, the layout's root layout params are not applied against the container.
		View v = inflater.inflate(R.layout.fragment_app_version_info, null);
		
		// Stays empty if the package lookup fails. The text then shows the app name followed by an
		// empty second line.
		String appVersion = "";
		
		try {
			PackageManager pm = context.getPackageManager();
			// Looks up this app's own package; flag 0 asks for no extra package details.
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			appVersion = pi.versionName;
		} catch (PackageManager.NameNotFoundException ignored) {}
		
		((TextView) v.findViewById(R.id.view_text)).setText("" + getString(R.string.app_name) + "\n" + appVersion);
		
		return v;
	}
	
	
}
