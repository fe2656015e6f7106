/*
 * Answers bus stop, nearby stop, route and route direction queries by calling the NextBus XML web
 * service through Retrofit or by reading the local stops database, and writes results through the
 * app's content provider. The constructor gathers the authority URI, resolver and stops database,
 * then builds the HTTP client from the agencyTag manifest meta-data. Network queries block the
 * calling thread and turn any exception into a QueryResult carrying the exception message.
 * Prediction responses become one BusRoute per direction attached to a BusStop, while route and
 * direction responses are handed to parser objects built with this service.
 */
package com.evrino.nextbuslib.service;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;
import com.google.firebase.crash.FirebaseCrash;
import com.evrino.nextbuslib.model.Direction;
import com.evrino.nextbuslib.model.Message;
import com.evrino.nextbuslib.model.Prediction;
import com.evrino.nextbuslib.model.Predictions;
import com.evrino.nextbuslib.model.PredictionsResponse;
import com.evrino.nextbuslib.model.Route;
import com.evrino.nextbuslib.model.RouteConfigResponse;
import com.evrino.nextbuslib.model.RouteDir;
import com.evrino.nextbuslib.model.RouteListResponse;
import com.evrino.nextbuslib.model.Stop;
import com.evrino.nextbuslib.model.StopLocation;
import com.evrino.nextbuslib.persistence.StopsDatabase;
import com.welvenex.bus.BusApp;
import com.welvenex.bus.provider.BusRouteColumns;
import com.welvenex.bus.provider.BusRouteDirColumns;
import com.welvenex.bus.provider.BusRouteStopColumns;
import com.welvenex.bus.provider.BusStopColumns;
import com.welvenex.bus.model.BusRoute;
import com.welvenex.bus.model.BusStop;
import com.welvenex.bus.model.QueryResult;
import com.welvenex.bus.query.BusStopQuery;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;
import rx.schedulers.Schedulers;

public class NextBusService implements BusStopQuery {
    private static final String TAG = NextBusService.class.getSimpleName();

    /**
     * Half-widths of the nearby search box in millionths of a degree: 4499 is about 0.0045 degrees
     * of latitude and 8001 about 0.008 degrees of longitude.
     */
    private static final int LATITUDE_SPAN = 4499;
    private static final int LONGITUDE_SPAN = 8001;

    private NextBusApi mNextBusApi;
    private Uri mAuthorityUri;
    private ContentResolver mResolver;

    /**
     * Wraps the same helper as mStopDb, with its queries scheduled on the IO scheduler; handed out
     * through getMasterDb.
     */
    private BriteDatabase mMasterDb;
    private StopsDatabase mStopDb;

    public NextBusService(Context context) {
        try {
            // The application object must be a BusApp; its authority URI is the base for every
            // provider URI built in this class.
            mAuthorityUri = ((BusApp) context.getApplicationContext()).getAuthorityUri();
            mResolver = context.getContentResolver();
            mStopDb = StopsDatabase.getInstance(context);
            mMasterDb = SqlBrite.create().wrapDatabaseHelper(mStopDb, Schedulers.io());
            mMasterDb.setLoggingEnabled(true);

            // The agency tag read here is appended to every request by the interceptor in
            // prepareNextBusApi.
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String agencyTag = appInfo.metaData.getString("agencyTag");
            prepareNextBusApi(agencyTag);
        } catch (PackageManager.NameNotFoundException ex) {
            Log.e(TAG, "NextBusService create failed.", ex);
        }
    }

    /**
     * Copies id and name from the matching database stop onto each feed stop in place; matching
     * uses Stop.equals through indexOf, one linear scan per stop, and stops with no match keep
     * their current id and name.
     */
    private void addIdAndTitle(List<Stop> stops, List<Stop> stopsFromDb) {
        for (Stop stop : stops) {
            int index = stopsFromDb.indexOf(stop);
            if (index > -1) {
                Stop stopFromDb = stopsFromDb.get(index);
                stop.setStopId(stopFromDb.getStopId());
                stop.setStopName(stopFromDb.getStopName());
            }
        }
    }

