/*
 * Declares Retrofit GET calls whose full address comes from the caller through @Url; config and
 * event requests both parse into ConfigResult, and the feed parses into VideoResult.
 */
package com.renratia.church.network;

import com.renratia.church.model.ConfigResult;
import com.renratia.church.model.VideoResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface Service {
    @GET
    Call<ConfigResult> getConfigResult(@Url String url);

    @GET
    Call<ConfigResult> sentEvent(@Url String url);


    @GET
    Call<VideoResult> getFeed(@Url String url);
}
