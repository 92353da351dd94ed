/*
 * Menu callbacks: one when an entry's state changes, and one when an item is clicked.
 */
package unnamed;

import android.view.MenuItem;

public interface MenuActionListener {
    void onStateChanged(MenuModel menu, MenuEntry entry);

    void onItemClicked(MenuModel menu, MenuItem item);
}
