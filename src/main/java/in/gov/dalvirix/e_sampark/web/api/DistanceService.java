/*
 * Asynchronous GET /json with origin and destination; the parsed Distance reaches the callback,
 * not a return value.
 */
package in.gov.dalvirix.e_sampark.web.api;

import in.gov.dalvirix.e_sampark.web.pojos.Distance;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface DistanceService {
    @GET("/json")
    void getDistance(@Query("origin") String start, @Query("destination") String destination, Callback<Distance> callback);
}
