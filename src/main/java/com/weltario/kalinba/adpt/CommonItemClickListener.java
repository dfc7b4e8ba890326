/*
 * Callback that hands a clicked item and its list position to its listener.
 */
package com.weltario.kalinba.adpt;

public interface CommonItemClickListener<T> {

    void onItemClick(T t, int position);
}
