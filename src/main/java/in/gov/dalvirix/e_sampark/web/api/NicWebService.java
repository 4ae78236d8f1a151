/*
 * Sends GET requests to three portal endpoints, bill lookup, DC office receipt status and
 * feedback, URL-encoding every value and enqueuing each call on one shared OkHttp client, so
 * results reach the caller's Callback on a background thread.
 */
package in.gov.dalvirix.e_sampark.web.api;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class NicWebService {


    /** The portal's address; the setting esampark.portal points the app at another one. */
    static final String PORTAL = System.getProperty("esampark.portal", "http://service-portal.example");

    /**
     * Each URL ends at its first parameter name, so the encoded value is appended directly;
     * feedback adds the rest with &.
     */
    private static final String
            URL_BILL = PORTAL + "/pls/esampark_app/sms_mobileapp_nic?acno=",
            URL_DCOFFICE = PORTAL + "/pls/esampark_app/sms_mobileapp_DC?acno=",
            URL_FEEDBACK = PORTAL + "/Mpayment/center.asmx/SAVE_FEEDBACK?sampark=";

    private static final OkHttpClient client = new OkHttpClient();

    public static void getBill(String acno, Callback callback){
        Request
                request = new Request.Builder()
                .url(URL_BILL + encode(acno))
                .build();

        client.newCall(request).enqueue(callback);
    }

    public static void getDcOfficeStatus(String receipt, Callback callback){
        Request
                request = new Request.Builder()
                .url(URL_DCOFFICE + encode(receipt))
                .build();

        client.newCall(request).enqueue(callback);
    }

    public static void sendFeedback(String Sampark, String Rating, String Comments, String Name, String Mobile, Callback callback){
        Request
                request = new Request.Builder()
                .url(URL_FEEDBACK + encode(Sampark) + "&Rating=" + encode(Rating) + "&Comments=" + encode(Comments) + "&Name=" + encode(Name) + "&Mobile=" + encode(Mobile))
                .build();

        client.newCall(request).enqueue(callback);
    }

    // Encodes a query parameter value so it cannot alter the rest of the URL.
    private static String encode(String value) {
        // String.valueOf turns null into the text "null", which is then sent instead of failing.
        String text = String.valueOf(value);
        try {
            // Spaces become plus signs and reserved characters percent escapes, so "a b&c" becomes
            // "a+b%26c"; UTF-8 is always supported, so the fallback is not reached in practice.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

}
