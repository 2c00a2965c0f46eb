/*
 * Fetches the newest app version in the background, decrypts the reply with RNCryptorNative, and
 * on the main thread compares it with the app_version string resource. When the service's version
 * is higher, a dialog that cannot be cancelled shows the service's message, and its Ok button
 * opens the app's store page. Errors in reading the JSON or the version numbers are printed and
 * show nothing.
 */
package fenrivan.com.fenrivan.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import fenrivan.com.fenrivan.R;
import tgio.rncryptor.RNCryptorNative;

/*
 * This AsyncTask Class fire for check important update of mobile App*/

public class VersionCheck extends AsyncTask<Object, Void, String> {
    private Activity activity;
    private RNCryptorNative rnCryptorNative = new RNCryptorNative();

    public VersionCheck(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Object... params) {
        String versionUrl = "http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/getAppVersion";
        String response = NetworkHelper.GET(versionUrl);
        // The reply is decrypted with a fixed password string; the plaintext is expected to be the
        // JSON read in onPostExecute.
        return rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD");
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                // Only the first entry of result is used. Versions compare as doubles: ANDROID_VER
                // 2.1 against app_version 2.0 shows the dialog; equal or lower shows nothing.
                double appVersion = Double.parseDouble(jsonArray.getJSONObject(0).getString("ANDROID_VER"));
                double currentAppVersion = Double.parseDouble(activity.getString(R.string.app_version));
                // isFinishing keeps a dialog from being shown for an activity that is closing.
                if (appVersion > currentAppVersion && !activity.isFinishing()) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setTitle(activity.getString(R.string.app_name));
                    alertDialogBuilder.setMessage(jsonObject.getString("message"));
                    alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                        }
                    });
                    alertDialogBuilder.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
