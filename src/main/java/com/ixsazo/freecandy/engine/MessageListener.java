/*
 * Called when a Message hides, after its animation or on touch.
 */
package com.ixsazo.freecandy.engine;

public interface MessageListener {

	public void onDisappeared(Message message);

}
