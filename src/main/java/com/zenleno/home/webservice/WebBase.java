/*
 * Builds an OkHttp client and a Retrofit instance for the interface type it is given, then exposes
 * the generated service through getWebService. The constructor runs initWebService at once, so the
 * static isDebug and baseUrl must be set before an instance is made. Later changes to them reach
 * only instances built afterwards. Per-request headers come from the overridable onSetHeaders,
 * which the interceptor calls at send time rather than during construction.
 */
package com.zenleno.home.webservice;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WebBase<T> {

	/**
	 * Static, so each new instance replaces the Retrofit shared by every WebBase.
	 */
	protected static Retrofit retrofit;
	protected T mService;
	public static boolean isDebug;
	public static String baseUrl = "https://admin.example" + "/";
	private final Class<T> webInterfaceType;

	public WebBase(Class<T> webInterfaceType) {
		this.webInterfaceType = webInterfaceType;
		initWebService();
	}

	private boolean isDebug() {
		return isDebug;
	}

	private String onGetHost() {
		return baseUrl;
	}

	public T getWebService() {
		return mService;
	}

	public void initWebService() {

		// Lets subclasses add their headers to every outgoing request
		Interceptor interceptor = chain -> {
			Request.Builder ongoing = chain.request().newBuilder();

			onSetHeaders(ongoing);
			return chain.proceed(ongoing.build());
		};

		HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
		httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

		OkHttpClient.Builder client;
		// The header interceptor is added first, so the debug-only body logger sees each request
		// after onSetHeaders has run. Both branches time out after 85000 ms, that is, 85 seconds.
		if (isDebug()) {
			client = new OkHttpClient.Builder()
					.addInterceptor(interceptor)
					.addInterceptor(httpLoggingInterceptor)
					.retryOnConnectionFailure(true)
					.connectTimeout(85000, TimeUnit.MILLISECONDS)
					.readTimeout(85000, TimeUnit.MILLISECONDS);
		} else {
			client = new OkHttpClient.Builder()
					.addInterceptor(interceptor)
					.retryOnConnectionFailure(true)
					.connectTimeout(85000, TimeUnit.MILLISECONDS)
					.readTimeout(85000, TimeUnit.MILLISECONDS);

		}

		retrofit = new Retrofit.Builder()
				.baseUrl(onGetHost())
				.client(client.build())
				.addConverterFactory(GsonConverterFactory.create())
				.build();
		mService = retrofit.create(this.webInterfaceType);
	}


	public void onSetHeaders(Request.Builder requestBuilder) {

	}
}
