package com.vallaren.miss.universe.missu.interfaces;

import android.content.Context;
import android.view.View;

/**
 * A view holder that binds an item of type T, with an optional extra of type E (e.g. a click listener).
 */
public interface IBindableViewHolder<T, E> {
    View getView();

    void onBind(T item);

    void onBind(Context context, T item);

    void onBind(Context context, T item, E extra);
}
