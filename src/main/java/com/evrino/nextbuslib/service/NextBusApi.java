/*
 * Retrofit declarations of three feed commands. Each returns a Call for the caller to execute, and
 * the reply XML is mapped to the named response class.
 */
package com.evrino.nextbuslib.service;

import com.evrino.nextbuslib.model.PredictionsResponse;
import com.evrino.nextbuslib.model.RouteConfigResponse;
import com.evrino.nextbuslib.model.RouteListResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The feed's commands; the agency parameter is added by NextBusService's interceptor.
 */
public interface NextBusApi {
    /**
     * The stop id is sent as stopId, added after the command that is already fixed in the path.
     */
    @GET("publicXMLFeed?command=predictions")
    Call<PredictionsResponse> queryPredictions(@Query("stopId") String stopId);

    @GET("publicXMLFeed?command=routeConfig")
    Call<RouteConfigResponse> queryStops(@Query("r") String route);

    @GET("publicXMLFeed?command=routeList")
    Call<RouteListResponse> queryRoutes();
}
