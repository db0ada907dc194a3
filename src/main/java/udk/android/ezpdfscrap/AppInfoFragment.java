/*
 * Supplies the app-information page: its view is just the fragment_app_info layout, inflated
 * without attaching it to the container that will host it.
 */
package udk.android.ezpdfscrap;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import udk.android.cup.ge.R;

public class AppInfoFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_app_info, null);
    }
}
