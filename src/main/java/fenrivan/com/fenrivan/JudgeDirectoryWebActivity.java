/*
 * Fetches the same encrypted directory record as the in-app viewer but hands the document to
 * another app instead of showing it here. onCreate puts an optional "TITLE" extra into the header.
 * It starts GetJudgeDirectoryTask if the network check passes and otherwise shows a single-button
 * alert. The task downloads and decrypts the response in the background, then parses the JSON
 * "status" and "result" fields on the main thread. On a true status it calls
 * openDirectoryInViewer, which fires an ACTION_VIEW intent for a viewer URL wrapping the link.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;

import fenrivan.com.fenrivan.custumviews.MyTextViewMedium;
import fenrivan.com.fenrivan.utils.NetworkHelper;

import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

public class JudgeDirectoryWebActivity extends Activity {
    private CommomBehav mCommonBehav;
    private WebView webview;
    private MyTextViewMedium title;
    private RNCryptorNative rnCryptorNative;
    String extraTitle;
    private Bundle extras;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.importantlinkswebviewlayout);

        rnCryptorNative = new RNCryptorNative();
        mCommonBehav = new CommomBehav(JudgeDirectoryWebActivity.this);
        extras = getIntent().getExtras();

        // Without extras, extraTitle stays null and the title view is given null text.
        if (extras != null) {
            extraTitle = extras.getString("TITLE");
        }

        webview = (WebView) findViewById(R.id.webView);
        title = (MyTextViewMedium) findViewById(R.id.title);
        title.setText(extraTitle);
        // checking internet
        if (mCommonBehav.isNetworkConnected(JudgeDirectoryWebActivity.this)) {
            // The empty array is ignored; the endpoint is fixed inside getResponse.
            new GetJudgeDirectoryTask().execute(new String[0]);
        } else {
            mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
        }
    }

    // fetch judge directory task
    class GetJudgeDirectoryTask extends AsyncTask {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(JudgeDirectoryWebActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Object[] objects) {
            // The raw AsyncTask passes Object[]; the cast holds because execute was given a
            // String[].
            return getResponse((String[]) objects);
        }

        protected String getResponse(String... params) {
            String result = NetworkHelper.GET("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/judgeDirectory");
            // A null response is returned undecrypted, and showJudgeDirectory then only closes the
            // dialog.
            if (result != null) {
                result = rnCryptorNative.decrypt(result, "ENCRYPTION_PASSWORD");

            }
            return result;
        }

        @Override
        protected void onPostExecute(Object object) {
            showJudgeDirectory((String) object);
        }

        protected void showJudgeDirectory(String data) {
            super.onPostExecute(data);
            // Closed before parsing, so it disappears even when the data is null or invalid.
            progressDialog.cancel();
            String link;
            if (data != null) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String status = jsonObject.getString("status");
                    // Compared case-insensitively, so "TRUE" also opens the viewer; any other
                    // status, or a parse exception, only leads to a log line.
                    if (status.equalsIgnoreCase("true")) {
                        link = jsonObject.getString("result");
                        openDirectoryInViewer(link);
                    }
                } catch (Exception e) {
                    Log.d("TAG", " " + e);
                }
            }
        }
    }

    // open the directory in the document viewer
    public void openDirectoryInViewer(String link) {
        // The result string becomes the viewer's url query parameter exactly as received.
        String viewerUrl = "http://drive.google.com/viewerng/viewer?embedded=true&url=" + link;
        // The system picks which installed app handles this ACTION_VIEW URI, and the new activity
        // opens over this one.
        Intent httpIntent = new Intent(android.content.Intent.ACTION_VIEW);
        //Set the Data of the Intent URI
        httpIntent.setData(Uri.parse(viewerUrl));
        //Fire it up
        startActivity(httpIntent);
    }


    public class MyWebViewClient extends WebViewClient{

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Defers to the base implementation, so this subclass does not change navigation.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
