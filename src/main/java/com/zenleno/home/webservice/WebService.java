package com.zenleno.home.webservice;

import com.zenleno.home.model.Announcement;
import com.zenleno.home.model.Chat;

import retrofit2.Call;

import n4.f_2;

/**
 * Retrofit builds the implementation of this interface through retrofit.create in
 * WebBase.initWebService.
 */
public interface WebService {

    @f_2("/api/announcement/list")
    Call<Announcement> announcement();

	@f_2("api/chat/code")
	Call<Chat> checkChat();

}
