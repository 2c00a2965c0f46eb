/*
 * Shows two tappable panels that each start their own calendar activity, and offers a helper that
 * wraps a document URL in an embedded web viewer link for any app handling ACTION_VIEW. The nested
 * background task sends a fixed GET request, decrypts the body with the activity's shared
 * RNCryptorNative, and, on a JSON reply whose status is "true", passes the result URL to that
 * helper.
 */
package fenrivan.com.fenrivan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import fenrivan.com.fenrivan.utils.NetworkHelper;

import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

public class CalendarsActivity extends Activity {

    private LinearLayout highcourtcalendar, supremecourtcalendar;
    /**
     * Created once in onCreate and read by the nested task through its activity reference, so
     * decryption relies on onCreate having run first.
     */
    private RNCryptorNative rnCryptorNative;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendars_activity_layout);

        rnCryptorNative = new RNCryptorNative();

        highcourtcalendar = (LinearLayout) findViewById(R.id.highcourtcalendar);
        supremecourtcalendar = (LinearLayout) findViewById(R.id.supremecourtcalendar);

        highcourtcalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CalendarsActivity.this, HighCourtCalendarActivity.class);
                startActivity(intent);
            }
        });

        supremecourtcalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CalendarsActivity.this, SupremeCourtCalendarActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Uri.encode percent-encodes the incoming URL so its own = and & stay inside the url parameter
     * instead of splitting the viewer query, e.g. a=1&b=2 becomes a%3D1%26b%3D2.
     */
    public void openCalendarWebView(String url) {
        url = "https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(url);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    class GetSupremeCourtCalendar extends AsyncTask {
        private ProgressDialog progressDialog;
        CalendarsActivity activity;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        protected String fetchCalendar(String... uri) {
            String url = "http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/getSupremeCourtCalendar";
            String response = NetworkHelper.GET(url);
            // The service returns an RNCryptor-encrypted payload
            if (response != null) {
                // A null body skips decryption and reaches handleResult as null, which then only
                // closes the dialog.
                response = activity.rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD");
            }
            return response;
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            // The dialog is cancelled before parsing so it closes even when the JSON is malformed
            // or the status is false.
            progressDialog.cancel();
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any status other than "true" (case ignored) leaves the screen as is; a
                    // missing key or bad JSON throws and is only logged.
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        activity.openCalendarWebView(jsonObject.getString("result"));
                    }
                } catch (Exception e) {
                    Log.d("TAG", " " + e);
                }
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        protected Object doInBackground(Object[] response) {
            // fetchCalendar ignores these arguments and always requests its fixed URL.
            return fetchCalendar((String[]) response);
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void onPostExecute(Object response) {
            handleResult((String) response);
        }

    }
}
