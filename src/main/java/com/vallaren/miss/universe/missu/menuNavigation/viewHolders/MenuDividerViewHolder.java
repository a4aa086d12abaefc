/*
 * Wraps a divider row; it looks up no child views, so binding has nothing to set.
 */
package com.vallaren.miss.universe.missu.menuNavigation.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MenuDividerViewHolder extends RecyclerView.ViewHolder {

    public MenuDividerViewHolder(View itemView) {
        super(itemView);
    }
}
