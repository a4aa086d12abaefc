/*
 * Caches the icon and label views of a clickable menu row for binding; the row layout must hold a
 * CheckableImageView at icon and a CheckableTextView at menu_item_text, or the casts throw
 * ClassCastException.
 */
package com.vallaren.miss.universe.missu.menuNavigation.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.views.CheckableImageView;
import com.vallaren.miss.universe.missu.views.CheckableTextView;

public class MenuClickableItemViewHolder extends RecyclerView.ViewHolder {
    public CheckableImageView menuItemIcon;
    public CheckableTextView menuItemText;

    public MenuClickableItemViewHolder(View itemView) {
        super(itemView);
        menuItemIcon = (CheckableImageView) itemView.findViewById(R.id.icon);
        menuItemText = (CheckableTextView) itemView.findViewById(R.id.menu_item_text);
    }
}
