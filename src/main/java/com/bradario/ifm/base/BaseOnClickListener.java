/*
 * Callback that receives the item bound to a clicked view holder.
 */
package com.bradario.ifm.base;

public interface BaseOnClickListener<T> {

    void onClick(T currentItem);

}
