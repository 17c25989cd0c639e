/*
 * Forwards clicks on the whole item view to the listener, passing the item last given to bindItem;
 * with a null listener, clicks do nothing.
 */
package com.bradario.ifm.base;

import android.view.View;

public abstract class BaseClickableViewHolder<T> extends BaseViewHolder<T> {

    private final BaseOnClickListener<T> listener;

    protected BaseClickableViewHolder(View itemView, BaseOnClickListener<T> listener) {
        super(itemView);
        this.listener = listener;
        itemView.setOnClickListener(v -> {
            if (BaseClickableViewHolder.this.listener != null) {
                BaseClickableViewHolder.this.listener.onClick(this.current);
            }
        });
    }

}
