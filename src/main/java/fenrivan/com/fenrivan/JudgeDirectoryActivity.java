/*
 * Fetches the location of a telephone directory document from a web service and shows it in this
 * activity's WebView through an embedded document viewer. onCreate builds the dialogs and views,
 * then starts GetJudgeDirectoryTask if the network check passes and otherwise shows a
 * single-button alert. The task downloads and decrypts the response off the main thread. On the
 * main thread it parses JSON "status" and "result" fields. On a true status it loads the result
 * and attaches clients that keep navigation in the WebView and tie loadingDialog to page progress.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import fenrivan.com.fenrivan.utils.NetworkHelper;

import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

public class JudgeDirectoryActivity extends Activity {

	private CommomBehav mCommonBehav ;
	private WebView webView;
	private RelativeLayout header;
	private TextView headertext;
	ProgressDialog pageDialog,loadingDialog;
	private RNCryptorNative rnCryptorNative;
	String extraTitle = null;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.supreme_court_calendar_activity);
		// Non-cancellable, and driven only by the WebChromeClient attached after a successful
		// fetch; the task has its own dialog for the network phase.
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("Loading Data...");
		loadingDialog.setCancelable(false);

		rnCryptorNative = new RNCryptorNative();
		mCommonBehav = new CommomBehav(this);
		header = (RelativeLayout)findViewById(R.id.header);
		headertext = (TextView)findViewById(R.id.headertext);
		headertext.setText("Delhi High Court Telephone Directory");
		webView = (WebView)findViewById(R.id.webView);
		
		// check network connection
		if (mCommonBehav.isNetworkConnected(this)) {
			// An empty String array is passed; getResponse ignores its parameters and calls one
			// fixed endpoint.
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
			progressDialog = new ProgressDialog(JudgeDirectoryActivity.this);
			progressDialog.setMessage("Please wait...");
			progressDialog.show();
		}

		@Override
		protected String doInBackground(Object[] objects) {
			// The raw AsyncTask hands over its arguments as Object[]. The cast holds because
			// execute received a String[].
			return getResponse((String[]) objects);
		}

		protected String getResponse(String... params) {
			String result = NetworkHelper.GET("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/judgeDirectory");
			// A null response skips decryption and reaches showJudgeDirectory, which then only
			// closes the dialog.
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
			progressDialog.cancel();
			String link = null;
			// Null data, a status other than "true" (compared case-insensitively) or any parse
			// exception leaves the WebView empty; exceptions are only logged.
			if (data != null) {
				try {
					JSONObject jsonObject = new JSONObject(data);
					String status = jsonObject.getString("status");
					if (status.equalsIgnoreCase("true")) {
						link = jsonObject.getString("result");
						webView.requestFocus();
						webView.getSettings().setJavaScriptEnabled(true);
						webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + link);
						webView.setWebViewClient(new WebViewClient() {
							// Followed links reload in this same WebView, and returning true marks
							// them as handled.
							public boolean shouldOverrideUrlLoading(WebView view, String link) {
								view.loadUrl(link);
								return true;
							}

						});
						webView.setWebChromeClient(new WebChromeClient() {
							public void onProgressChanged(WebView view, int progress) {
								// Progress below 100 shows loadingDialog and exactly 100 dismisses
								// it.
								if (progress < 100) {
									loadingDialog.show();
								}
								if (progress == 100) {
									loadingDialog.dismiss();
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


	public class myWebClient extends WebViewClient
	{
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			try{
				// Each page start creates a new dialog and overwrites the previous reference; any
				// exception while creating it is swallowed.
				pageDialog = ProgressDialog.show(JudgeDirectoryActivity.this, null, getResources().getString(R.string.please_wait), true);
				pageDialog.setCanceledOnTouchOutside(false);
			}
			catch (Exception e) {
			}

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			view.loadUrl(url);
			return true;

		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			try{
				pageDialog.dismiss();
			}
			catch (Exception e) {
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try{
			// pageDialog stays null until a page start creates it; the catch absorbs that case.
			pageDialog.dismiss();
		}
		catch (Exception e) {
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		try{
			pageDialog.dismiss();
			// webView.onPause is in the same try, so it is skipped when dismissing pageDialog
			// throws first.
			webView.onPause();
		}
		catch (Exception e) {
		}
	}
}
