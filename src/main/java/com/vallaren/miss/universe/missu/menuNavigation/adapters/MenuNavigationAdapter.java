/*
 * Backs the navigation drawer's RecyclerView with a private list of MenuItemData. getItemViewType
 * maps each item to a row kind, onCreateViewHolder builds the matching holder and onBindViewHolder
 * fills it. Checkable rows share one selection held in mSelectedPosition and
 * mPreviousSelectedItem; each method that moves it goes through setCheckedMenuItem and then
 * redraws the whole list. Clicks and deep links are reported to one OnItemClickListener as a
 * position plus a MenuItemTypes value. Header clicks go to a separate listener, which is handed to
 * the header view when it is created.
 */
package com.vallaren.miss.universe.missu.menuNavigation.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.managers.AccountManager;
import com.vallaren.miss.universe.missu.menuNavigation.model.MenuItemData;
import com.vallaren.miss.universe.missu.menuNavigation.model.MenuItemTypes;
import com.vallaren.miss.universe.missu.menuNavigation.model.ViewHolderType;
import com.vallaren.miss.universe.missu.menuNavigation.viewHolders.MenuClickableItemViewHolder;
import com.vallaren.miss.universe.missu.menuNavigation.viewHolders.MenuDividerViewHolder;
import com.vallaren.miss.universe.missu.menuNavigation.viewHolders.MenuHeaderItemViewHolder;
import com.vallaren.miss.universe.missu.menuNavigation.viewHolders.MenuInfoItemViewHolder;
import com.vallaren.miss.universe.missu.menuNavigation.viewHolders.NavigationMenuItemViewHolder;
import com.vallaren.miss.universe.missu.utils.log.Log;
import com.vallaren.miss.universe.missu.views.GuestMenuHeaderView;
import com.vallaren.miss.universe.missu.views.MenuHeaderBaseView;
import com.vallaren.miss.universe.missu.views.MenuHeaderView;

import java.util.ArrayList;

