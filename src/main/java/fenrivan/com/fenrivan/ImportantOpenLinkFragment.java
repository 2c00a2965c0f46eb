/*
 * Shows one web page inside the navigation drawer's content area, using the "TITLE" and "LINK"
 * strings from the fragment's arguments. onCreateView sets up a back button that swaps
 * ImportantLinksFragment into the content frame and writes the shared drawer title. It configures
 * and loads the WebView only when arguments exist. MyWebViewClient keeps every followed link
 * inside this WebView and sends PDF URLs through an embedded document viewer. ChromeClient shows
 * the shared progressDialog while a page loads and hides it at 100 percent.
 */
package fenrivan.com.fenrivan;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

public class ImportantOpenLinkFragment extends Fragment {
    private Button back_button;
    private WebView webview;
    private ProgressDialog progressDialog;
    String title, link;
    FragmentTransaction transaction;
    private Fragment fragment;

    /**
     * Called to have the fragment instantiate its user interface view.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.important_links_open_fragment_layout, container, false);
        back_button = (Button) view.findViewById(R.id.back_button);

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click builds a new list fragment. Adding to the back stack lets the back
                // key return to this page. commitAllowingStateLoss does not throw if the activity
                // has already saved its state.
                fragment = new ImportantLinksFragment();
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack("ImportantLinksFragment");
                transaction.replace(R.id.content_frame, fragment);
                transaction.commitAllowingStateLoss();
            }
        });
        webview = (WebView) view.findViewById(R.id.webView);
        // Created once per view and shared by both client classes below; only ChromeClient shows
        // or dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.please_wait));

        // retrieve data from bundle
        Bundle bundle = getArguments();
        // Without arguments the WebView stays blank and only a fallback title is set.
        if (bundle!=null){
            title = bundle.getString("TITLE");
            link = bundle.getString("LINK");
            //set title
            NavigationDrawerActivity.title.setText(title);
            webview.setWebViewClient(new MyWebViewClient());
            webview.setWebChromeClient(new ChromeClient());
            webview.getSettings().setLoadsImagesAutomatically(true);
            webview.getSettings().setJavaScriptEnabled(true);
            webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webview.getSettings().setBuiltInZoomControls(false);
            webview.getSettings().setSupportZoom(false);
            webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webview.getSettings().setAllowFileAccess(true);
            webview.getSettings().setDomStorageEnabled(true);
            webview.loadUrl(link);
        } else {
            //set title
            NavigationDrawerActivity.title.setText(getString(R.string.public_link));
        }
        return view;
    }

    public class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // PDF links are opened through the Google Docs viewer
            if ((request.getUrl().toString().contains(".pdf")) || (request.getUrl().toString().contains(".PDF"))) {
                webview.loadUrl("https://docs.google.com/gview?embedded=true&url=" + request.getUrl().toString());
            } else {
                webview.loadUrl(request.getUrl().toString());
            }
            // Returning true tells the WebView this client handled the navigation, which is why
            // both branches call loadUrl themselves.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Only resets the dialog text; showing and hiding are left to
            // ChromeClient.onProgressChanged.
            progressDialog.setMessage(getString(R.string.please_wait));

        }
    }

    // create new class for chrome client
    public class ChromeClient extends WebChromeClient {
        public void onProgressChanged(WebView view, int progress) {
            // Any progress below 100 shows the dialog and exactly 100 dismisses it, so a finished
            // load ends with the dialog hidden.
            if (progress < 100) {
                progressDialog.show();
            }
            if (progress == 100) {
                progressDialog.dismiss();
            }
        }
    }
}
