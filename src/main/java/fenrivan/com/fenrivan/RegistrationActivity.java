/*
 * Collects an advocate's registration details and posts them, encrypted, to the registration
 * service. When the mobile field reaches ten characters, GetAdvocateDetails looks the number up
 * and prefills name, email, mobile and bar council number. If the lookup reports the number
 * unusable, it sends the user back to HighCourtLogin. The submit handler checks the fields in a
 * fixed order, then runs RegistrationTask, which also returns to HighCourtLogin on success. Both
 * tasks use RNCryptorNative with the same password string in both directions, and callflag is
 * shared between the text watcher and its lookups.
 */
package fenrivan.com.fenrivan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import fenrivan.com.fenrivan.utils.NetworkHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

public class RegistrationActivity extends Activity {

    private LinearLayout submit_button;
    private Button back_button;
    private EditText userid_edittext, email_edittext, mobile_edittext, enter_otp_edittext, enter_group_pass_edittext,
            password_edittext,confirm_password_edittext;
    private CommomBehav mCommomBehav;
    private RNCryptorNative rnCryptorNative;
    /**
     * 1 means a lookup may run at the next ten-character value; 0 means one has already been
     * started for the current number.
     */
    private int callflag = 1;


    /**
     * super finishes this activity, and the login screen is then started explicitly. The
     * back_button handler only finishes and starts nothing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, HighCourtLogin.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_activity_layout);
        rnCryptorNative = new RNCryptorNative();
        confirm_password_edittext=(EditText)findViewById(R.id.confirm_password_edittext);
        mCommomBehav = new CommomBehav(this);
        back_button = (Button) findViewById(R.id.back_button);
        submit_button = (LinearLayout) findViewById(R.id.submit_button);
        userid_edittext = (EditText) findViewById(R.id.userid_edittext);
        email_edittext = (EditText) findViewById(R.id.email_edittext);
        mobile_edittext = (EditText) findViewById(R.id.mobile_edittext);
        enter_otp_edittext = (EditText) findViewById(R.id.enter_otp_edittext);
        enter_group_pass_edittext = (EditText) findViewById(R.id.enter_group_pass_edittext);
        password_edittext = (EditText) findViewById(R.id.password_edittext);
        mobile_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Look up the advocate once per complete 10-digit number
                if (s.toString().trim().length() == 10) {
                    if(callflag==1) {
                        if (mCommomBehav.isNetworkConnected(RegistrationActivity.this)) {
                            // The untrimmed text is sent, even though the length check above trims
                            // it.
                            new GetAdvocateDetails(RegistrationActivity.this, mobile_edittext.getText().toString()).execute(new String[0]);
                        } else {
                            mCommomBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
                        }
                        // Set whether or not a connection was found. Because of this, setText on
                        // the mobile field in handleAdvocateDetails does not start a second lookup
                        // for the same number.
                        callflag=0;
                    }
                } else if (s.toString().trim().length() < 10) {
                    // Lengths above ten leave the flag unchanged. Only deleting back below ten
                    // allows a new lookup.
                    callflag=1;
                }
            }
        });

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks stop at the first failing field and show one alert naming it, in screen
                // order, with password matching last.
                if (userid_edittext.getText().toString().trim().length() == 0) {
                    mCommomBehav.getAlertDialogSingleButton("Please Enter User Id");
                } else if (email_edittext.getText().toString().trim().length() == 0) {
                    mCommomBehav.getAlertDialogSingleButton("Please Enter Email");
                } else if (mobile_edittext.getText().toString().trim().length() == 0) {
                    mCommomBehav.getAlertDialogSingleButton("Please Enter Mobile Number");
                } else if (mobile_edittext.getText().toString().trim().length() < 10) {
                    mCommomBehav.getAlertDialogSingleButton("Please Enter Valid Mobile Number");
                } else if (enter_otp_edittext.getText().toString().trim().length() == 0) {
                    mCommomBehav.getAlertDialogSingleButton("Please Enter Otp");
                } else if (enter_group_pass_edittext.getText().toString().trim().length() == 0) {
                    mCommomBehav.getAlertDialogSingleButton("Please Enter Group Pass");
                } else if (password_edittext.getText().toString().length() == 0) {
                    mCommomBehav.getAlertDialogSingleButton("Please Enter Password");
                } else if (!password_edittext.getText().toString().equals(confirm_password_edittext.getText().toString())) {
                    mCommomBehav.getAlertDialogSingleButton("Password and Confirm Password do not match");
                } else {
                    try{
                        JSONObject jsonObject=new JSONObject();
                        // The user id field is sent as FIRSTNAME and the group pass field as
                        // BARCOUNCILNO. Only the OTP is trimmed; the other values go as typed.
                        jsonObject.put("FIRSTNAME",userid_edittext.getText().toString());
                        jsonObject.put("EMAIL",email_edittext.getText().toString());
                        jsonObject.put("MOBILENO",mobile_edittext.getText().toString());
                        jsonObject.put("OTP",enter_otp_edittext.getText().toString().trim());
                        jsonObject.put("BARCOUNCILNO",enter_group_pass_edittext.getText().toString());
                        jsonObject.put("PASSWORD",password_edittext.getText().toString());
                        if(mCommomBehav.isNetworkConnected(RegistrationActivity.this)) {
                            new RegistrationTask(jsonObject.toString()).execute(new String[0]);
                        }else{
                            mCommomBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
                        }
                    }catch (Exception ex){
                        Log.d("EXCEPTION"," "+ex);
                    }

                }
            }
        });
    }

     /**
      * Posts the registration JSON on a background thread and handles the decrypted reply on the
      * UI thread.
      */
     class RegistrationTask extends AsyncTask{