public class MenuNavigationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter's own list: the constructor and updateMenu copy entries into it, so later
     * changes to the caller's list do not reach it. The MenuItemData objects themselves are
     * shared, though, and their checked flags are written here.
     */
    private final ArrayList<MenuItemData> mData;
    private final Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Last header view built by onCreateViewHolder; it is replaced each time a header row is
     * created.
     */
    private MenuHeaderBaseView mMenuHeaderView;
    private MenuHeaderBaseView.OnHeaderViewClickListener mOnHeaderViewListener;
    /**
     * Index of the checked item, or 0 when no item starts out checked.
     */
    private int mSelectedPosition = 0;
    /**
     * Index that was checked before the last setCheckedMenuItem call, read by
     * goToPreviousSelectedMenuItem.
     */
    private int mPreviousSelectedItem = 0;

    /**
     * Only the first item flagged checked becomes mSelectedPosition; if none is flagged, position
     * 0 is used.
     */
    public MenuNavigationAdapter(Context context, ArrayList<MenuItemData> data) {
        mData = new ArrayList<>();
        mContext = context;
        mData.addAll(data);
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isChecked()) {
                mSelectedPosition = i;
                break;
            }
        }

    }

    /**
     * Null or empty input leaves the menu unchanged. The selection is kept by index, not by item
     * type: if item 3 was checked, item 3 of the new list is checked and every other item is
     * unchecked, whatever flags the new data carried.
     */
    public void updateMenu(ArrayList<MenuItemData> data) {
        if (data != null && data.size() > 0) {
            mData.clear();
            mData.addAll(data);
            for (int i = 0; i < mData.size(); i++) {
                mData.get(i).setChecked(i == mSelectedPosition);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Flags are tested in order, so an item that is both checkable and selectable renders as
     * CHECKABLE. A HEADER item becomes GUEST_HEADER or LOGGED_IN_HEADER depending on
     * AccountManager's guest state at the moment of the call. Any item matching none of the
     * earlier cases becomes DIVIDER.
     */
    @Override
    public int getItemViewType(int position) {
        MenuItemData item = mData.get(position);

        return item.isCheckable() ? ViewHolderType.CHECKABLE :
                item.isSelectable() ? ViewHolderType.SELECTABLE :
                        item.getMenuItemType() == MenuItemTypes.HEADER ?
                                AccountManager.getInstance().isGuestUser() ?
                                        ViewHolderType.GUEST_HEADER :
                                        ViewHolderType.LOGGED_IN_HEADER
                                : item.getMenuItemType() == MenuItemTypes.SIGN_IN_LOG_OUT ? ViewHolderType.SIGN_IN_LOG_OUT : ViewHolderType.DIVIDER;

    }

    /**
     * Returns -1 for rows that are neither checkable nor selectable, such as headers and dividers.
     */
    public int getItemClickType(int menuItem) {
        return mData.get(menuItem).isCheckable() ? ViewHolderType.CHECKABLE :
                mData.get(menuItem).isSelectable() ? ViewHolderType.SELECTABLE : -1;
    }

    public int getItemType(int menuItem) {
        return mData.get(menuItem).getMenuItemType();
    }

    /**
     * Header rows are built in code from mContext rather than inflated. The header click listener
     * is passed only at this point, so setOnHeaderViewClickListener must be called before the
     * header row is created for it to take effect.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == ViewHolderType.CHECKABLE) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_navigation, parent, false);
            final NavigationMenuItemViewHolder navigationMenuItemViewHolder = new NavigationMenuItemViewHolder(view);
            holder = navigationMenuItemViewHolder;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at creation, because
                    // a holder is reused for different rows.
                    final int selectedPosition = navigationMenuItemViewHolder.getAdapterPosition();
                    selectItem(selectedPosition);
                }
            });
        } else if (viewType == ViewHolderType.SELECTABLE) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_navigation, parent, false);
            final MenuClickableItemViewHolder menuClickableItemViewHolder = new MenuClickableItemViewHolder(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int selectedPosition = menuClickableItemViewHolder.getAdapterPosition();
                    // selectItem only changes checkable items, and a row of this type is never
                    // checkable because getItemViewType tests checkable first. So here it leaves
                    // the selection alone, and the listener call below is what reports the click.
                    selectItem(selectedPosition);

                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(menuClickableItemViewHolder.getAdapterPosition(), mData.get(selectedPosition).getMenuItemType());
                    }
                }
            });
            holder = menuClickableItemViewHolder;
        } else if (viewType == ViewHolderType.LOGGED_IN_HEADER) {
            mMenuHeaderView = new MenuHeaderView(mContext);
            holder = new MenuHeaderItemViewHolder(mMenuHeaderView);
            mMenuHeaderView.setOnHeaderViewClickListener(mOnHeaderViewListener);
        } else if (viewType == ViewHolderType.GUEST_HEADER) {
            mMenuHeaderView = new GuestMenuHeaderView(mContext);
            holder = new MenuHeaderItemViewHolder(mMenuHeaderView);
            mMenuHeaderView.setOnHeaderViewClickListener(mOnHeaderViewListener);
        } else if (viewType == ViewHolderType.INFO) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_info, parent, false);
            holder = new MenuInfoItemViewHolder(view);
        } else if (viewType == ViewHolderType.SIGN_IN_LOG_OUT) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_log_out_button, parent, false);
            final MenuInfoItemViewHolder menuInfoItemViewHolder = new MenuInfoItemViewHolder(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int selectedPosition = menuInfoItemViewHolder.getAdapterPosition();
                    // This row type is reached only by items that are neither checkable nor
                    // selectable, so selectItem leaves the selection alone and only the listener
                    // call below reports the click.
                    selectItem(selectedPosition);

                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(menuInfoItemViewHolder.getAdapterPosition(), mData.get(selectedPosition).getMenuItemType());
                    }
                }
            });
            holder = menuInfoItemViewHolder;
        } else {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_divider, parent, false);
            holder = new MenuDividerViewHolder(view);
        }
        return holder;
    }

    /**
     * Moves back to the item checked before the last change. Because setCheckedMenuItem records
     * the item being left, two calls in a row swap between the same two items: selected 3 with
     * previous 1 becomes selected 1 with previous 3.
     */
    public void goToPreviousSelectedMenuItem() {
        this.selectItem(mPreviousSelectedItem);
    }

    /**
     * Non-checkable positions are ignored entirely, with no redraw and no callback. For a
     * checkable position, the listener is notified after the list is redrawn.
     */
    public void selectItem(int adapterPosition) {
        final MenuItemData menuItemData = mData.get(adapterPosition);
        if (menuItemData.isCheckable()) {
            setCheckedMenuItem(adapterPosition);
            notifyDataSetChanged();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(adapterPosition, menuItemData.getMenuItemType());
            }
        }
    }

    /**
     * Finds the item by its MenuItemTypes value rather than by position, taking the first match.
     * Unlike selectItem, the listener is called even for a non-checkable item, which stays
     * unselected.
     */
    public void selectedItemDeepLink(int menuItemId) {
        int position = -1;
        for (int i = 0; i < mData.size(); i++) {
            final MenuItemData menuItemData = mData.get(i);
            if (menuItemData.getMenuItemType() == menuItemId) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            final MenuItemData menuItemData = mData.get(position);
            if (menuItemData.isCheckable()) {
                setCheckedMenuItem(position);
                notifyDataSetChanged();
            }
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, menuItemData.getMenuItemType());
            }
        } else {
            Log.d("selectedItemDeepLink position not found found");
        }

    }

    /**
     * The current item is unchecked before the index moves, so only the new item stays flagged.
     * Selecting the index that is already selected makes mPreviousSelectedItem equal to it.
     */
    private void setCheckedMenuItem(int adapterPosition) {
        mData.get(mSelectedPosition).setChecked(false);
        mPreviousSelectedItem = mSelectedPosition;
        mSelectedPosition = adapterPosition;
        mData.get(mSelectedPosition).setChecked(true);
    }

    /**
     * Same as selectItem except that nothing is reported to mOnItemClickListener.
     */
    public void selectItemWithoutNotifyOnClick(int adapterPosition) {
        final MenuItemData menuItemData = mData.get(adapterPosition);
        if (menuItemData.isCheckable()) {
            setCheckedMenuItem(adapterPosition);
            notifyDataSetChanged();
        }
    }

    /**
     * Header and divider rows get no data bound here; only the text, icon and checked state of
     * checkable, selectable and text rows are set. Each cast matches the holder class that
     * onCreateViewHolder builds for the same view type.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MenuItemData item = mData.get(position);

        if (getItemViewType(position) == ViewHolderType.CHECKABLE) {
            ((NavigationMenuItemViewHolder) holder).menuItemText.setText(item.getMenuItemText());
            ((NavigationMenuItemViewHolder) holder).menuItemText.setChecked(item.isChecked());
            ((NavigationMenuItemViewHolder) holder).menuItemIcon.setImageResource(item.getIconItemRes());
            ((NavigationMenuItemViewHolder) holder).menuItemIcon.setChecked(item.isChecked());
        } else if (getItemViewType(position) == ViewHolderType.SELECTABLE) {
            ((MenuClickableItemViewHolder) holder).menuItemText.setText(item.getMenuItemText());
            ((MenuClickableItemViewHolder) holder).menuItemIcon.setImageResource(item.getIconItemRes());
        } else if (getItemViewType(position) == ViewHolderType.INFO) {
            ((MenuInfoItemViewHolder) holder).menuItemText.setText(item.getMenuItemText());
        } else if (getItemViewType(position) == ViewHolderType.SIGN_IN_LOG_OUT) {
            ((MenuInfoItemViewHolder) holder).menuItemText.setText(item.getMenuItemText());
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnHeaderViewClickListener(final MenuHeaderBaseView.OnHeaderViewClickListener listener) {
        this.mOnHeaderViewListener = listener;
    }

    /**
     * Selects the first item of the given type without the listener callback; a type that is not
     * present is ignored silently.
     */
    public void selectItemByTypeWithoutCallback(int selectedMenuItemType) {
        int position = -1;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getMenuItemType() == selectedMenuItemType) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            selectItemWithoutNotifyOnClick(position);
        }
    }

    /**
     * position is an adapter index, and menuItemType is a MenuItemTypes value.
     */
    public interface OnItemClickListener {
        public void onItemClick(int position, int menuItemType);
    }
}
