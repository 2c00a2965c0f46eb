/*
 * Displays a calendar document by loading the link from the LINK argument through the Google Docs
 * embedded viewer in a WebView. onCreateView reads the argument and builds the viewer URL. It also
 * installs a WebViewClient that keeps navigation inside the WebView and a WebChromeClient that
 * ties a blocking loading dialog to page progress. onPause and onDestroy dismiss pageProgress and
 * pause the WebView, and any exception there is swallowed.
 */
package fenrivan.com.fenrivan;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import tgio.rncryptor.RNCryptorNative;

public class HighCourtCalendarLinkFragment extends Fragment {

    ProgressDialog pageProgress;
    private WebView webView;
    Bundle args;
    private CommomBehav mCommonBehav;
    ProgressDialog loadingDialog;
    RelativeLayout header;
    /**
     * Stays null when the fragment was created without arguments.
     */
    String link = null;
    private RNCryptorNative rnCryptorNative;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.calendar_web_view_fragment_layout, container, false);
        rnCryptorNative = new RNCryptorNative();
        mCommonBehav = new CommomBehav(getActivity());
        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setMessage("Loading Data...");
        // Not cancelable, so the user cannot close it while the page loads; it closes only when
        // progress reaches 100.
        loadingDialog.setCancelable(false);
        header = (RelativeLayout) rootView.findViewById(R.id.header);
        header.setVisibility(View.GONE);

        NavigationDrawerActivity.title.setText("High Court Calendar");
        NavigationDrawerActivity.addCaseTxt.setVisibility(View.GONE);

        args = getArguments();
        if (args != null) {
            link = args.getString("LINK");
        }

        webView = (WebView) rootView.findViewById(R.id.webView);
        webView.requestFocus();
        webView.getSettings().setJavaScriptEnabled(true);

        // The link is percent-encoded so that its own query characters stay inside the viewer's
        // url parameter, e.g. & becomes %26.
        webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(link));
        // Returning true after loadUrl keeps each clicked link inside this WebView instead of
        // handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // show runs on each update below 100 and dismiss runs at exactly 100, e.g. updates
                // of 10 and 60 keep the dialog up and 100 closes it.
                if (progress < 100) {
                    loadingDialog.show();
                }
                if (progress == 100) {
                    loadingDialog.dismiss();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // pageProgress is assigned only in myWebClient.onPageStarted, so it can be null here;
            // the catch absorbs the resulting exception.
            pageProgress.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Both calls share one try, so when dismiss throws, webView.onPause is skipped.
            pageProgress.dismiss();
            webView.onPause();
        } catch (Exception e) {
        }
    }


    /**
     * Shows a please-wait dialog from page start to page finish and keeps it in pageProgress so
     * the lifecycle methods can dismiss it.
     */
    public class myWebClient extends WebViewClient {
        @Override

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            try {
                pageProgress = ProgressDialog.show(getActivity(), null, getResources().getString(R.string.please_wait), true);
                pageProgress.setCanceledOnTouchOutside(false);
            } catch (Exception e) {
            }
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
}
