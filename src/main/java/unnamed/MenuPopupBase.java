/*
 * Shared base for menu popups. It measures adapter items to size a popup and forwards item clicks
 * to the owning menu, while the configuration setters stay abstract. Submenu callbacks return
 * false, and initForMenu does nothing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

public abstract class MenuPopupBase
        implements ShowableMenu, PopupMenuPresenter, AdapterView.OnItemClickListener {

    public Rect epicenterBounds;

    /**
     * Measures each item at its natural size and returns the widest width, capped at maxWidth. It
     * stops as soon as one item reaches the cap, and an empty adapter gives 0. For example, with
     * widths 120 and 300 and a cap of 250, it returns 250 at the second item.
     */
    public static int measureMaxItemWidth(ListAdapter adapter,
                                          Context context,
                                          int maxWidth) {
        // Starting at 0 means items of view type 0 at the start get null as their convert view,
        // because itemView is still null.
        int previousViewType = 0;

        // Create a reusable parent container for inflating item views
        FrameLayout parent = null;

        // UNSPECIFIED specs put no bound on the item, so its measured width is the width it asks
        // for.
        int widthMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        int maxWidthMeasured = 0;
        View itemView = null;
        final int itemCount = adapter.getCount();

        for (int i = 0; i < itemCount; i++) {
            int itemViewType = adapter.getItemViewType(i);

            if (itemViewType != previousViewType) {
                previousViewType = itemViewType;
                // A view of another type cannot be reused
                itemView = null;
            }

            // Lazily create the virtual root container
            if (parent == null) {
                parent = new FrameLayout(context);
            }

            // Reuse the previous view if it exists
            itemView = adapter.getView(i, itemView, parent);
            itemView.measure(widthMeasureSpec, heightMeasureSpec);

            int testWidth = itemView.getMeasuredWidth();

            if (testWidth >= maxWidth) {
                return maxWidth;
            }

            if (testWidth > maxWidthMeasured) {
                maxWidthMeasured = testWidth;
            }
        }

        return maxWidthMeasured;
    }

    @Override
    public final boolean onSubMenuSelected(SubMenuModel subMenu) {
        return false;
    }

    @Override
    public final boolean onOpenSubMenu(SubMenuModel subMenu) {
        return false;
    }

    @Override
    public final void initForMenu(Context context, MenuModel menu) {
        // Unused
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListAdapter adapter = (ListAdapter) parent.getAdapter();

        MenuItemsAdapter menuAdapter;
        // The list holds a HeaderViewListAdapter when header or footer views are present, and the
        // menu adapter is then the wrapped one.
        if (adapter instanceof HeaderViewListAdapter) {
            HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter) adapter;
            menuAdapter = (MenuItemsAdapter) headerAdapter.getWrappedAdapter();
        } else {
            menuAdapter = (MenuItemsAdapter) adapter;
        }

        // Cascading popups pass flag 4 to the item action, others pass no flags
        int flags = 0;

        if (this instanceof CascadingPopup) {
            flags = 4;
        }

        // The clicked item is performed on the menu that the unwrapped adapter holds, with this
        // popup passed along.
        menuAdapter.menu.performItemAction((MenuItem) adapter.getItem(position),
                MenuPopupBase.this, flags);
    }

    public abstract void setMenu(MenuModel menu);
    public abstract void setAnchorView(View anchor);
    public abstract void setForceShowIcon(boolean forceShow);
    public abstract void setGravity(int gravity);
    public abstract void setHorizontalOffset(int x);
    public abstract void setOnDismissListener(PopupWindow.OnDismissListener listener);
    public abstract void setShowTitle(boolean showTitle);
    public abstract void setVerticalOffset(int y);
}