    /**
     * Issues a delete with no selection on the direction URI, then bulk-inserts one row per
     * direction tagged with routeTag; an empty list inserts nothing.
     */
    final void cacheRouteDirection(String routeTag, List<RouteDir> dirs) {
        Uri uri = BusRouteDirColumns.buildUri(mAuthorityUri);
        mResolver.delete(uri, null, null);
        List<ContentValues> valuesList = new ArrayList<>();
        for (RouteDir dir : dirs) {
            ContentValues values = new ContentValues();
            values.put("route", routeTag);
            values.put("dir_tag", dir.getDirTag());
            values.put("dir_name", dir.getDirName());
            valuesList.add(values);
        }
        mResolver.bulkInsert(uri, valuesList.toArray(new ContentValues[valuesList.size()]));
    }

    /**
     * Stores one row per stop per direction, using the direction's title as its name, after the
     * same no-selection delete on the route-stop URI.
     */
    final void cacheRouteStops(String routeTag, List<RouteDir> routeStops, List<Stop> stopsFromDb) {
        Uri uri = BusRouteStopColumns.buildUri(mAuthorityUri);
        mResolver.delete(uri, null, null);
        List<ContentValues> valuesList = new ArrayList<>();

        for (RouteDir routeStop : routeStops) {
            String direction = routeStop.title;

            List<Stop> stops = routeStop.stopList;
            // Fills ids and names from the database first, so the null check below decides which
            // stops are stored.
            addIdAndTitle(stops, stopsFromDb);

            for (Stop stop : stops) {
                String stopId = stop.getStopId();
                String stopName = stop.getStopName();

                // the stop might not have stop Id, non-active ones
                if (stopId != null && stopName != null) {
                    ContentValues values = new ContentValues();
                    values.put("route", routeTag);
                    values.put("direction", direction);
                    values.put("stop_id", stopId);
                    values.put("stop_name", stopName);
                    valuesList.add(values);
                }
            }
        }
        mResolver.bulkInsert(uri, valuesList.toArray(new ContentValues[valuesList.size()]));
    }

    /**
     * Same delete-then-bulk-insert pattern, one row per route with its number and name.
     */
    final void cacheRoutes(List<Route> routes) {
        Uri uri = BusRouteColumns.buildUri(mAuthorityUri);
        mResolver.delete(uri, null, null);
        List<ContentValues> valuesList = new ArrayList<>();
        for (Route route : routes) {
            ContentValues values = new ContentValues();
            values.put("number", route.getNumber());
            values.put("name", route.getName());
            valuesList.add(values);
        }
        mResolver.bulkInsert(uri, valuesList.toArray(new ContentValues[valuesList.size()]));
    }

    /**
     * Builds one BusRoute per direction of each Predictions; a Predictions with no direction list
     * becomes a single route using the direction title the feed gives when there are no
     * predictions, plus a message.
     */
    private List<BusRoute> convertPredictionsToBusRoute(List<Predictions> predictionsList) {
        List<BusRoute> busRoutes = new ArrayList<>();
        for (Predictions predictions : predictionsList) {
            List<Direction> directionList = predictions.getDirectionList();
            if (directionList != null) {
                for (Direction direction : directionList) {
                    BusRoute route = new BusRoute();

                    String routeTag = predictions.routeTag;
                    route.setNumber(routeTag);
                    route.setName(normalizeRouteTitle(routeTag, predictions.getRouteTitle()));

                    route.setDirection(direction.title);

                    // If the list is empty the loop body never runs and the route keeps no arrival
                    // time or departure flag.
                    List<Prediction> predictionList = direction.getList();
                    // The feed lists predictions soonest first; the route keeps the first.
                    for (Prediction prediction : predictionList) {
                        String arrivalTime = prediction.getMinutes();
                        // Minutes must parse as an integer; a NumberFormatException reaches the
                        // caller's catch. Example: 1 becomes arriving, 2 stays 2.
                        if (Integer.valueOf(arrivalTime) < 2)
                            arrivalTime = "arriving";
                        route.setArrivalTime(arrivalTime);

                        route.setDeparture(prediction.isDeparture());
                        break;
                    }
                    busRoutes.add(route);
                }
            } else {
                BusRoute route = new BusRoute();

                String routeTag = predictions.routeTag;
                route.setNumber(routeTag);
                route.setName(normalizeRouteTitle(routeTag, predictions.getRouteTitle()));
                route.setDirection(predictions.dirTitleBecauseNoPredictions);

                List<Message> messageList = predictions.getMessageList();
                String message;
                // The first message's text is used only when present and non-empty; otherwise the
                // fixed text no prediction is shown.
                if (messageList != null && messageList.size() > 0
                        && !TextUtils.isEmpty(messageList.get(0).getText()))
                    message = messageList.get(0).getText();
                else
                    message = "no prediction";
                route.setMessage(message);
                busRoutes.add(route);
            }
        }
        return busRoutes;
    }

