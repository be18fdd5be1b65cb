/*
 * Declares two GET endpoints that Retrofit turns into calls whose JSON bodies Gson parses into
 * Announcement and Chat.
 */
package com.zenleno.home.webservice;

import com.zenleno.home.model.Announcement;
import com.zenleno.home.model.Chat;

import retrofit2.Call;
import retrofit2.http.GET;

public interface WebService {

    @GET("/api/announcement/list")
    Call<Announcement> announcement();

	@GET("api/chat/code")
	Call<Chat> checkChat();

}
