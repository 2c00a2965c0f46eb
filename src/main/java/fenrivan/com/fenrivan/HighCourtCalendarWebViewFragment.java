/*
 * Shows the Supreme Court calendar. onCreateView checks connectivity and starts
 * GetSupremeCourtCalendar, which fetches and decrypts a JSON reply off the main thread. On a true
 * status it loads the returned document URL into the WebView through the Google Docs embedded
 * viewer. The WebView's clients are configured only after that reply arrives, and progress_dialog
 * follows page load progress. Errors and false statuses appear as single-button alerts.
 */
package fenrivan.com.fenrivan;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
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

import fenrivan.com.fenrivan.utils.NetworkHelper;

import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

public class HighCourtCalendarWebViewFragment extends Fragment {

    private WebView webView;
    private CommomBehav mCommonBehav;
    private ProgressDialog progress_dialog;
    private RNCryptorNative rnCryptorNative;
    ProgressDialog pageProgress;
    String link = null;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.calendar_web_view_fragment_layout, container, false);

        rnCryptorNative = new RNCryptorNative();
        mCommonBehav = new CommomBehav(getActivity());

        NavigationDrawerActivity.title.setText("Supreme Court Calendar");
        NavigationDrawerActivity.addCaseTxt.setVisibility(View.GONE);

        // Created here, but shown and dismissed only by the WebChromeClient installed in
        // showCalendar. Because it is not cancelable, only progress reaching 100 closes it.
        progress_dialog = new ProgressDialog(getActivity());
        progress_dialog.setMessage("Loading Data...");
        progress_dialog.setCancelable(false);

        webView = (WebView) rootView.findViewById(R.id.webView);

        // With no connection no task runs, so the WebView stays blank and only the alert appears.
        if(mCommonBehav.isNetworkConnected(getActivity())){
            new GetSupremeCourtCalendar().execute(new String[0]);
        }
        else {
            mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // pageProgress is set only by myWebClient.onPageStarted, so a null here is absorbed by
            // the catch.
            pageProgress.dismiss();
        }catch (Exception e){}
    }

    @Override
    public void onPause() {
        super.onPause();
        // dismiss and webView.onPause share one try, so an exception from dismiss skips pausing
        // the WebView.
        try {
            pageProgress.dismiss();
            webView.onPause();
        }catch (Exception e){}
    }


    /**
     * Pairs a please-wait dialog with page start and finish, keeping it in pageProgress for the
     * lifecycle methods.
     */
    public class myWebClient extends WebViewClient
    {
        @Override

        public void onPageStarted(WebView view, String url, Bitmap favicon)

        {
            try {

                pageProgress = ProgressDialog.show(getActivity(), null, getResources().getString(R.string.please_wait), true);
                pageProgress.setCanceledOnTouchOutside(false);
            }catch (Exception e){}
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                pageProgress.dismiss();
            }catch (Exception e){}

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
            view.loadUrl(urlNewString);
            return true;
        }
    }

    /**
     * Makes the single calendar request: fetchCalendar runs on a background thread, while
     * onPreExecute and showCalendar run on the main thread.
     */
    class GetSupremeCourtCalendar extends AsyncTask {

        private ProgressDialog progressDialog;

        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchCalendar((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            showCalendar((String) o);
        }

        protected String fetchCalendar(String... urls) {
            // A null response is returned unchanged, so showCalendar only closes the dialog.
            String response = NetworkHelper.GET("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/getSupremeCourtCalendar");
            if (response != null) {
                return rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD");
            } else
                return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built in onPreExecute, so execute must be called while the fragment is attached to
            // an activity.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        protected void showCalendar(String response) {
            // Returns early if the fragment was detached during the request, because the WebView,
            // getString and the alerts need a live activity.
            if (!isAdded()) return;
            super.onPostExecute(response);
            progressDialog.cancel();

            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equalsIgnoreCase("true")) {

                        // On success, result is a single document URL string rather than an array
                        // of entries.
                        String url = jsonObject.getString("result");

                        webView.requestFocus();
                        webView.getSettings().setJavaScriptEnabled(true);

                        // result is percent-encoded into the viewer's url parameter, so characters
                        // such as ? and & in it are not read as the viewer's own parameters.
                        webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url));
                        webView.setWebViewClient(new WebViewClient() {
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                view.loadUrl(url);
                                return true;
                            }
                        });

                        webView.setWebChromeClient(new WebChromeClient() {
                            public void onProgressChanged(WebView view, int progress) {
                                // Shown on each update below 100 and dismissed at exactly 100, so
                                // the dialog stays up for the whole page load.
                                if (progress < 100) {
                                    progress_dialog.show();
                                }
                                if (progress == 100) {
                                    progress_dialog.dismiss();
                                }
                            }
                        });

                    }else {
                     mCommonBehav.getAlertDialogSingleButton(jsonObject.getString("response"));
                    }

                }catch (Exception e){
                    // Any JSON error, such as a missing status or result key, is logged and
                    // reported with the generic technical-issue alert.
                    Log.d("TAG"," "+e);
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.some_technical_issue_occur));
                }
            }
        }
    }
}
