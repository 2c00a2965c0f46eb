/*
 * Activity form of the High Court calendar viewer. It reads the LINK extra from its Intent, titles
 * the header, and loads the link into a WebView through the Google Docs embedded viewer. The
 * WebView keeps navigation to itself and drives a non-cancelable loading dialog from page
 * progress. The nested GetJudgeDirectoryTask fetches and decrypts a judge-directory reply and, on
 * a true status, loads its result URL into the activity's WebView through its activity field.
 */
package fenrivan.com.fenrivan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fenrivan.com.fenrivan.utils.NetworkHelper;

import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

public class HighCourtCalenderLinkActivity extends Activity {

    private WebView webView;
    private TextView headertext;
    private RelativeLayout header;
    private CommomBehav mCommonBehav;
    private RNCryptorNative rnCryptorNative;
    ProgressDialog pageProgress;
    ProgressDialog loadingDialog;

    /**
     * Set from the LINK extra in onCreate; stays null if the Intent has no extras or no such key.
     */
    String link;

    String defaultLink = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.supreme_court_calendar_activity);

        // The extras lookup and the dialog setup share one try. A null extras Bundle therefore
        // throws before loadingDialog is created, and the error is only logged.
        try {
            link = getIntent().getExtras().getString("LINK");
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("Loading Data...");
            loadingDialog.setCancelable(false);

        } catch (Exception e) {
            Log.d("TAG", " " + e);
        }

        rnCryptorNative = new RNCryptorNative();
        mCommonBehav = new CommomBehav(this);

        header = (RelativeLayout) findViewById(R.id.header);
        headertext = (TextView) findViewById(R.id.headertext);
        headertext.setText("High Court Calender");

        webView = (WebView) findViewById(R.id.webView);

        webView.requestFocus();
        webView.getSettings().setJavaScriptEnabled(true);

        // The link is percent-encoded into the viewer's url parameter, e.g. & becomes %26, so its
        // query stays intact.
        webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(link));
        // Returning true after loadUrl keeps each navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // Shown on each update below 100 and dismissed at exactly 100.
                if (progress < 100) {
                    loadingDialog.show();
                }
                if (progress == 100) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // pageProgress is assigned only in myWebClient.onPageStarted, so the catch absorbs a null
        // here.
        try {
            pageProgress.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // When dismiss throws, webView.onPause is skipped because both share this try.
        try {
            pageProgress.dismiss();
            webView.onPause();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Unlike the fragment versions, onPageStarted here has no try, so a failure while showing the
     * dialog propagates out of the callback.
     */
    public class myWebClient extends WebViewClient {
        @Override

        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            pageProgress = ProgressDialog.show(HighCourtCalenderLinkActivity.this, null, getResources().getString(R.string.please_wait), true);
            pageProgress.setCanceledOnTouchOutside(false);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                pageProgress.dismiss();
            } catch (Exception e) {
            }

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
            view.loadUrl(urlNewString);
            return true;
        }
    }


    /**
     * Shows the judge directory's result URL in the activity's WebView. Every access to the
     * activity goes through the activity field, which must be assigned before execute:
     * onPreExecute builds the dialog from it, and fetchJudgeDirectory decrypts with its
     * rnCryptorNative.
     */
    class GetJudgeDirectoryTask extends AsyncTask {

        private ProgressDialog progressDialog;

        HighCourtCalenderLinkActivity activity;

        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchJudgeDirectory((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleResult((String) o);
        }

        protected String fetchJudgeDirectory(String... urls) {
            // A null response skips decryption, and handleResult then only closes the dialog.
            String response = NetworkHelper.GET("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/judgeDirectory");
            if (response != null) {
                return activity.rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD");
            } else
                return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        protected void handleResult(String response) {
            super.onPostExecute(response);
            progressDialog.cancel();

            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equalsIgnoreCase("true")) {
                        // result is a single URL string, wrapped in the embedded viewer in the
                        // same way as the LINK extra in onCreate.
                        String url = jsonObject.getString("result");
                        activity.webView.requestFocus();
                        activity.webView.getSettings().setJavaScriptEnabled(true);

                        activity.webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url));
                        activity.webView.setWebViewClient(new WebViewClient() {
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                view.loadUrl(url);
                                return true;
                            }
                        });

                        // Replaces the chrome client set in onCreate, reusing the activity's
                        // loadingDialog to show progress.
                        activity.webView.setWebChromeClient(new WebChromeClient() {
                            public void onProgressChanged(WebView view, int progress) {
                                if (progress < 100) {
                                    activity.loadingDialog.show();
                                }
                                if (progress == 100) {
                                    activity.loadingDialog.dismiss();
                                }
                            }
                        });

                    }
                } catch (Exception e) {
                    // A false status has no visible effect, and JSON errors are only logged.
                    Log.d("TAG", " " + e);
                }
            }
        }
    }
}
