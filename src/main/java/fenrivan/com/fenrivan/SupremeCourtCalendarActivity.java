/*
 * Fetches the calendar document's address when the network is up, decrypting the encrypted reply
 * on a background thread. When the status is "true", it shows the document in the WebView through
 * an embedded document viewer URL. The task's own dialog covers the request, and loadingDialog
 * covers page loading through progress callbacks. pageDialog is assigned only by myWebClient. When
 * offline, only an alert is shown and nothing is fetched.
 */
package fenrivan.com.fenrivan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import fenrivan.com.fenrivan.utils.NetworkHelper;

import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

public class SupremeCourtCalendarActivity extends Activity {
    private WebView webView;
    private RNCryptorNative rnCryptorNative;
    /**
     * loadingDialog is built once in onCreate and reused for every progress update. pageDialog
     * stays null until onPageStarted of myWebClient assigns it.
     */
    ProgressDialog loadingDialog, pageDialog;
    private CommomBehav mCommonBehav;
    private String mGlobalFileName;
    String pendingUrl = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.supreme_court_calendar_activity);
        // It cannot be cancelled, so Back does not close it. Only progress reaching 100 dismisses
        // it.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading Data...");
        loadingDialog.setCancelable(false);
        rnCryptorNative = new RNCryptorNative();
        mCommonBehav = new CommomBehav(this);
        webView = (WebView) findViewById(R.id.webView);
        // Connectivity is checked once, at creation, and there is no later retry.
        if (mCommonBehav.isNetworkConnected(this)) {
            new GetSupremeCourtCalendar().execute();
        } else {
            mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The empty catch covers the case where pageDialog was never created and is still
            // null.
            pageDialog.dismiss();
        } catch (Exception _ex) {
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        try {
            pageDialog.dismiss();
            webView.onPause();
        } catch (Exception ex) {
        }


    }


    public class myWebClient extends WebViewClient {
        public void onPageFinished(WebView view, String url) {
            try {
                pageDialog.dismiss();
            } catch (Exception ex) {
            }
        }


        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            try {
                // Each page start creates a new indeterminate dialog and stores it in pageDialog.
                // onPageFinished, onPause and onDestroy dismiss it.
                pageDialog = ProgressDialog.show(SupremeCourtCalendarActivity.this, null, getResources().getString(R.string.please_wait), true);
                pageDialog.setCanceledOnTouchOutside(false);
            } catch (Exception ex) {
            }

        }


        /**
         * Loading the URL here and returning true keeps clicked links inside this WebView.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }


    class GetSupremeCourtCalendar extends AsyncTask {
        private ProgressDialog progressDialog;

        @Override
        protected Object doInBackground(Object[] params) {
            String webUrl = "http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/getSupremeCourtCalendar";
            String response = NetworkHelper.GET(webUrl);
            // A null reply stays null, so onPostExecute skips all work and the WebView stays
            // blank.
            if (response != null)
                response = rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD");
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(SupremeCourtCalendarActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Object result) {
            // If the activity is already destroyed, the result is dropped before any view or
            // dialog is touched.
            if (isDestroyed()) return;
            super.onPostExecute(result);
            progressDialog.cancel();
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        // "result" holds the document's address, which is appended to the viewer
                        // URL as it stands.
                        String mWebUrl = jsonObject.getString("result");
                        webView.requestFocus();
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + mWebUrl);
                        webView.setWebViewClient(new WebViewClient() {
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                view.loadUrl(url);
                                return true;
                            }
                        });
                        webView.setWebChromeClient(new WebChromeClient() {
                            public void onProgressChanged(WebView view, int progress) {
                                // Progress values below 100 keep the same dialog showing, and 100
                                // dismisses it. For example, 10 and then 60 leave it shown, and
                                // 100 closes it.
                                if (progress < 100) {
                                    loadingDialog.show();
                                }
                                if (progress == 100) {
                                    loadingDialog.dismiss();
                                }
                            }

                        });

                    } else {
                        // When the status is not "true", the server's "response" text is shown in
                        // a single-button alert.
                        mCommonBehav.getAlertDialogSingleButton(jsonObject.getString("response"));
                    }
                } catch (Exception e) {
                    // Errors are only logged, and the WebView stays empty.
                    Log.d("TAG", " " + e);
                }
            }
        }
    }
}
