/*
 * Plain holder for the footer row that PaginatedRecyclerViewAdapter inflates; it adds no fields.
 */
package com.vallaren.miss.universe.missu.views.pagination;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PaginatedRecyclerViewHolder extends RecyclerView.ViewHolder {
    public PaginatedRecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
