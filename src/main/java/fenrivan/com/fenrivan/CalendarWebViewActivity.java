/*
 * Shows a court calendar document inside a WebView. onCreate starts GetSupremeCourtCalendar, which
 * fetches the document address with a plain GET and decrypts the reply with RNCryptorNative. On a
 * true status it loads that address through an embedded online document viewer.
 * ProgressBarWebClient keeps link navigation inside the WebView and hides the progress bar when a
 * page finishes, and onStop clears the WebView's back history.
 */
package fenrivan.com.fenrivan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import fenrivan.com.fenrivan.utils.NetworkHelper;

import org.json.JSONObject;

import java.net.URLEncoder;

import tgio.rncryptor.RNCryptorNative;

public class CalendarWebViewActivity extends Activity {

    private RNCryptorNative rnCryptorNative;

    private WebView webView; ProgressBar progressBar;

    String pendingUrl = null;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_web_view_layout);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.webView);
        rnCryptorNative = new RNCryptorNative();

        // The empty String array keeps the String[] cast in doInBackground valid.
        new GetSupremeCourtCalendar().execute(new String[0]);

    }

    /* Asynctask for handle  supreme court */
    class GetSupremeCourtCalendar extends AsyncTask{

        /**
         * Created in onPreExecute and cancelled when the result is handled, provided the activity
         * still exists.
         */
        private ProgressDialog progressDialog;

        /**
         * The GET sends no body; only the reply is decrypted. A null reply is returned as null.
         */
        protected String fetchCalendarUrl(String ... integers) {
            String response = NetworkHelper.GET("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/getSupremeCourtCalendar");
            if(response !=null) {
                return rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD");
            } else {
                return response;
            }
        }

        protected void openCalendarViewer(String result) {
            // Returns before touching the dialog or the WebView if the activity was destroyed
            // while the request ran.
            if (isDestroyed()) return;
            super.onPostExecute(result);
            progressDialog.cancel();
            if(result !=null){
                //server response
                try {
                    JSONObject resultJSON = new JSONObject(result);
                    String REPONSE_STATUS = resultJSON.getString("status");
                    if (REPONSE_STATUS.equalsIgnoreCase("true")) {
                        // The result field holds the document address itself.
                        String CALENDAR_URL = resultJSON.getString("result");
                        // Set before loading, so the first page's finish hides the progress bar.
                        webView.setWebViewClient(new ProgressBarWebClient());
                        webView.getSettings().setJavaScriptEnabled(true);
                        // The address is URL-encoded because it travels as the viewer's url query
                        // parameter.
                        webView.loadUrl(
                                "https://drive.google.com/viewerng/viewer?embedded=true&url=" +
                                        URLEncoder.encode(CALENDAR_URL, "UTF-8"));

                    }
                }catch (Exception e){
                    Log.d("TAG", " "+e);
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] integers){
            return fetchCalendarUrl((String[]) integers);
        }

        @Override
        protected void onPostExecute(Object o){
            openCalendarViewer((String) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog =  new ProgressDialog(CalendarWebViewActivity.this);
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.show();
        }
    }

    /**
     * Loads every requested URL in the same WebView instead of handing it to another app.
     */
    public class myWebClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Keeps navigation in this WebView and hides progressBar after each page finishes.
     */
    public class ProgressBarWebClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }
    }
    @Override
    protected void onStop(){
        // Clearing history on stop means Back no longer steps through pages viewed earlier.
        super.onStop(); webView.clearHistory();

    }

    /**
     * Leaves URL handling to WebViewClient's default behaviour.
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
