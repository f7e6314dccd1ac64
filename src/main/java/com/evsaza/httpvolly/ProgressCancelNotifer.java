/*
 * Callback interface through which an operation is told that the user cancelled progress.
 */
package com.evsaza.httpvolly;

public interface ProgressCancelNotifer {
   /**通知取消*/
	public void notifyProgressCancel();
}
