/*
 * Employee home screen. It shows the stored name and designation and sends taps to the guest
 * dashboard, the add-cases screen or the request screen. Each resume runs VersionCheck. Logout
 * first asks for confirmation and then runs LogoutEmployee. That task posts the stored mobile
 * number encrypted and decrypts the reply. Only when the reply parses as JSON does it close this
 * screen, clear the default shared preferences and open the guest dashboard.
 */
package fenrivan.com.fenrivan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import fenrivan.com.fenrivan.custumviews.MyTextViewMedium;
import fenrivan.com.fenrivan.utils.NetworkHelper;
import fenrivan.com.fenrivan.utils.VersionCheck;

import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

public class EmployeeDashBoardActivity extends Activity {
    private RelativeLayout home,listing_cases,gate_pass_request,logout;
    MyTextViewMedium nameView,designationView;
    RNCryptorNative rnCryptorNative;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.employee_dashboard_layout);
        rnCryptorNative=new RNCryptorNative();
        nameView= (MyTextViewMedium) findViewById(R.id.name);
        designationView= (MyTextViewMedium) findViewById(R.id.emp_designation);
        home=(RelativeLayout)findViewById(R.id.home);
        listing_cases=(RelativeLayout)findViewById(R.id.listing_cases);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() removes this screen from the back stack, so pressing back on the guest
                // dashboard does not come back here.
                finish();
                Intent intent=new Intent(EmployeeDashBoardActivity.this,GuestDashBoardActivity.class);
                startActivity(intent);
            }
        });
        listing_cases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(EmployeeDashBoardActivity.this,EmployeeAddCasesActivity.class);
                startActivity(intent);
            }
        });
        // Read from SharedPref only in onCreate, not again on resume.
        nameView.setText(SharedPref.getEmpName(this));
        designationView.setText(SharedPref.getEmpDesignation(this));
        gate_pass_request=(RelativeLayout)findViewById(R.id.gate_pass_request);
        logout=(RelativeLayout)findViewById(R.id.logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(EmployeeDashBoardActivity.this);
                builder.setTitle("Logout");
                builder.setMessage("Are you sure you want to logout ?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i)
                            {
                                // The empty String[] is passed through to postRequest, which does
                                // not use it.
                                new LogoutEmployee().execute(new String[0]);
                            }
                        })
                        .setNegativeButton("No",new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        gate_pass_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(EmployeeDashBoardActivity.this,EmployeeRequestActivity.class);
                startActivity(intent);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes to the foreground, including right after onCreate.
        new VersionCheck(this).execute(new String[0]);
    }

    class LogoutEmployee extends AsyncTask{
        private ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created in onPreExecute, which runs on the main thread before the background work
            // starts.
            progressDialog = new ProgressDialog(EmployeeDashBoardActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return postRequest((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleResponse((String) o);

        }
        protected String postRequest(String... strings){
            String responseString=null;
            // Any exception while building the body or posting leaves responseString null.
            try{
                JSONObject body=new JSONObject();
                body.put("MOBILENO",SharedPref.getEmpMobile(EmployeeDashBoardActivity.this));
                String url = "http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/logoutEmployee";
                responseString=NetworkHelper.POST(url,new String(rnCryptorNative.encrypt(body.toString(),"ENCRYPTION_PASSWORD")));

            }catch (Exception e){
                e.printStackTrace();
            }

            // Only a non-null reply is decrypted; null is passed on, and handleResponse then skips
            // the logout.
            return (responseString!=null)?rnCryptorNative.decrypt(responseString,"ENCRYPTION_PASSWORD"):responseString;
        }
        protected void handleResponse(String s){
            super.onPostExecute(s);
            // Closed first, whatever happens next.
            progressDialog.cancel();
            // With a null reply nothing further happens and the employee stays on this screen,
            // still logged in.
            if(s!=null) {
                try {
                    // Parsed only so that an invalid response skips the logout
                    new JSONObject(s);
                    finish();
                    // Removes every key in the default shared preferences; commit() writes
                    // synchronously.
                    PreferenceManager.getDefaultSharedPreferences(EmployeeDashBoardActivity.this).edit().clear().commit();
                    Intent intent = new Intent(EmployeeDashBoardActivity.this, GuestDashBoardActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    // A reply that is not valid JSON ends here, so the logout steps above do not
                    // run.
                    Log.d("TAG", " "+e);
                }
            }

        }
    }

}
