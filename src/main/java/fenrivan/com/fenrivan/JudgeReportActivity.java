/*
 * Shows the judge's home menu. It fills the header with the stored judge prefix and name, and
 * wires each menu tile to start its own screen. Logout asks for confirmation first. LogoutJudge
 * then posts the stored user name encrypted with RNCryptorNative and decrypts the reply; if the
 * reply parses as JSON, it clears the default shared preferences and moves to the guest dashboard.
 * GetJudgeDirectoryTask fetches a directory link the same encrypted way and hands it to
 * openDirectoryInViewer. Each time the screen resumes, a VersionCheck task runs.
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
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import fenrivan.com.fenrivan.custumviews.MyTextViewMedium;
import fenrivan.com.fenrivan.utils.NetworkHelper;
import fenrivan.com.fenrivan.utils.VersionCheck;

import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

public class JudgeReportActivity extends Activity{

    private CommomBehav mCommonBehav;

    private MyTextViewMedium judgePrefix,judgeName;

    private LinearLayout judge_report_layout,judge_directory,judge_addcases,judge_reserved,judge_ecauselist,judge_wise_disposal_layout;

    private ImageView logout;

    // NATIVE CRYPTO
    private RNCryptorNative rnCryptorNative;

    /**
     * Binds the header and menu views, then attaches one click handler per tile. Of these
     * handlers, only logout leads to network work, and only after the confirmation dialog.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.judge_report_activity_layout);

        judgePrefix = (MyTextViewMedium) findViewById(R.id.judgePrefix);

        // NATIVE CRYPTO
        rnCryptorNative = new RNCryptorNative();

        mCommonBehav = new CommomBehav(JudgeReportActivity.this);

        judge_report_layout = (LinearLayout) findViewById(R.id.judge_report_layout);
        judge_wise_disposal_layout = (LinearLayout) findViewById(R.id.judge_wise_disposal_layout);
        judge_directory = (LinearLayout) findViewById(R.id.judge_directory);
        logout = (ImageView) findViewById(R.id.logout);

        judge_addcases = (LinearLayout) findViewById(R.id.judge_addcases);
        judge_reserved = (LinearLayout) findViewById(R.id.judge_reserved);

        judge_ecauselist = (LinearLayout) findViewById(R.id.judge_ecauselist);
        judgeName = (MyTextViewMedium)findViewById(R.id.judgeName);
        // Any exception while reading the stored prefix or name is swallowed here, so the header
        // simply keeps its layout text and onCreate carries on wiring the tiles.
        try{
          judgePrefix.setText( SharedPref.getJudgePrefix(this));
        judgeName.setText(SharedPref.getJudgeName(this));
    }catch(Exception ex){}

        judge_wise_disposal_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(JudgeReportActivity.this,JudgeWiseDisposalActivity.class);
                startActivity(intent);
            }
        });

        judge_addcases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(JudgeReportActivity.this,JudgeAddCasesActivity.class);

                startActivity(intent);
            }
        });

        judge_reserved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JudgeReportActivity.this,ReservedVC.class);
                 startActivity(intent);
            }
        });

        judge_ecauselist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JudgeReportActivity.this,Judgeecauselistactivity.class);
                startActivity(intent);
            }
        });

        // The confirmation dialog is not cancelable by back or outside touch, so the user must
        // answer. Yes starts LogoutJudge; No only dismisses the dialog and nothing is sent.
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(JudgeReportActivity.this);
                builder.setTitle("Logout");
                builder.setMessage("Are you sure you want to logout ?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                new LogoutJudge().execute();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.cancel();
                            }
                        });

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        judge_report_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JudgeReportActivity.this,CourtCalendarActivity.class);
                startActivity(intent);
            }
        });

        judge_directory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 startActivity(new Intent(JudgeReportActivity.this,JudgeDirectoryActivity.class));
            }
        });
    }

    /**
     * Fetches the directory link. It sends a GET, decrypts the body when one came back, and opens
     * the result link in a viewer when status is "true". A null body only closes the dialog, and
     * parse errors are logged.
     */
    class GetJudgeDirectoryTask extends AsyncTask<String,Void,String>{

        /**
         * Activity whose context, cryptor and openDirectoryInViewer method this task relies on for
         * the dialog, the decryption and the final hand-off.
         */
        JudgeReportActivity judgeActivity;

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            progressDialog = new ProgressDialog(judgeActivity);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {

            String jsonString = NetworkHelper.GET("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/judgeDirectory");

            if(jsonString !=null){

                jsonString = judgeActivity.rnCryptorNative.decrypt(jsonString, "ENCRYPTION_PASSWORD");
            }

            return jsonString;
        }

        @Override
        protected void onPostExecute(String jsonString) {

            super.onPostExecute(jsonString);

            progressDialog.cancel();

            if(jsonString != null) {

                try {

                    JSONObject jsonObject = new JSONObject(jsonString);

                    // Status is compared as text, case-insensitively, so "true" and "TRUE" both
                    // pass. Any other status leaves the screen unchanged and shows no message.
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {

                        String link = jsonObject.getString("result");

                        judgeActivity.openDirectoryInViewer(link);
                    }

                } catch (Exception ex) {

                    Log.d("TAG", " " + ex);
                }
            }
        }
    }


    /**
     * Runs on every return to the foreground, including coming back from any of the menu screens,
     * so a version check is started each time.
     */
    @Override
    protected void onResume() {
        super.onResume();

        new VersionCheck(this).execute();
    }

    /**
     * Appends the link unchanged after the url= parameter of an online document viewer address. It
     * then hands that address to whichever app handles ACTION_VIEW for it.
     */
    public void openDirectoryInViewer(String url) {

        String docUrl = "http://drive.google.com/viewerng/viewer?embedded=true&url=" + url;

        Intent browserIntent = new Intent(Intent.ACTION_VIEW);

        browserIntent.setData(Uri.parse(docUrl));

        startActivity(browserIntent);
    }

    /**
     * Logs the judge out on the server and then locally. The local part, clearing preferences and
     * switching to the guest dashboard, runs only when the decrypted reply is valid JSON.
     */
    class LogoutJudge extends AsyncTask<String, Void, String> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            progressDialog = new ProgressDialog(JudgeReportActivity.this);

            progressDialog.setMessage("Please wait...");

            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            String jsonString = null;

            try {

                JSONObject jsonObject = new JSONObject();

                // The server identifies the judge by JUDGE_MOBILE, which is filled from the stored
                // user name.
                jsonObject.put("JUDGE_MOBILE", SharedPref.getUserName(JudgeReportActivity.this));

                // The body is the request JSON encrypted with RNCryptorNative and turned into a
                // String. Any exception while building or sending leaves jsonString null, so the
                // later steps skip the logout.
                jsonString = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/logoutJudge", new String(rnCryptorNative.encrypt(jsonObject.toString(), "ENCRYPTION_PASSWORD")));

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (jsonString != null) {

                // The reply is decrypted only when one came back; a null reply passes through to
                // onPostExecute unchanged.
                jsonString = rnCryptorNative.decrypt(jsonString, "ENCRYPTION_PASSWORD");

            }
            return jsonString;
        }

        @Override
        protected void onPostExecute(String jsonString) {

            super.onPostExecute(jsonString);

            // The dialog is closed before any check, so it disappears whatever the outcome.
            progressDialog.cancel();

            if (jsonString != null) {

                try {

                    // Parsed only so that an invalid response skips the logout
                    new JSONObject(jsonString);

                    // finish() only schedules closing, so this activity is still usable below as
                    // the context for clearing preferences and starting the guest screen.
                    finish();

                    // Removes every entry in the default shared preferences file. commit() writes
                    // the change synchronously, before the guest dashboard starts.
                    PreferenceManager.getDefaultSharedPreferences(JudgeReportActivity.this).edit().clear().commit();

                    Intent intent = new Intent(JudgeReportActivity.this, GuestDashBoardActivity.class);

                    startActivity(intent);
                } catch (Exception ex) {

                    Log.d("TAG", " " + ex);
                }
            }
        }
    }
}
