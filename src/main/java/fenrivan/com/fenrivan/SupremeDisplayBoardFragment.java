/*
 * Fragment form of the display board, hosted by NavigationDrawerActivity. When its view is
 * created, it sets the drawer title and hides the add-case text through that activity's static
 * views. If the network is up, it starts the task; otherwise it shows an alert. The task fetches
 * and decrypts the record on a background thread, then loads the returned URL into the WebView
 * with the same settings as the activity form.
 */
package fenrivan.com.fenrivan;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import fenrivan.com.fenrivan.utils.NetworkHelper;

import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

public class SupremeDisplayBoardFragment extends Fragment{
    private WebView webview;
    private RNCryptorNative rnCryptorNative;
    private CommomBehav mCommonBehav;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.supreme_display_board_fragment_layout, container, false);
        rnCryptorNative = new RNCryptorNative();
        mCommonBehav=new CommomBehav(getActivity());
        webview = (WebView) mView.findViewById(R.id.webView);
        // These are static views of NavigationDrawerActivity, so that activity must have set them
        // before this fragment's view is created.
        NavigationDrawerActivity.title.setText("Supreme Court Display Board");
        NavigationDrawerActivity.addCaseTxt.setVisibility(View.GONE);
        // The check and the fetch run on every view creation, so re-creating the view fetches
        // again.
        if(mCommonBehav.isNetworkConnected(getActivity()))
        {
            new GetSupremeCourtDisplayBoardTask().execute();
        }
        else
        {
            mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
        }

        return mView;
    }

    /**
     * Uses the default WebViewClient behaviour, which still keeps link navigation inside the
     * WebView once a client is set.
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
    class GetSupremeCourtDisplayBoardTask extends AsyncTask {
        private ProgressDialog progressDialog;

        @Override
        protected String doInBackground(Object... strings) {
            String URl = "http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/spremeCourtDisplaryBoard";
            String response = NetworkHelper.GET(URl);
            // A null reply is left null and skips decryption, and onPostExecute then does nothing.
            if (response != null)
                response = rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD");
            return response;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog uses the host activity obtained through getActivity(), since a fragment
            // is not a Context.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The dialog closes before parsing, whatever the outcome.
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
                        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                        webview.getSettings().setAllowFileAccess(false);
                        webview.getSettings().setDomStorageEnabled(true);
                        webview.loadUrl(URl_Web);
                    } else {
                       // Reuses the CommomBehav built in onCreateView to show the server's
                       // "response" text.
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
