/*
 * Retrofit interface for the centre portal: each method maps a GET path and one query parameter,
 * and returns nothing because results come back through the callback as Gson-parsed lists.
 */
package in.gov.dalvirix.e_sampark.web.api;

import in.gov.dalvirix.e_sampark.web.pojos.BillResponsePOJO;
import in.gov.dalvirix.e_sampark.web.pojos.SamparkPOJO;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface SamparkService {


    @GET("/GetCenter")
    void getCenters(@Query("CTYPEID") String centerType, Callback<List<SamparkPOJO>> callback);

    @GET("/GetEmpList")
    void getContact(@Query("CTYPEID") String centerType, Callback<List<SamparkPOJO>> callback);

    @GET("/GetLatestBill")
    void getBill(@Query("ACCTNO") String acctNo, Callback<List<BillResponsePOJO>> callback);

}