        String requestJson;
        ProgressDialog progressDialog;

        public RegistrationTask(String requestJson){
            this.requestJson=requestJson;
            progressDialog=new ProgressDialog(RegistrationActivity.this);
            progressDialog.setMessage("Please wait...");
        }

        protected String postRegistration(String... params){
            String encryptedResponse= NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/advRegistration"
                    ,new String(rnCryptorNative.encrypt(requestJson,"ENCRYPTION_PASSWORD")));
            // A null response is returned unchanged; otherwise it is decrypted with the password
            // used to encrypt the request.
            return encryptedResponse!=null?rnCryptorNative.decrypt(encryptedResponse,"ENCRYPTION_PASSWORD"):encryptedResponse;
        }

        protected void handleRegistrationResult(String result){
            super.onPostExecute(result);
            progressDialog.cancel();
            // A null result only cancels the progress dialog, with no message to the user.
            if(result!=null){
                try{
                    JSONObject jsonObject=new JSONObject(result);
                    String status=jsonObject.getString("status");
                    if(status.equalsIgnoreCase("true")){
                        // On success this screen finishes first and login is started, so back from
                        // login does not return to the form.
                        finish();
                        startActivity(new Intent(RegistrationActivity.this,HighCourtLogin.class));
                    }else{
                        // Failure text is read from "message" here, while the other handlers in
                        // this document read "response".
                        mCommomBehav.getAlertDialogSingleButton(jsonObject.getString("message"));
                    }
                }catch(Exception ex){
                    // A parse error or missing key is only logged.
                    Log.d("TAG"," "+ex);
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast works because execute received a String[] as its whole varargs array.
            return postRegistration((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
           handleRegistrationResult((String) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
    }

     /**
      * Looks up an advocate by mobile number and either prefills the form or redirects to login.
      */
     class GetAdvocateDetails extends AsyncTask {

        private ProgressDialog progressDialog;
        private JSONObject jsonObject;

        /**
         * The request body is built once here, so the lookup uses the number as it was when the
         * field reached ten characters.
         */
        public GetAdvocateDetails(Context context,String mobile) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            try{
                jsonObject=new JSONObject();
                jsonObject.put("MOBILE_NO",mobile);
            }catch(Exception ex){

            }
        }

        protected String fetchAdvocateDetails(String... params) {
            String encryptedResponse = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/checkAdvocateMobile"
                    , new String(rnCryptorNative.encrypt(jsonObject.toString(), "ENCRYPTION_PASSWORD")));
            return encryptedResponse != null ? rnCryptorNative.decrypt(encryptedResponse, "ENCRYPTION_PASSWORD") : encryptedResponse;
        }

        protected void handleAdvocateDetails(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    // Only the exact text "false" (ignoring case) counts as rejection; any other
                    // status is treated as a match and parsed.
                    if (status.equalsIgnoreCase("false")) {
                        // The dialog cannot be cancelled, so the user must press Ok, which
                        // finishes registration and opens the login screen.
                        new AlertDialog.Builder(RegistrationActivity.this)
                                .setTitle(R.string.app_name)
                                .setMessage(jsonObject.getString("response"))
                                .setCancelable(false)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                        startActivity(new Intent(RegistrationActivity.this,HighCourtLogin.class));
                                    }
                                })
                                .setIcon(R.drawable.information)
                                .show();

                    } else {
                        JSONArray jsonArray=jsonObject.getJSONArray("result");
                        // Only the first entry of the result array is used, and an empty array
                        // throws into the catch below.
                        JSONObject mjsonObject=jsonArray.getJSONObject(0);

                        String FIRSTNAME = mjsonObject.getString("FIRSTNAME");
                        String MIDNAME = mjsonObject.getString("MIDNAME");
                        String LASTNAME = mjsonObject.getString("LASTNAME");
                        String EMAIL = mjsonObject.getString("EMAIL");
                        String MOBILENO = mjsonObject.getString("MOBILENO");
                        // The value is discarded, but getString still throws if PINCODE is
                        // missing, so the key must be present.
                        mjsonObject.getString("PINCODE");
                        String BARCOUNCILNO = mjsonObject.getString("BARCOUNCILNO");

                        // getString returns JSON null as the text "null", so this test compares
                        // against that string. For example, FIRSTNAME "A", MIDNAME "null",
                        // LASTNAME "C" gives "A C", and MIDNAME "B" gives "A B C".
                        if(MIDNAME != null && !MIDNAME.equalsIgnoreCase("null")) {
                            userid_edittext.setText(FIRSTNAME + " " + MIDNAME + " " + LASTNAME);
                        } else {
                            if(MIDNAME.equalsIgnoreCase("null")){
                                userid_edittext.setText(FIRSTNAME + " " + LASTNAME);
                            }else{
                                userid_edittext.setText(FIRSTNAME + " " + LASTNAME);
                            }
                        }
                        email_edittext.setText(EMAIL);
                        // Writing the field fires the text watcher again. If the number has ten
                        // characters, callflag is already 0, so no repeat lookup starts.
                        mobile_edittext.setText(MOBILENO);
                        enter_group_pass_edittext.setText(BARCOUNCILNO);
                    }
                } catch (Exception ex) {
                    // All keys are read before any field is set, so a missing key leaves the form
                    // untouched and is only logged.
                    Log.d("TAG", " " + ex);
                }
            }
        }


        @Override
        protected Object doInBackground(Object[] params) {
            return fetchAdvocateDetails((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleAdvocateDetails((String) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
    }
}
