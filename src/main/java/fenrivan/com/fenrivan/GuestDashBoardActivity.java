/*
 * Guest home screen that routes each tile to another screen and handles the guest-to-login
 * transition. onCreate checks the storage and camera permissions first and requests them if any is
 * missing. It then binds the tiles, each of which starts its own activity. The login tile picks
 * the employee dashboard or the login screen from the stored user type and closes this screen.
 * Each time the screen resumes it runs a version check, and on destroy it removes two app folders
 * from external storage. HCONDUTYTASK fetches an encrypted on-duty document link and hands it to
 * openCalendarWebView.
 */
package fenrivan.com.fenrivan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import fenrivan.com.fenrivan.utils.NetworkHelper;
import fenrivan.com.fenrivan.utils.VersionCheck;

import java.io.File;

import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class GuestDashBoardActivity extends Activity 
{
    private Button back_button;
    private LinearLayout supreme_calendar_layout;
    private LinearLayout calendar_layout;
    private LinearLayout displayboard_layout;
    private LinearLayout causelist_relative;
    private LinearLayout loginBtn;
    private LinearLayout gatepass_requestlayout;
    private CommomBehav mCommonBehav;
    private RNCryptorNative rnCryptorNative;
    private LinearLayout important_links;
    private LinearLayout judgenotholdingcountlayout;
    private LinearLayout supreme_displayboard_layout;
    private LinearLayout case_history_layout;
    private LinearLayout cause_list_fragment_layout;
    private LinearLayout notice_circular_layout;


    /**
     * Permissions checked together; a request for all three is made if CheckPermission reports any
     * of them missing.
     */
    String requiredPermissions[] = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE,CAMERA};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guest_dashboard_ui);
        rnCryptorNative = new RNCryptorNative();
        mCommonBehav = new CommomBehav(this);

        supreme_displayboard_layout = findViewById(R.id.supreme_displayboard_layout);
        judgenotholdingcountlayout = findViewById(R.id.judgenotholdingcountlayout);
        // Request code 1 identifies this request in the permission result callback.
        if (!CheckPermission.hasPermissions(this, requiredPermissions)) {
            ActivityCompat.requestPermissions(this, requiredPermissions, 1);
        }
        /*check  and request required permissions*/
        case_history_layout = findViewById(R.id.case_history_layout);
        cause_list_fragment_layout = findViewById(R.id.cause_list_fragment_layout);
        displayboard_layout = findViewById(R.id.displayboard_layout);
        important_links = findViewById(R.id.important_links);
        important_links.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(GuestDashBoardActivity.this, ImportantLinksActivity.class);
                startActivity(i);
            }
        });

        causelist_relative = findViewById(R.id.causelist_relative);
        gatepass_requestlayout = findViewById(R.id.gatepass_requestlayout);
        loginBtn = findViewById(R.id.loginBtn);

        judgenotholdingcountlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(GuestDashBoardActivity.this, HonorableJudgeNotHoldingCountActivity.class);
                startActivity(i);
            }
        });

        supreme_displayboard_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(GuestDashBoardActivity.this, SupremeDisplayBoard.class);
                startActivity(i);
            }
        });

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Only the stored type "EMP" (trimmed, case-insensitive) goes to the employee
                    // dashboard; every other value goes to the login screen.
                    String userType = SharedPref.getUserType(GuestDashBoardActivity.this);
                    if (userType.trim().equalsIgnoreCase("EMP")) {
                        startActivity(new Intent(GuestDashBoardActivity.this, EmployeeDashBoardActivity.class));
                    } else {
                        startActivity(new Intent(GuestDashBoardActivity.this, HighCourtLogin.class));
                    }
                    // The guest dashboard is closed in both branches so Back does not return to
                    // it.
                    finish();
                } catch (Exception e) {
                    startActivity(new Intent(GuestDashBoardActivity.this, HighCourtLogin.class));
                    finish();
                }
            }
        });

        /*display on gate pass request screen*/
        gatepass_requestlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GuestDashBoardActivity.this, ApplyForGatePassActivity.class);
                startActivity(intent);
            }
        });

        calendar_layout = findViewById(R.id.calendar_layout);
        calendar_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(GuestDashBoardActivity.this, CalendarsActivity.class);
                startActivity(i);
            }
        });

        back_button = findViewById(R.id.back_button);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and opens the login screen; finish() only marks the activity
                // for closing, so startActivity still runs.
                finish();
                Intent i = new Intent(GuestDashBoardActivity.this, HighCourtLogin.class);
                startActivity(i);
            }
        });

        displayboard_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(GuestDashBoardActivity.this, GuestDisplayBoard.class);
                startActivity(i);
            }
        });

        cause_list_fragment_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(GuestDashBoardActivity.this, GuestCauseListActivity.class);
                startActivity(i);
            }
        });

        case_history_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(GuestDashBoardActivity.this, GuestCaseHistory.class);
                startActivity(i);
            }
        });

        notice_circular_layout = findViewById(R.id.notice_circular_layout);
        notice_circular_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(GuestDashBoardActivity.this, NoticeCircularActivity.class);
                startActivity(i);
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the app's two download and work folders under external storage through
        // mCommonBehav.delete; any failure is silently ignored.
        try {
            File f = new File(Environment.getExternalStorageDirectory() + "/FenriVanDownloads");
            File f1 = new File(Environment.getExternalStorageDirectory() + "/FenriVan");
            if (f.exists()) {
                mCommonBehav.delete(f);
            }
            if (f1.exists()) {
                mCommonBehav.delete(f1);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only at first launch, so the version is
        // re-checked each time.
        new VersionCheck(GuestDashBoardActivity.this).execute();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Opens the given document address inside an embedded online viewer URL through an ACTION_VIEW
     * intent, leaving the choice of app to the system.
     */
    public void openCalendarWebView(String urlDownload) {
        String onDutyUrl = "http://drive.google.com/viewerng/viewer?embedded=true&url=" + urlDownload;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(onDutyUrl));
        startActivity(intent);

    }

    /**
     * Raw AsyncTask that fetches the on-duty document link and opens it. It relies on its
     * dashboardActivity field for the dialog context, the decryptor and the final call.
     */
    class HCONDUTYTASK extends AsyncTask {
        private ProgressDialog progressDialog;
        GuestDashBoardActivity dashboardActivity;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The progress dialog is created here on the main thread with dashboardActivity as its
            // context.
            progressDialog = new ProgressDialog(dashboardActivity);

            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }


        @Override
        protected String doInBackground(Object[] params) {
            String api = "http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/hc_onDuty";
            // Plain GET with no request body; only the reply is encrypted.
            String result = NetworkHelper.GET(api);
            // Decryption is skipped for a null result, so onPostExecute sees null and does nothing
            // beyond closing the dialog.
            if (result != null) {
                result = dashboardActivity.rnCryptorNative.decrypt(result, "ENCRYPTION_PASSWORD");
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            progressDialog.cancel();
            String result = (String) object;
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only a "true" status opens the link in "result"; any other status closes the
                    // dialog with no message.
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        String urlDownload = jsonObject.getString("result");
                        dashboardActivity.openCalendarWebView(urlDownload);
                    }
                } catch (Exception e) {
                    // Parsing errors are only logged, so the user sees nothing happen.
                    Log.d("TAG", " " + e);
                }
            }
        }
    }
}