    /**
     * Looks the stop up by code through the provider; when fromCursor yields null and a title is
     * known, it inserts a non-favorite row and returns the filled BusStop, but with a null title
     * it returns a new BusStop without setting code or name and writes nothing.
     */
    private BusStop maybeCreateBusStop(String stop, String stopTitle) {
        Uri uri = BusStopColumns.buildUri(mAuthorityUri);
        Cursor cursor = mResolver.query(BusStopColumns.buildUri(uri, stop),
                BusStopColumns.PROJECTION,
                null, null, null);
        BusStop busStop = BusStop.fromCursor(cursor);
        if (busStop == null) {
            busStop = new BusStop();
            if (stopTitle != null) {
                busStop.setCode(stop);
                busStop.setName(stopTitle);
                ContentValues values = new ContentValues();
                values.put("code", busStop.getCode());
                values.put("name", busStop.getName());
                values.put("favorite", 0);
                values.put("alias", busStop.getAlias());
                mResolver.insert(uri, values);
            }
        }
        return busStop;
    }

    /**
     * Strips a leading route tag plus one separator character, then a leading dash with the
     * character after it. Example: tag 10 and title 10 - Downtown; length 13 exceeds 4 and it
     * starts with 10, so substring(3) gives - Downtown, which starts with a dash, so substring(2)
     * gives Downtown. The length check keeps at least two characters after the cut; a null or
     * empty title is returned unchanged.
     */
    private String normalizeRouteTitle(String routeTag, String routeTitle) {
        if (!TextUtils.isEmpty(routeTitle)) {
            int tagLength = routeTag.length();
            if (routeTitle.length() > tagLength + 2 && routeTitle.startsWith(routeTag)) {
                routeTitle = routeTitle.substring(tagLength + 1);
            }
            if (routeTitle.startsWith("-")) {
                routeTitle = routeTitle.substring(2);
            }
        }
        return routeTitle;
    }

    /**
     * The base URL can be overridden by the nextbus.url system property; the non-strict SimpleXML
     * converter ignores elements the model classes do not map.
     */
    private void prepareNextBusApi(final String agencyTag) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    // appends the agency tag to every request
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // Rebuilds the URL with the query parameter a set to the agency tag,
                        // keeping all other parts of the request.
                        HttpUrl httpUrl = request.url().newBuilder()
                                .addQueryParameter("a", agencyTag)
                                .build();

