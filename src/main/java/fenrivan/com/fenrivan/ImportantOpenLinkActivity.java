/*
 * Shows one web page named by the Intent that started it. onCreate reads the TITLE and LINK
 * extras, sets the heading, configures the WebView and loads the link only if isWebUrl accepts it.
 * ChromeClient ties a progress dialog to load progress, and MyWebViewClient keeps followed links
 * inside this view.
 */
package fenrivan.com.fenrivan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import fenrivan.com.fenrivan.custumviews.MyTextViewMedium;

public class ImportantOpenLinkActivity extends Activity {
    private WebView webview;
    private Bundle intentExtras;
    String pageTitle, linkUrl;

    private MyTextViewMedium title;
    private ProgressDialog progressDialog;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.importantlinkswebviewlayout);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        intentExtras = getIntent().getExtras();
        // Without extras both fields stay null; isWebUrl(null) is false, so the WebView stays
        // empty rather than failing.
        if (intentExtras != null) {
            pageTitle = intentExtras.getString("TITLE");
            linkUrl = intentExtras.getString("LINK");
        }
        webview = (WebView) findViewById(R.id.webView);
        title = (MyTextViewMedium) findViewById(R.id.title);
        title.setText(pageTitle);
        webview.setWebViewClient(new MyWebViewClient());
        webview.setWebChromeClient(new ChromeClient());
        webview.getSettings().setLoadsImagesAutomatically(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webview.getSettings().setBuiltInZoomControls(false);
        webview.getSettings().setSupportZoom(false);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setAllowFileAccess(false);
        webview.getSettings().setDomStorageEnabled(true);
        if (isWebUrl(linkUrl))
            webview.loadUrl(linkUrl);
    }

    private static boolean isWebUrl(String url) {
        if (url == null)
            return false;
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }



    public class ChromeClient extends WebChromeClient {

        public void onProgressChanged(WebView view, int progress) {
            // Called repeatedly during a load; the dialog shows on the first report below 100 and
            // is dismissed when a load reports 100.
            if (progress < 100) {
                progressDialog.show();
            }
            if (progress == 100) {
                progressDialog.dismiss();
            }
        }
    }

    public class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        // PDF links are opened through the Google Docs viewer
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // This overload exists from API 24 on; the match is on the whole address, so
            // a.b/x.pdf?id=1 also goes to the viewer, but a mixed-case .Pdf does not.
            if(request.getUrl().toString().contains(".pdf") || request.getUrl().toString().contains(".PDF"))
            webview.loadUrl("https://docs.google.com/gview?embedded=true&url="+request.getUrl().toString());
            else
                webview.loadUrl(request.getUrl().toString());


            // Returning true tells the WebView the navigation was handled here, since loadUrl
            // above already started it.
            return true;
        }

    }
}
