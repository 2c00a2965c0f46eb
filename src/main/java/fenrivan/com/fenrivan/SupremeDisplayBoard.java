/*
 * Fetches an encrypted display board record on creation, with no connectivity check, and decrypts
 * it on a background thread. When the status is "true", it loads the returned URL into the WebView
 * with JavaScript and DOM storage on, zoom off and file access off. Any other status shows the
 * server's "response" text in an alert. A null reply or a parse error leaves the page empty.
 */
package fenrivan.com.fenrivan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import fenrivan.com.fenrivan.utils.NetworkHelper;

import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

/*This Activity shows the Supreme Court Display Board*/

public class SupremeDisplayBoard extends Activity {
    private WebView webview;
    private RNCryptorNative rnCryptorNative;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.supreme_display_board);
        rnCryptorNative=new RNCryptorNative();
        webview=(WebView) findViewById(R.id.webView);
        new GetSupremeCourtDisplayBoardTask().execute();
    }


    /**
     * Uses the default WebViewClient behaviour. Having any client set keeps link navigation inside
     * the WebView rather than handing it to another app.
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
  /*
       * This AsyncTask Class fire for  Supreme Court Display Board*/

    class GetSupremeCourtDisplayBoardTask extends AsyncTask {
        private ProgressDialog progressDialog;

        @Override
        protected String doInBackground(Object... strings) {
            String URl = "http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/spremeCourtDisplaryBoard";
            String response = NetworkHelper.GET(URl);
            // Only a non-null reply is decrypted. A null reply passes through, and onPostExecute
            // then does nothing.
            if (response != null)
                response = rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD");
            return response;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(SupremeDisplayBoard.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The dialog is cancelled before parsing, so it closes on success and on failure
            // alike.
            progressDialog.cancel();
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());

                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                     String  URl_Web = jsonObject.getString("result");
                        // The client and settings are applied before loadUrl so that the first
                        // page already loads with them.
                        webview.setWebViewClient(new MyWebViewClient());
                        webview.getSettings().setLoadsImagesAutomatically(true);
                        webview.getSettings().setJavaScriptEnabled(true);
                        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                        webview.getSettings().setBuiltInZoomControls(false);
                        webview.getSettings().setSupportZoom(false);
                        // Lets page scripts open new windows without a user gesture.
                        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                        webview.getSettings().setAllowFileAccess(false);
                        webview.getSettings().setDomStorageEnabled(true);
                        webview.loadUrl(URl_Web);
                    } else {
                        // A new CommomBehav is built for this alert, since this activity keeps
                        // none in a field.
                        new CommomBehav(SupremeDisplayBoard.this).getAlertDialogSingleButton(jsonObject.getString("response"));
                    }
                } catch (Exception e) {
                    // Errors are only logged, and the WebView stays empty.
                    Log.d("TAG", " " + e);
                }
            }
        }


    }
}
