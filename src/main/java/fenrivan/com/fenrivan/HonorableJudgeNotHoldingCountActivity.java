/*
 * Fetches one encrypted record from a web service when the screen opens, decrypts it, and shows
 * the PDF it names inside the screen's WebView. onCreate builds a loading dialog and the
 * decryptor, then starts HCONDUTYTASK. The task shows its own wait dialog and runs the request and
 * decryption on a background thread. It then hands the text to showResult on the main thread,
 * which loads the document link or shows an alert with the server's message or a generic error.
 * The pause and destroy callbacks close any page dialog, and destroy also releases the WebView.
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

import fenrivan.com.fenrivan.custumviews.MyTextViewMedium;
import fenrivan.com.fenrivan.utils.NetworkHelper;

import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

public class HonorableJudgeNotHoldingCountActivity extends Activity {

    private WebView webview;
    private MyTextViewMedium title;
    private ProgressDialog progress;
    ProgressDialog loadingDialog;
    private RNCryptorNative rnCryptorNative;
  private   Bundle intentExtras;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.importantlinkswebviewlayout);
        // loadingDialog is shared with the chrome client set up in showResult; making it
        // non-cancelable keeps it on screen until the page reports 100 percent progress.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading Data...");
        loadingDialog.setCancelable(false);



        // Created before the task starts because fetchOnDutyData uses it from the background
        // thread.
        rnCryptorNative = new RNCryptorNative();
        webview = (WebView) findViewById(R.id.webView);
        title = (MyTextViewMedium) findViewById(R.id.title);
        title.setText("Hon'ble judge not holding court");
        // The raw AsyncTask takes this empty String array as its params array itself, which is why
        // doInBackground can cast params to String[].
        new HCONDUTYTASK().execute(new String[0]);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from dismiss is swallowed so that the WebView below is still destroyed.
        try {
            progress.dismiss();
        } catch (Exception e) {
        }
        webview.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            progress.dismiss();
        } catch (Exception e) {
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the history is cleared here; the view is destroyed in onDestroy, so that it still
        // shows the document when the screen returns and a reply after a stop still reaches it.
        webview.clearHistory();
    }

    public class myWebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view,
                                  String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        // Override page so it's load on my view only
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

    }

    class myWebViewClient extends WebViewClient {
        HonorableJudgeNotHoldingCountActivity activity;

        public void onPageFinished(WebView view, String url) {
            activity.progress.dismiss();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            activity.progress = ProgressDialog.show(activity, null, activity.getResources().getString(R.string.please_wait), true);
            activity.progress.setCanceledOnTouchOutside(false);
        }

        @SuppressWarnings("deprecation")
        @Override

        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            view.loadUrl(url);
            return true;
        }
    }

    class HCONDUTYTASK extends AsyncTask {
        private ProgressDialog progressDialog;

        protected String fetchOnDutyData(String... voids) {
            // Runs on the worker thread; a null response skips decryption and is returned
            // unchanged.
            String response = NetworkHelper.GET("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/hc_onDuty");
            if (response != null)
                response = rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD");

            return response;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchOnDutyData((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showResult((String) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(HonorableJudgeNotHoldingCountActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        /**
         * Closes the wait dialog before any alert so the two never stack. A null result only
         * closes the dialog and shows nothing else; a result after the screen is destroyed is dropped.
         */
        protected void showResult(String result) {
            if (isDestroyed()) return;
            super.onPostExecute(result);
            progressDialog.cancel();
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing status, result or response key throws JSONException, which the
                    // catch turns into the technical-issue alert. Example:
                    // {"status":"TRUE","result":"x"} loads the document because the comparison
                    // ignores case, while {"status":"false","response":"No data"} shows an alert
                    // reading No data.
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        String pdfLink = jsonObject.getString("result");
                        webview.requestFocus();
                        webview.getSettings().setJavaScriptEnabled(true);
                        // The returned link is placed after the viewer's url parameter so the
                        // document is rendered by the Google Docs viewer inside this view.
                        webview.loadUrl("https://docs.google.com/gview?embedded=true&url="+pdfLink);
                        webview.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                view.loadUrl(url);
                                return true;
                            }
                        });
                        webview.setWebChromeClient(new WebChromeClient() {
                            // Shows loadingDialog on every progress report below 100 and dismisses
                            // it at 100, so it covers the whole page load.
                            public void onProgressChanged(WebView view, int progress) {
                                if (progress < 100) {
                                    loadingDialog.show();
                                }
                                if (progress == 100) {
                                    loadingDialog.dismiss();
                                }   } });
                    } else
                        new CommomBehav(HonorableJudgeNotHoldingCountActivity.this).getAlertDialogSingleButton(jsonObject.getString("response"));

                } catch (Exception ex) {
                    Log.d("TAG", " " + ex);
                    new CommomBehav(HonorableJudgeNotHoldingCountActivity.this).getAlertDialogSingleButton(getString(R.string.some_technical_issue_occur));
                }
            }
        }
    }
}
