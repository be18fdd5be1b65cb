/*
 * Keeps one lazily created WebBase client for WebService, shared through the synchronized
 * getInstance. It adds JSON Content-Type and Accept headers and a device header to every request.
 * release drops the cached instance so the next call builds a new client.
 */
package com.zenleno.home.webservice;

import okhttp3.Request;

public class Web extends WebBase<WebService> {

	private static Web mInstance;

	private Web(Class<WebService> webInterfaceType) {
		super(webInterfaceType);
	}

	public synchronized static Web getInstance() {
		if (mInstance != null) {
			return mInstance;
		} else {
			mInstance = new Web(WebService.class);
			return mInstance;
		}
	}

	@Override
	public void onSetHeaders(Request.Builder requestBuilder) {
		super.onSetHeaders(requestBuilder);
		requestBuilder.addHeader("Content-Type", "application/json");
		requestBuilder.addHeader("Accept", "application/json");
		requestBuilder.addHeader("device", "android");
	}

	public void release() {
		mInstance = null;
	}
}
