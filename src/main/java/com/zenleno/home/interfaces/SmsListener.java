/*
 * Callback that passes on a received SMS text and its sender number.
 */
package com.zenleno.home.interfaces;

public interface SmsListener {
	void messageReceived(String messageText, String phone);
}
