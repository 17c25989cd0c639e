/*
 * A RecyclerView adapter over the items list of ListDelegationAdapter. Its add, move and remove
 * helpers change the list and send the matching notify call, so the list and its animations stay
 * in step.
 */
package com.bradario.ifm.base;

import com.hannesdorfmann.adapterdelegates2.ListDelegationAdapter;

import java.util.List;

public abstract class BaseAdapter<T> extends ListDelegationAdapter<List<T>> {

    public void add(T item) {
        items.add(item);
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * Any position outside 0..count-1 is appended to the end, including count itself and negative
     * values.
     */
    public void add(T item, int position) {
        if (position < getItemCount() && position >= 0) {
            items.add(position, item);
            notifyItemInserted(position);
        } else {
            items.add(item);
            notifyItemInserted(getItemCount() - 1);
        }
    }

    /**
     * The target is clamped before the removal. With 5 items, move(1, 9) gives 4, and a negative
     * target also gives 4. After the removal 4 items remain, so inserting at 4 appends.
     * fromPosition must already be a valid index.
     */
    public void move(int fromPosition, int toPosition) {
        toPosition = normalizeAdapterPosition(toPosition);
        final T item = items.remove(fromPosition);
        items.add(toPosition, item);
        notifyItemMoved(fromPosition, toPosition);
    }

    public void remove(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    public int getLastIndex() {
        return getItemCount() - 1;
    }

    /**
     * Returns null instead of throwing when the position is out of range.
     */
    protected T getItemAtAdapterPosition(int position) {
        if (position < 0 || position > getItemCount() - 1)
            return null;
        return items.get(position);
    }

    private int normalizeAdapterPosition(int position) {
        if (position < 0) {
            position = getItemCount() - 1;
        } else {
            position = Math.min(getItemCount() - 1, position);
        }
        return position;
    }
}
