/*
 * Callback that receives the new count value through onCountChanged.
 */
package com.pellavia.kj.util;

public interface CountChangeListener {
	public void onCountChanged(int newCount);
}
