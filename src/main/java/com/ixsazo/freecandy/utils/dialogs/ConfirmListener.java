/*
 * Callback with one method that receives the boolean outcome of a confirmation.
 */
package com.ixsazo.freecandy.utils.dialogs;

public interface ConfirmListener
{
	void onConfirmResult(final boolean outcome);
}