                        return chain.proceed(request.newBuilder().url(httpUrl).build());
                    }
                })
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("nextbus.url", "http://webservices.nextbus.com/service/"))
                .addConverterFactory(SimpleXmlConverterFactory.createNonStrict())
                .client(okHttpClient)
                .build();

        mNextBusApi = retrofit.create(NextBusApi.class);
    }


    /**
     * @see BusStopQuery#getBusStopAndPredictions(String)
     */
    @Override
    public QueryResult<BusStop> getBusStopAndPredictions(String stop) {
        QueryResult<BusStop> busStopQueryResult;
        BusStop busStop = null;

        try {
            // Blocking call; an unsuccessful response has a null body, so the next dereference
            // throws and lands in the catch.
            Call<PredictionsResponse> queryCall = mNextBusApi.queryPredictions(stop);
            Response<PredictionsResponse> response = queryCall.execute();
            PredictionsResponse predictionsResponse = response.body();

            List<Predictions> predictionsList = predictionsResponse.list;
            if (predictionsList != null && predictionsList.size() > 0) {
                // The first Predictions supplies the stop title, which creates the stop's provider
                // row the first time the stop is seen.
                busStop = maybeCreateBusStop(stop, predictionsList.get(0).getStopTitle());

                List<BusRoute> busRoutes = convertPredictionsToBusRoute(predictionsList);
                busStop.setBusRoutes(busRoutes);

                busStopQueryResult = new QueryResult<>(busStop);
            } else {
                if (busStop == null) {
                    busStop = maybeCreateBusStop(stop, null); // fill the stop number
					busStop.setBusRoutes(new ArrayList<BusRoute>()); // empty list
                }
                // The error element's text becomes the result's message; if the response has no
                // error element, the dereference throws and the catch builds the result instead.
                busStopQueryResult = new QueryResult<>(busStop, predictionsResponse.error.getValue());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrash.report(ex);
            // If the failure came after the stop lookup, such as a non-numeric minutes value, that
            // stop is returned as is without an empty route list being set here.
            if (busStop == null) {
                busStop = maybeCreateBusStop(stop, null); // fill the stop number
				busStop.setBusRoutes(new ArrayList<BusRoute>()); // empty list
            }
            // The message is the exception's own message, which may be null.
            busStopQueryResult = new QueryResult<>(busStop, ex.getMessage());
        }
        return busStopQueryResult;
    }

    /**
     * @see BusStopQuery#getMasterDb()
     */
    @Override
    public BriteDatabase getMasterDb() {
        return mMasterDb;
    }

    /**
     * @see BusStopQuery#queryNearby(Location)
     */
    @Override
    public QueryResult<List<StopLocation>> queryNearby(Location location) {
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        Log.d(TAG, String.format("queryNearby: [%s,%s]", String.valueOf(lat), String.valueOf(lng)));


        // Coordinates are truncated to integer millionths of a degree before the box is formed.
        // Example: latitude 45.5 gives 45500000, so the box spans 45495501 to 45504499, queried as
        // 45.495501 to 45.504499.
        int latE6 = (int)(lat * 1E6);
        int lngE6 = (int)(lng * 1E6);
        int latMinE6 = latE6 - LATITUDE_SPAN;
        int latMaxE6 = latE6 + LATITUDE_SPAN;
        int lngMinE6 = lngE6 -  LONGITUDE_SPAN;
        int lngMaxE6 = lngE6 +  LONGITUDE_SPAN;

        Cursor stopsCursor = mStopDb.getBusStopsByCoords(latMinE6/1E6, lngMinE6/1E6, latMaxE6/1E6, lngMaxE6/1E6);
        // The cursor is closed right after conversion, so the list must be read fully here;
        // sorting then uses StopLocation's own compareTo.
        List<StopLocation> stopLocations = StopLocation.fromCursor(stopsCursor, location);
        stopsCursor.close();

        Collections.sort(stopLocations);
        return new QueryResult<>(stopLocations);
    }

    /**
     * @see BusStopQuery#queryRouteDirs(String)
     */
    @Override
    public QueryResult<String> queryRouteDirs(String route) {
        Log.d(TAG, "queryRouteDirs: " + route);

        QueryResult<String> dirsQueryResult;
        try {
            Call<RouteConfigResponse> queryCall = mNextBusApi.queryStops(route);
            Response<RouteConfigResponse> response = queryCall.execute();
            RouteConfigResponse routeConfigResponse = response.body();

            // The parser receives this service and the route tag and produces the result; a null
            // body or any parser exception becomes a result with null data and the exception
            // message.
            RouteConfigParser executor = new RouteConfigParser(this, route);
            dirsQueryResult = executor.execute(routeConfigResponse);
        } catch (Exception ex) {
            FirebaseCrash.report(ex);
            dirsQueryResult = new QueryResult<>(null, ex.getMessage());
        }
        return dirsQueryResult;
    }

    /**
     * @see BusStopQuery#queryRoutes()
     */
    @Override
    public QueryResult<String> queryRoutes() {
        Log.d(TAG, "queryRoutes");

        QueryResult<String> routesQueryResult;
        try {
            Call<RouteListResponse> queryCall = mNextBusApi.queryRoutes();
            Response<RouteListResponse> response = queryCall.execute();
            RouteListResponse routeListResponse = response.body();

            // Same pattern as queryRouteDirs, with RouteListParser given only this service.
            RouteListParser executor = new RouteListParser(this);
            routesQueryResult = executor.execute(routeListResponse);
        } catch (Exception ex) {
            FirebaseCrash.report(ex);
            routesQueryResult = new QueryResult<>(null, ex.getMessage());
        }
        return routesQueryResult;
    }
}
