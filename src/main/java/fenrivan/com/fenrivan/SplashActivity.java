/*
 * Shows a splash screen and checks the app version each time it resumes. A background task fetches
 * an encrypted version record, decrypts it off the main thread, and compares its ANDROID_VER with
 * the app_version string resource. If the server version is higher, a dialog that cannot be
 * cancelled sends the user to the app's store page. Otherwise, and also when the status is not
 * "true" or parsing throws, a new thread waits one second and opens a screen chosen from the
 * stored user id, name and type. The decryptor is made in onCreate and read by the task on its
 * worker thread.
 */
package fenrivan.com.fenrivan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;

import fenrivan.com.fenrivan.utils.NetworkHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

/*This Class for check App Version*/

public class SplashActivity extends Activity {
    /**
     * Set in onCreate, which runs before onResume starts the task, so doInBackground finds it
     * ready.
     */
    private RNCryptorNative rnCryptorNative;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        rnCryptorNative = new RNCryptorNative();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new task is made on each resume because one AsyncTask instance can run only once.
        new Versioncheck(this).execute();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing here removes the splash once another screen covers it, so pressing Back on the
        // next screen does not come back to this one.
        finish();
    }

  /*
       * This AsyncTask Class fire for check important update of mobile App*/

    class Versioncheck extends AsyncTask {
        private String currentVersion;
        private Activity activity;
        private ProgressDialog progressDialog;

        /**
         * Runs on the main thread from onResume, so the dialog is built there. A touch outside it
         * does not close it.
         */
        public Versioncheck(Activity activity) {
            this.activity = activity;
            currentVersion = activity.getString(R.string.app_version);
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.please_wait));
            progressDialog.setCanceledOnTouchOutside(false);
        }


        @Override
        protected String doInBackground(Object... params) {
            String versionUrl = "http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/getAppVersion";
            String response = NetworkHelper.GET(versionUrl);
            // A null reply becomes an empty string, not null, so the null check in onPostExecute
            // passes. Parsing "" as JSON then throws, and the catch branch still routes the user
            // onward.
            response = response != null ? rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD") : "";
            return response;

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before doInBackground starts. onPostExecute cancels it before doing anything
            // else.
            progressDialog.show();
        }


        @Override
        protected void onPostExecute(Object response) {
            super.onPostExecute(response);
            progressDialog.cancel();
            if (response != null) {
                try {
                    // The expected reply looks like
                    // {"status":"true","message":...,"result":[{"ANDROID_VER":"..."}]}. The status
                    // is compared without regard to case.
                    JSONObject jsonObject = new JSONObject(response.toString());
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        // Only the first entry of result is read. An empty array throws here and
                        // falls to the catch branch.
                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                        // Both versions are parsed as doubles. For example, server "2.1" against
                        // app "2.0" gives 2.1 > 2.0 and shows the update dialog, and "1.10" parses
                        // as 1.1. A value that is not a number throws NumberFormatException, which
                        // the catch branch below handles.
                        double appVersion = Double.parseDouble(jsonObject1.getString("ANDROID_VER"));
                        double currentAppVersion = Double.parseDouble(getString(R.string.app_version));
                        if (appVersion > currentAppVersion) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                            // With no cancel and only one button, the user's only way out of this
                            // dialog is the store page. The splash does not route on from here.
                            alertDialogBuilder.setCancelable(false);
                            alertDialogBuilder.setTitle(activity.getString(R.string.app_name));
                            alertDialogBuilder.setMessage(jsonObject.getString("message"));
                            alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The running app's own package name builds the store details
                                    // URL.
                                    final String appPackageName = activity.getPackageName();
                                    try {
                                        // ACTION_VIEW on an https URL lets the system choose which
                                        // app opens it. ActivityNotFoundException is thrown if no
                                        // app can.
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                    } catch (android.content.ActivityNotFoundException anfe) {
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                    }
                                }
                            });
                            alertDialogBuilder.show();

                        } else {
                            // A plain thread holds the splash for one second and then calls the
                            // activity's startActivity from that thread.
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(1000);
                                        // Routing order: a non-blank user id with type EMP goes to
                                        // the employee dashboard. Otherwise a non-blank user name
                                        // with ADV goes to the disclaimer, and with JUDGE to the
                                        // judge report. Anything else, including no stored login,
                                        // goes to the guest dashboard. All type checks ignore
                                        // case.
                                        if (SharedPref.getUserId(SplashActivity.this).trim().length() > 0 && SharedPref.getUserType(SplashActivity.this).equalsIgnoreCase("EMP")) {
                                            startActivity(new Intent(SplashActivity.this, EmployeeDashBoardActivity.class));
                                        } else if (SharedPref.getUserName(SplashActivity.this).trim().length() > 0 && SharedPref.getUserType(SplashActivity.this).equalsIgnoreCase("ADV")) {
                                            startActivity(new Intent(SplashActivity.this, DisclamerActivity.class));
                                        } else if (SharedPref.getUserName(SplashActivity.this).trim().length() > 0 && SharedPref.getUserType(SplashActivity.this).equalsIgnoreCase("JUDGE")) {
                                            startActivity(new Intent(SplashActivity.this, JudgeReportActivity.class));
                                        } else {
                                            startActivity(new Intent(SplashActivity.this, GuestDashBoardActivity.class));
                                        }

                                    } catch (InterruptedException e) {
                                        // If the wait is interrupted, no screen is started and the
                                        // splash stays up.
                                        e.printStackTrace();
                                    }
                                }
                            });
                            thread.start();

                        }
                    } else {
                        // When the server status is not "true", the version check does not block
                        // entry. The same delayed routing runs.
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                    if (SharedPref.getUserId(SplashActivity.this).trim().length() > 0 && SharedPref.getUserType(SplashActivity.this).equalsIgnoreCase("EMP")) {
                                        startActivity(new Intent(SplashActivity.this, EmployeeDashBoardActivity.class));
                                    } else if (SharedPref.getUserName(SplashActivity.this).trim().length() > 0 && SharedPref.getUserType(SplashActivity.this).equalsIgnoreCase("ADV")) {
                                        startActivity(new Intent(SplashActivity.this, DisclamerActivity.class));
                                    } else if (SharedPref.getUserName(SplashActivity.this).trim().length() > 0 && SharedPref.getUserType(SplashActivity.this).equalsIgnoreCase("JUDGE")) {
                                        startActivity(new Intent(SplashActivity.this, JudgeReportActivity.class));
                                    } else {
                                        startActivity(new Intent(SplashActivity.this, GuestDashBoardActivity.class));
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        thread.start();
                    }
                } catch (Exception e) {
                    // Any failure while reading the reply also leads to the same delayed routing,
                    // whether it is an empty reply, a missing key or a version that is not a
                    // number.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                                if (SharedPref.getUserId(SplashActivity.this).trim().length() > 0 && SharedPref.getUserType(SplashActivity.this).equalsIgnoreCase("EMP")) {
                                    startActivity(new Intent(SplashActivity.this, EmployeeDashBoardActivity.class));
                                } else if (SharedPref.getUserName(SplashActivity.this).trim().length() > 0 && SharedPref.getUserType(SplashActivity.this).equalsIgnoreCase("ADV")) {
                                    startActivity(new Intent(SplashActivity.this, DisclamerActivity.class));
                                } else if (SharedPref.getUserName(SplashActivity.this).trim().length() > 0 && SharedPref.getUserType(SplashActivity.this).equalsIgnoreCase("JUDGE")) {
                                    startActivity(new Intent(SplashActivity.this, JudgeReportActivity.class));
                                } else {
                                    startActivity(new Intent(SplashActivity.this, GuestDashBoardActivity.class));
                                }
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();

                            }
                        }
                    }).start();
                }
            }
        }
    }
}
