/*
 * Callback for a back press that takes an exit flag and returns a boolean.
 */
package com.sydetec.dailycast.module.base.callback;

public interface BackPressListener {
	public boolean onBackPressed2(boolean exit);
}
