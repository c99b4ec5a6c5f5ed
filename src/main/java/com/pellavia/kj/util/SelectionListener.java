/*
 * Callback that receives an integer count through onSelected.
 */
package com.pellavia.kj.util;

public interface SelectionListener {
	public void onSelected(int count);
}
