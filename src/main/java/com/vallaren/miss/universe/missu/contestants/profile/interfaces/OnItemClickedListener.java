/*
 * Callback that hands the clicked item's data, of any type T, to the listener.
 */
package com.vallaren.miss.universe.missu.contestants.profile.interfaces;

public interface OnItemClickedListener<T> {
	void OnItemClicked(T data);
}
