/*
 * Turns a tap on a row of the multiplay user list into an action menu for that user. Three enabled
 * items are built, each bound to the tapped MultiplayUser: the remote PDF list, the scrap list and
 * the scrapbook list. The menu only starts the chosen item's runnable, which does the loading, and
 * it is shown over the fragment's activity through ActionMenus.
 */
package udk.android.ezpdfscrap;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;

import udk.android.cup.ge.R;
import udk.android.ezpdfscrap.multiplay.MultiplayUser;
import udk.android.util.ActionMenus;
import udk.android.util.vo.ActionMenuItem;

final class MultiplayItemClickListener implements AdapterView.OnItemClickListener {
    MultiplayItemClickListener(MultiplayFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    final MultiplayFragment fragment;
    private final Context context;

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position is turned into a user through the adapter, so the menu acts on
        // whichever user the adapter has at that position when tapped.
        MultiplayUser user = fragment.userListAdapter.getUser(position);
        // Items go under keys 0, 1 and 2. Each is enabled unconditionally and gets its own
        // runnable instance carrying the same user.
        SparseArray<ActionMenuItem> menuItems = new SparseArray<ActionMenuItem>();

        {
            ActionMenuItem item = new ActionMenuItem();
            item.setTitle(fragment.getString(R.string.액션_PDF리스트));
            item.enable();
            item.setAction(new MultiplayPdfActionRunnable(this, context, user));

            menuItems.put(0, item);
        }


        {
            ActionMenuItem item = new ActionMenuItem();
            item.setTitle(fragment.getString(R.string.액션_스크랩리스트));
            item.enable();
            item.setAction(new ScrapSessionLoader(this, context, user));

            menuItems.put(1, item);
        }

        {
            ActionMenuItem item = new ActionMenuItem();
            item.setTitle(fragment.getString(R.string.액션_스크랩북리스트));
            item.enable();
            item.setAction(new ScrapbookSessionLoader(this, context, user));

            menuItems.put(2, item);

        }

        ActionMenus.show(fragment.getActivity(), menuItems);
    }

}
