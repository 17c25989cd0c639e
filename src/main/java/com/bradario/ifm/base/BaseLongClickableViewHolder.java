/*
 * Adds long-click handling; with no long listener the handler returns false, so the event is not
 * consumed.
 */
package com.bradario.ifm.base;

import android.view.View;

public abstract class BaseLongClickableViewHolder<T> extends BaseClickableViewHolder<T> {

    protected BaseLongClickableViewHolder(View itemView, BaseOnClickListener<T> listener, View.OnLongClickListener longListener) {
        super(itemView, listener);
        itemView.setOnLongClickListener(v -> longListener != null && longListener.onLongClick(v));
    }
}
