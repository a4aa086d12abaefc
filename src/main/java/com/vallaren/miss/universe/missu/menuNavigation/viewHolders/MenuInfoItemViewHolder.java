/*
 * Caches the text view of an informational menu row under menu_item_text; it is held as a plain
 * TextView, so no checked state is reached through it.
 */
package com.vallaren.miss.universe.missu.menuNavigation.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vallaren.miss.universe.missu.R;

public class MenuInfoItemViewHolder extends RecyclerView.ViewHolder {
    public TextView menuItemText;

    public MenuInfoItemViewHolder(View itemView) {
        super(itemView);
        menuItemText = (TextView) itemView.findViewById(R.id.menu_item_text);
    }
}
