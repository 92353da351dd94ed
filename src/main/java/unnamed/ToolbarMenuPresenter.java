/*
 * Manages a Toolbar's single expanded action view for a menu. Expanding an item adds its action
 * view and the collapse button, then moves every other child except the menu view into
 * mHiddenViews. Collapsing removes those views and restores the hidden ones. expandedItem tracks
 * the item currently expanded, and menu changes collapse it when it disappears or the menu is
 * replaced.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

public final class ToolbarMenuPresenter implements ActionViewPresenter {

   public final Toolbar toolbar;

   public MenuModel menu;

   public MenuEntry expandedItem;

   public ToolbarMenuPresenter(Toolbar toolbar) {
      this.toolbar = toolbar;
   }

   @Override
   public final boolean flagActionItems() {
      return false;
   }

   /**
    * Switching menus first collapses the expanded item on the old menu, so no action view stays
    * attached for a menu this presenter no longer tracks.
    */
   @Override
   public final void initForMenu(Context context, MenuModel menuModel) {
      MenuModel previousMenu = this.menu;
      if (previousMenu != null) {
         MenuEntry item = this.expandedItem;
         if (item != null) {
            previousMenu.collapseItemActionView(item);
         }
      }

      this.menu = menuModel;
   }

   @Override
   public final void updateMenuView() {
      if (this.expandedItem == null) {
         return;
      }

      // Items are matched by identity. If there is no menu, or the expanded item is no longer in
      // it, the item's action view is collapsed.
      MenuModel menuModel = this.menu;
      boolean found;
      if (menuModel != null) {
         int count = menuModel.items.size();
         int i = 0;

         while (true) {
            if (i >= count) {
               found = false;
               break;
            }

            if (this.menu.getItem(i) == this.expandedItem) {
               found = true;
               break;
            }

            ++i;
         }
      } else {
         found = false;
      }

      if (!found) {
         this.collapseItemActionView(this.expandedItem);
      }
   }

   @Override
   public final void onCloseMenu(MenuModel subMenu, boolean allMenusAreClosing) {
   }

   @Override
   public final boolean onSubMenuSelected(SubMenuModel subMenu) {
      return false;
   }

   @Override
   public final boolean collapseItemActionView(MenuEntry item) {
      Toolbar toolbar = this.toolbar;
      View expandedView = toolbar.mExpandedActionView;
      if (expandedView instanceof CollapsibleActionViewHost) {
         ((ActionViewWrapper) (CollapsibleActionViewHost) expandedView).actionView.onActionViewCollapsed();
      }

      toolbar.removeView(toolbar.mExpandedActionView);
      toolbar.removeView(toolbar.mCollapseButtonView);
      toolbar.mExpandedActionView = null;
      ArrayList hiddenViews = toolbar.mHiddenViews;

      // Expansion stored the children from last to first, so adding them back from the end of the
      // list restores their original order.
      for (int i = hiddenViews.size() - 1; i >= 0; --i) {
         toolbar.addView((View) hiddenViews.get(i));
      }

      hiddenViews.clear();
      this.expandedItem = null;
      toolbar.requestLayout();
      // The item is marked collapsed and its menu notified only after the toolbar's views are
      // restored.
      item.actionViewExpanded = false;
      item.menu.onItemsChanged(false);
      toolbar.t();
      return true;
   }

   @Override
   public final boolean expandItemActionView(MenuEntry item) {
      Toolbar toolbar = this.toolbar;
      toolbar.ensureCollapseButtonView();
      ViewParent buttonParent = toolbar.mCollapseButtonView.getParent();
      // The collapse button is taken from any other parent before being added, because a view can
      // have only one parent.
      if (buttonParent != toolbar) {
         if (buttonParent instanceof ViewGroup) {
            ((ViewGroup) buttonParent).removeView(toolbar.mCollapseButtonView);
         }

         toolbar.addView(toolbar.mCollapseButtonView);
      }

      toolbar.mExpandedActionView = item.getActionView();
      this.expandedItem = item;
      ViewParent actionParent = toolbar.mExpandedActionView.getParent();
      if (actionParent != toolbar) {
         if (actionParent instanceof ViewGroup) {
            ((ViewGroup) actionParent).removeView(toolbar.mExpandedActionView);
         }

         ToolbarLayoutParams params = Toolbar.h();
         // keep the vertical part of the button gravity and align to the start
         params.gravity = toolbar.mButtonGravity & 112 | 8388611;
         params.viewType = 2;
         toolbar.mExpandedActionView.setLayoutParams(params);
         toolbar.addView(toolbar.mExpandedActionView);
      }

      // Iterates from the end so removals do not shift the indices still to visit. Every child
      // must carry ToolbarLayoutParams for the cast to succeed.
      for (int i = toolbar.getChildCount() - 1; i >= 0; --i) {
         View child = toolbar.getChildAt(i);
         if (((ToolbarLayoutParams) child.getLayoutParams()).viewType != 2 && child != toolbar.mMenuView) {
            toolbar.removeViewAt(i);
            toolbar.mHiddenViews.add(child);
         }
      }

      toolbar.requestLayout();
      item.actionViewExpanded = true;
      item.menu.onItemsChanged(false);
      View expandedView = toolbar.mExpandedActionView;
      if (expandedView instanceof CollapsibleActionViewHost) {
         ((ActionViewWrapper) (CollapsibleActionViewHost) expandedView).actionView.onActionViewExpanded();
      }

      toolbar.t();
      return true;
   }
}
