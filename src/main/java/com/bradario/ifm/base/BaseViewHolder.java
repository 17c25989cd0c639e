/*
 * A RecyclerView holder that binds ButterKnife fields when it is constructed and keeps the last
 * bound item in current, which the click holder reads.
 */
package com.bradario.ifm.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    T current;

    BaseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    protected abstract void bind(final T product);

    public void bindItem(T current) {
        this.current = current;
        this.bind(current);
    }
}
