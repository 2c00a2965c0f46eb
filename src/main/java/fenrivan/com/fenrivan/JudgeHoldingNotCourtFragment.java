/*
 * Shows a document in the navigation drawer's content area; its location comes from an encrypted
 * on-duty web service response. onCreateView hides the layout's own header, writes a fixed heading
 * into the shared drawer title and hides the drawer's add-case text. It then starts HCONDUTYTASK
 * with no connectivity check. The task fetches and decrypts in the background, then parses JSON
 * "status" and "result" on the main thread. When the status is true it loads the result through an
 * embedded document viewer, with clients that keep navigation in the WebView and tie
 * progress_dialog to load progress. onDestroyView clears history and destroys the WebView.
 */
package fenrivan.com.fenrivan;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import fenrivan.com.fenrivan.utils.NetworkHelper;

import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

public class JudgeHoldingNotCourtFragment extends Fragment {
    /**
     * Assigned only inside the myWebViewClient inner class.
     */
    private ProgressDialog progress;
    /**
     * The non-cancellable page-load dialog, separate from the task's own dialog for the network
     * phase.
     */
    private ProgressDialog progress_dialog;
    private WebView webview;
    private RelativeLayout header;
    private CommomBehav mCommonBehav;
    private RNCryptorNative rnCryptorNative;

    // default constructor
    public JudgeHoldingNotCourtFragment() {
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.importantlinkswebviewlayout, container, false);
        mCommonBehav = new CommomBehav(getActivity());
        rnCryptorNative = new RNCryptorNative();
        header = (RelativeLayout) view.findViewById(R.id.header);
        // The drawer activity supplies the visible heading, so the layout's own header is hidden.
        header.setVisibility(View.GONE);
        progress_dialog = new ProgressDialog(getActivity());
        progress_dialog.setMessage("Loading Data...");
        progress_dialog.setCancelable(false);

        webview = (WebView) view.findViewById(R.id.webView);

        NavigationDrawerActivity.title.setText("Hon'ble judge not holding court");
        // NavigationDrawerActivity exposes these views as static fields, so this fragment changes
        // the host's toolbar directly.
        NavigationDrawerActivity.addCaseTxt.setVisibility(View.GONE);
        // Runs on every view creation, so returning to this fragment from the back stack fetches
        // the document again.
        new HCONDUTYTASK().execute(new String[0]);

        return view;
    }

    class HCONDUTYTASK extends AsyncTask {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Object[] objects) {
            // The raw AsyncTask passes Object[]; the cast holds because execute received a
            // String[].
            return getResponse((String[]) objects);
        }

        protected String getResponse(String... params) {
            // This path differs from the directory fetch; a null response skips decryption and is
            // returned as null.
            String result = NetworkHelper.GET("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/hc_onDuty");
            if (result != null) {
                result = rnCryptorNative.decrypt(result, "ENCRYPTION_PASSWORD");

            }
            return result;
        }

        @Override
        protected void onPostExecute(Object object) {
            showOnDutyDocument((String) object);
        }

        protected void showOnDutyDocument(String data) {
            super.onPostExecute(data);
            // Cancelled before parsing, so it closes even on null or malformed data.
            progressDialog.cancel();
            String link = null;
            if (data != null) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String status = jsonObject.getString("status");
                    // Compared case-insensitively; any other value, or a parse exception that is
                    // only logged, leaves the WebView empty.
                    if (status.equalsIgnoreCase("true")) {
                        link = jsonObject.getString("result");
                        // calling webview for judge on duty
                        webview.requestFocus();
                        webview.getSettings().setJavaScriptEnabled(true);
                        // The result string is appended as-is as the viewer's url parameter, so
                        // the viewer fetches the document itself.
                        webview.loadUrl("https://docs.google.com/gview?embedded=true&url=" + link);
                        // Attached after loadUrl; followed links reload in this WebView, and
                        // returning true marks them as handled.
                        webview.setWebViewClient(new WebViewClient() {
                            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                                view.loadUrl(link);
                                return true;
                            }

                        });
                        webview.setWebChromeClient(new WebChromeClient() {
                            public void onProgressChanged(WebView view, int progress) {
                                // Any progress below 100 shows progress_dialog and exactly 100
                                // dismisses it, so each completed load hides it.
                                if (progress < 100) {
                                    progress_dialog.show();
                                }
                                if (progress == 100) {
                                    progress_dialog.dismiss();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.d("TAG", " " + e);
                }
            }
        }
    }

    class myWebViewClient extends WebViewClient {
        JudgeHoldingNotCourtFragment fragment = null;
        // define function for onPageStarted
        public void onPageStarted(WebView webview, String url, Bitmap favicon) {
            // progress bar show here
            fragment.progress = ProgressDialog.show(fragment.getActivity(), null, fragment.getResources().getString(R.string.please_wait), true);
            fragment.progress.setCanceledOnTouchOutside(false);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        // define function for onPageFinished
        public void onPageFinished(WebView view, String url) {
            // progress bar dismiss here
            fragment.progress.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // History is cleared before destroy because the WebView must not be used after destroy.
        webview.clearHistory();
        webview.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return false;
        }
    }
}
