/*
 * Static wrapper over SamparkService: a Retrofit adapter built at class load against the portal's
 * /Mpayment/center.asmx path, with three methods that forward to the asynchronous calls and
 * deliver Gson-parsed lists to the callback.
 */
package in.gov.dalvirix.e_sampark.web.api;

import in.gov.dalvirix.e_sampark.web.pojos.BillResponsePOJO;
import in.gov.dalvirix.e_sampark.web.pojos.SamparkPOJO;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;

public class SamparkRestClient {

    private static final String BASE_URL = NicWebService.PORTAL + "/Mpayment/center.asmx";
    private static SamparkService apiService;

    static {
        setupRestClient();
    }

    private static void setupRestClient() {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setEndpoint(BASE_URL)
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();

        apiService = restAdapter.create(SamparkService.class);
    }

    public static void getSamparkList(int which, Callback<List<SamparkPOJO>> callback) {
        // Concatenation turns the type code into text, so TYPE_GSAMP, 2, is sent as CTYPEID=2.
        apiService.getCenters(which + "", callback);
    }

    public static void getContact(String centerID, Callback<List<SamparkPOJO>> callback) {
        // The centre ID is sent as the CTYPEID query value declared by SamparkService.getContact.
        apiService.getContact(centerID, callback);
    }

    public static void getBill(String acctNo, Callback<List<BillResponsePOJO>> callback) {
        apiService.getBill(acctNo, callback);
    }
}
