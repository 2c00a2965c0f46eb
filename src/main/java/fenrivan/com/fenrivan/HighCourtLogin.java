/*
 * Login screen for a court app where a radio group picks one of three roles: employee, advocate or
 * judge. Checking a role while the mobile field has text starts SendSmsTask, and the submit button
 * then sends the mobile number with the password field's text (carried as "OTP") through that
 * role's login task. Each request is JSON encrypted with rnCryptorNative under the one password
 * string, posted with NetworkHelper.POST, and the reply is decrypted and read for a "status" of
 * "true". On success the task stores encrypted user fields through SharedPref, opens the role's
 * next screen and finishes this one. Guest, gate pass and registration links open other screens
 * without any request.
 */
package fenrivan.com.fenrivan;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import fenrivan.com.fenrivan.utils.NetworkHelper;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

public class HighCourtLogin extends Activity {

    private EditText userid_edittext, password_edittext;
    private LinearLayout submit_button, advocate_registration, gate_pass_registration, guestLogin;
    private CommomBehav mCommomBehav;
    private RadioGroup radioGroup;
    private RadioButton radioButton, radioButton2, radioButton3;
    private ImageView topicon;
    /**
     * One RNCryptorNative instance is shared by the employee, advocate, judge and SMS tasks.
     * Values stored through SharedPref are the encrypt output turned into a String, so the readers
     * must decrypt them with the same password string.
     */
    private RNCryptorNative rnCryptorNative;
    private CryptLib cryptLib;
    /**
     * Storage access is needed by onStop, which deletes folders on external storage, and camera
     * access is requested alongside it.
     */
    String[] requiredPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.high_court_login);
        mCommomBehav = new CommomBehav(HighCourtLogin.this);
        rnCryptorNative = new RNCryptorNative();

        // The dialog appears only when CheckPermission.hasPermissions returns false. The request
        // code 1 is what a permission result callback would receive.
        if (!CheckPermission.hasPermissions(this, requiredPermissions)) {
            ActivityCompat.requestPermissions(this, requiredPermissions, 1);
        }

        mCommomBehav = new CommomBehav(HighCourtLogin.this);
        topicon = (ImageView) findViewById(R.id.topicon);


        guestLogin = (LinearLayout) findViewById(R.id.guestLogin);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioButton = (RadioButton) findViewById(R.id.radioButton);
        radioButton2 = (RadioButton) findViewById(R.id.radioButton2);
        radioButton3 = (RadioButton) findViewById(R.id.radioButton3);
        // The listener reads userid_edittext, which is assigned further down. That works only
        // because the listener runs on a later user tap, after onCreate has finished.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // clearCheck in a branch below fires this listener again with checkedId -1, which
                // matches no case, so no second alert or request follows.
                switch (checkedId) {
                    case R.id.radioButton:


                        // An empty or blank mobile field shows a role-specific prompt and unchecks
                        // the role, so the submit button then falls into its last branch.
                        if (userid_edittext.getText().toString().trim().length() == 0) {
                            mCommomBehav.getAlertDialogSingleButton(getString(R.string.enter_employee_name));
                            radioGroup.clearCheck();

                        } else {
                            try {

                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("MOBILE_NO", userid_edittext.getText().toString().trim());
                                jsonObject.put("TYPE", "EMPLOYEE");
                                // Under the raw AsyncTask type, the empty String[] becomes the
                                // varargs array itself. This is why doInBackground can cast params
                                // back to String[].
                                new SendSmsTask(jsonObject.toString()).execute(new String[0]);
                            } catch (Exception e) {
                                Log.d("TAG", " " + e);
                            }
                        }
                        break;

                    case R.id.radioButton2:
                        if (userid_edittext.getText().toString().trim().length() == 0) {
                            mCommomBehav.getAlertDialogSingleButton(getString(R.string.enter_advocate_name));
                            radioGroup.clearCheck();
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("MOBILE_NO", userid_edittext.getText().toString().trim());
                                jsonObject.put("TYPE", "ADVOCATE");
                                new SendSmsTask(jsonObject.toString()).execute(new String[0]);
                            } catch (Exception e) {
                                Log.d("TAG", " " + e);
                            }
                        }
                        break;

                    case R.id.radioButton3:
                        if (userid_edittext.getText().toString().trim().length() == 0) {
                            mCommomBehav.getAlertDialogSingleButton(getString(R.string.enter_judge_name));
                            radioGroup.clearCheck();
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("MOBILE_NO", userid_edittext.getText().toString().trim());
                                jsonObject.put("TYPE", "JUDGE");
                                new SendSmsTask(jsonObject.toString()).execute(new String[0]);
                            } catch (Exception e) {
                                Log.d("TAG", " " + e);
                            }

                        }
                        break;
                }
            }


        });

        // finish() only marks this screen to close, so startActivity still runs. Back from the
        // guest dashboard then does not return here, whereas the gate pass and registration
        // screens leave this login screen underneath.
        guestLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HighCourtLogin.this.finish();
                Intent intent = new Intent(HighCourtLogin.this, GuestDashBoardActivity.class);
                startActivity(intent);
            }
        });

        advocate_registration = (LinearLayout) findViewById(R.id.advocate_registration);
        gate_pass_registration = (LinearLayout) findViewById(R.id.gate_pass_registration);
        userid_edittext = (EditText) findViewById(R.id.userid_edittext);
        password_edittext = (EditText) findViewById(R.id.password_edittext);
        submit_button = (LinearLayout) findViewById(R.id.submit_button);
        gate_pass_registration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HighCourtLogin.this, ApplyForGatePassActivity.class);
                startActivity(intent);
            }
        });
        advocate_registration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HighCourtLogin.this, RegistrationActivity.class);
                startActivity(intent);
            }
        });

        submit_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The role comes from the radio buttons' state, not from the SMS step. Each branch
                // checks for a blank mobile first and a blank password second, and starts its task
                // only when both are non-empty.
                if (radioButton.isChecked()) {
                    if (userid_edittext.getText().toString().trim().length() == 0) {
                        mCommomBehav.getAlertDialogSingleButton(getString(R.string.please_enter_mobile));
                    } else if (password_edittext.getText().toString().trim().length() == 0) {
                        mCommomBehav.getAlertDialogSingleButton("Please Enter Password");
                    } else {
                        // The password is passed untrimmed here, but EmployeeLoginTask ignores
                        // that argument and reads the password field itself, trimmed.
                        new EmployeeLoginTask(HighCourtLogin.this, userid_edittext.getText().toString().trim(), password_edittext.getText().toString()).execute(new String[0]);
                    }
                } else if (radioButton2.isChecked()) {
                    if (userid_edittext.getText().toString().trim().length() == 0) {
                        mCommomBehav.getAlertDialogSingleButton(getString(R.string.please_enter_mobile));
                    } else if (password_edittext.getText().toString().trim().length() == 0) {
                        mCommomBehav.getAlertDialogSingleButton("Please Enter Password");
                    } else {
                        new LoginTask(HighCourtLogin.this, userid_edittext.getText().toString().trim(), password_edittext.getText().toString().trim()).execute(new String[0]);
                    }
                } else {
                    if (userid_edittext.getText().toString().trim().length() == 0) {
                        mCommomBehav.getAlertDialogSingleButton(getString(R.string.please_enter_mobile));
                    } else if (password_edittext.getText().toString().trim().length() == 0) {
                        mCommomBehav.getAlertDialogSingleButton("Please Enter Password");
                    } else {
                        new JudgeLoginTask(HighCourtLogin.this, userid_edittext.getText().toString().trim(), password_edittext.getText().toString().trim()).execute(new String[0]);
                    }


                }


            }


        });

    }

    /**
     * Each time the screen stops, including when it finishes after a login, the two download
     * folders on external storage are deleted if present. Any exception, such as missing storage
     * permission, is swallowed.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            File file = new File(Environment.getExternalStorageDirectory() + "/FenriVanDownloads");

            File file1 = new File(Environment.getExternalStorageDirectory() + "/FenriVan");
            if (file.exists())
                mCommomBehav.delete(file);
            if (file1.exists())
                mCommomBehav.delete(file1);
        } catch (Exception e) {

        }
    }

    /**
     * Posts a fixed three-field JSON sample to the base endpoint and decrypts the reply without
     * using the result. It has its own RNCryptorNative rather than the shared one.
     */
    class AdvocateTypeTask extends AsyncTask {
        ProgressDialog progressDialog;
        private JSONObject jsonObject;
        RNCryptorNative cryptor;

        public AdvocateTypeTask() {
            try {
                cryptor = new RNCryptorNative();
                jsonObject = new JSONObject();
                jsonObject.put("name", "Test");
                jsonObject.put("age", "1");
                jsonObject.put("gender", "M");
                progressDialog = new ProgressDialog(HighCourtLogin.this);
                progressDialog.setMessage("Please wait...");
            } catch (Exception e) {
                Log.d("TAG", " " + e);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        protected String sendRequest(String... datas) {

            String response = null;
            try {
                byte[] byteData = cryptor.encrypt(jsonObject.toString(), "ENCRYPTION_PASSWORD");
                // encrypt returns bytes, and new String uses the platform default charset to turn
                // them into the text body that NetworkHelper.POST sends.
                String encryptedData = new String(byteData);
                response = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice", encryptedData);


            } catch (Exception e) {
                Log.d("TAG", " " + e);
            }
            return response;

        }


        protected void handleResponse(String encryptedString) {
            super.onPostExecute(encryptedString);
            progressDialog.cancel();
            try {

                // The decrypted text is discarded. Only a failure is observable, as the
                // "OUTEREXCEPTION" log entry.
                cryptor.decrypt(encryptedString, "ENCRYPTION_PASSWORD");

            } catch (Exception e) {
                Log.d("OUTEREXCEPTION", "" + e);
            }
        }


        @Override
        protected Object doInBackground(Object[] params) {

            // Safe only because callers pass a String[] to execute. A plain Object[] would make
            // this cast throw ClassCastException.
            return sendRequest((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleResponse((String) o);
        }

    }

    /**
     * Employee login. The request is built in the constructor, encrypted and posted in the
     * background, and the reply is decrypted and parsed on the UI thread in handleResponse.
     */
    class EmployeeLoginTask extends AsyncTask {
        private ProgressDialog progressDialog;
        private JSONObject jsonObject;

        public EmployeeLoginTask(Context context, String mobile_no, String pwd) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            try {
                JSONObject innerObject = new JSONObject();
                innerObject.put("MOBILENO", mobile_no);
                // The OTP value comes from the password field read at construction time, trimmed;
                // the pwd parameter is not used.
                innerObject.put("OTP", password_edittext.getText().toString().trim());
                jsonObject = innerObject;
            } catch (Exception e) {

            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        protected String sendRequest(String... params) {
            // If the constructor's put failed, jsonObject is still null and this line throws
            // inside doInBackground.
            String data = new String(rnCryptorNative.encrypt(jsonObject.toString(), "ENCRYPTION_PASSWORD"));
            return NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/employeeLogin", data);
        }

        protected void handleResponse(String responseString) {
            super.onPostExecute(responseString);
            // The progress dialog is cancelled before any parsing, so it closes on success, on
            // failure and on a server refusal alike.
            progressDialog.cancel();
            try {
                // Unlike LoginTask and SendSmsTask, decryption happens here on the UI thread. Any
                // decrypt or parse failure lands in the outer catch and shows the technical-issue
                // message.
                String decrypted = rnCryptorNative.decrypt(responseString, "ENCRYPTION_PASSWORD");

                JSONObject jsonObject = new JSONObject(decrypted);

                String status = jsonObject.getString("status");
                JSONObject jsonObject2 = null;
                try {
                    // A missing or non-object "response" is ignored here, leaving jsonObject2
                    // null. A "true" status then throws NullPointerException at the "result"
                    // lookup and ends in the technical-issue alert.
                    jsonObject2 = jsonObject.getJSONObject("response");
                } catch (Exception e) {

                }
                if (status.equalsIgnoreCase("true")) {
                    // The stored user name is the untrimmed mobile field text, even though the
                    // request used the trimmed value.
                    String encryptedUserName = new String(rnCryptorNative.encrypt(userid_edittext.getText().toString(), "ENCRYPTION_PASSWORD"));
                    SharedPref.setUserName(HighCourtLogin.this, encryptedUserName);
                    JSONArray jsonArray = jsonObject2.getJSONArray("result");
                    JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                    String u_id = jsonObject1.getString("Emp_ID");
                    // Name, mobile and designation are saved together or not at all. All three
                    // reads and encryptions run before the first setter, so one missing key skips
                    // the three saves while login still goes on.
                    try {
                        String EMP_MOBILE = jsonObject1.getString("EMP_MOBILE");
                        String Emp_Name = jsonObject1.getString("Emp_Name");
                        String Emp_Desg = jsonObject1.getString("Emp_Desg");
                        String encryptedMobile = new String(rnCryptorNative.encrypt(EMP_MOBILE, "ENCRYPTION_PASSWORD"));
                        String encryptedName = new String(rnCryptorNative.encrypt(Emp_Name, "ENCRYPTION_PASSWORD"));
                        String encryptedDesignation = new String(rnCryptorNative.encrypt(Emp_Desg, "ENCRYPTION_PASSWORD"));
                        SharedPref.setEmpMobile(HighCourtLogin.this, encryptedMobile);
                        SharedPref.setEmpName(HighCourtLogin.this, encryptedName);
                        SharedPref.setEmpDesignation(HighCourtLogin.this, encryptedDesignation);
                    } catch (Exception e) {
                        Log.d("EMPEXCEPTION", " " + e);
                    }
                    // Emp_ID, unlike the fields above, is required. It was read outside the inner
                    // try, so a missing key aborts the login with the technical-issue alert.
                    String encryptedID = new String(rnCryptorNative.encrypt(u_id, "ENCRYPTION_PASSWORD"));
                    SharedPref.setUserId(HighCourtLogin.this, encryptedID);
                    SharedPref.setUserType(HighCourtLogin.this, new String(rnCryptorNative.encrypt("EMP", "ENCRYPTION_PASSWORD")));
                    Intent intent = new Intent(HighCourtLogin.this, EmployeeDashBoardActivity.class);
                    startActivity(intent);
                    // This finish triggers onStop, which clears the download folders.
                    HighCourtLogin.this.finish();

                } else {
                    mCommomBehav.getAlertDialogSingleButton(jsonObject.getString("response"));
                }
            } catch (Exception e) {
                Log.d("TAG", " " + e);
                mCommomBehav.getAlertDialogSingleButton(getString(R.string.some_technical_issue_occur));
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return sendRequest((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleResponse((String) o);
        }
    }


    /**
     * Advocate login. Unlike the employee task, it decrypts the reply in the background thread, so
     * handleResponse receives plain JSON or null.
     */
    class LoginTask extends AsyncTask {
        private ProgressDialog progressDialog;
        private JSONObject jsonObject;

        public LoginTask(Context context, String mobile_no, String pwd) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            try {
                JSONObject innerObject = new JSONObject();
                innerObject.put("OTP", pwd);
                innerObject.put("MOBILENO", mobile_no);
                jsonObject = innerObject;
            } catch (Exception e) {

            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        protected String sendRequest(String... params) {
            String data = new String(rnCryptorNative.encrypt(jsonObject.toString(), "ENCRYPTION_PASSWORD"));
            String encryptedString = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/advLogin", data);
            // A null reply from NetworkHelper.POST is passed on unchanged rather than decrypted.
            return encryptedString != null ? rnCryptorNative.decrypt(encryptedString, "ENCRYPTION_PASSWORD") : encryptedString;
        }

        protected void handleResponse(String responseString) {
            super.onPostExecute(responseString);
            progressDialog.cancel();
            // A null reply only closes the progress dialog; the user gets no message.
            if (responseString != null) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);

                    String status = jsonObject.getString("status");
                    JSONObject jsonObject2 = null;

                    // Only an object-valued "result" is kept. An array, another type or a missing
                    // key leaves jsonObject2 null, and a "true" status then fails at BARCOUNCILNO
                    // with the technical-issue alert.
                    if (jsonObject.has("result")) {
                        if (jsonObject.get("result") instanceof JSONObject)
                            jsonObject2 = jsonObject.getJSONObject("result");
                    }
                    if (status.equalsIgnoreCase("true")) {

                        // BARCOUNCILNO and ID are required and are read before anything is stored,
                        // so a missing key stores nothing.
                        String Bar_CouncilNo = jsonObject2.getString("BARCOUNCILNO");
                        String advocateId = jsonObject2.getString("ID");
                        String encryptedMobile = new String(rnCryptorNative.encrypt(userid_edittext.getText().toString(), "ENCRYPTION_PASSWORD"));
                        String encryptedBarCouncilNo = new String(rnCryptorNative.encrypt(Bar_CouncilNo, "ENCRYPTION_PASSWORD"));
                        String encryptedID = new String(rnCryptorNative.encrypt(advocateId, "ENCRYPTION_PASSWORD"));


                        SharedPref.setUserName(HighCourtLogin.this, encryptedMobile);
                        SharedPref.setBarCousilNo(HighCourtLogin.this, encryptedBarCouncilNo);
                        SharedPref.setUserId(HighCourtLogin.this, encryptedID);
                        // MOBILENO in the result is optional. The typed mobile is stored as the
                        // user name either way.
                        if (jsonObject2.has("MOBILENO"))
                            SharedPref.setUserMobile(HighCourtLogin.this, new String(rnCryptorNative.encrypt(jsonObject2.getString("MOBILENO"), "ENCRYPTION_PASSWORD")));
                        SharedPref.setUserType(HighCourtLogin.this, new String(rnCryptorNative.encrypt("ADV", "ENCRYPTION_PASSWORD")));
                        // A successful advocate login goes to the disclaimer screen rather than
                        // straight to a dashboard.
                        Intent intent = new Intent(HighCourtLogin.this, DisclamerActivity.class);
                        startActivity(intent);
                        HighCourtLogin.this.finish();
                    } else {
                        mCommomBehav.getAlertDialogSingleButton(jsonObject.getString("response"));
                    }
                } catch (Exception e) {
                    Log.d("TAG", " " + e);
                    mCommomBehav.getAlertDialogSingleButton(getString(R.string.some_technical_issue_occur));
                }
            }

        }

        @Override
        protected Object doInBackground(Object[] params) {
            return sendRequest((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleResponse((String) o);
        }
    }


    /**
     * Judge login. Its request names the mobile key "JUDGE_MOBILE", and its reply carries "result"
     * as an array whose first element holds the judge's fields.
     */
    class JudgeLoginTask extends AsyncTask {
        private ProgressDialog progressDialog;
        private JSONObject jsonObject;

        public JudgeLoginTask(Context context, String mobile_no, String pwd) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            try {
                JSONObject innerObject = new JSONObject();
                innerObject.put("OTP", pwd);
                innerObject.put("JUDGE_MOBILE", mobile_no);
                jsonObject = innerObject;
            } catch (Exception e) {

            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        protected String sendRequest(String... params) {
            String data = new String(rnCryptorNative.encrypt(jsonObject.toString(), "ENCRYPTION_PASSWORD"));
            return NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/judgeLogin", data);
        }

        protected void handleResponse(String responseString) {
            super.onPostExecute(responseString);
            progressDialog.cancel();
            // A null reply is skipped silently. Otherwise the variable is overwritten with the
            // decrypted text, which the fallback in the catch block parses again.
            if (responseString != null)
                try {
                    responseString = rnCryptorNative.decrypt(responseString, "ENCRYPTION_PASSWORD");
                    JSONObject jsonObject = new JSONObject(responseString);

                    String status = jsonObject.getString("status");
                    JSONArray jsonArray = null;
                    JSONObject jsonObject1 = null;
                    // getJSONArray throws when "result" holds something other than an array. That
                    // exception goes to the catch block below even when the status is "false".
                    if (jsonObject.has("result"))
                        jsonArray = jsonObject.getJSONArray("result");

                    if (status.equalsIgnoreCase("true")) {
                        // A "true" status with no "result" key leaves jsonArray null, so this line
                        // throws and the catch block handles it.
                        jsonObject1 = jsonArray.getJSONObject(0);
                        String judgeMobile = jsonObject1.getString("JUDGE_MOBILE");
                        String encryptedMobile = new String(rnCryptorNative.encrypt(userid_edittext.getText().toString(), "ENCRYPTION_PASSWORD"));
                        SharedPref.setUserName(HighCourtLogin.this, encryptedMobile);
                        SharedPref.setUserType(HighCourtLogin.this, new String(rnCryptorNative.encrypt("JUDGE", "ENCRYPTION_PASSWORD")));
                        SharedPref.setJudgeMobile(HighCourtLogin.this, new String(rnCryptorNative.encrypt(judgeMobile, "ENCRYPTION_PASSWORD")));
                        // JUDGE_CODE is optional. JUDGE_NAME and JUDGE_PREFIX are required, but
                        // they are read after the user name, type, mobile and code have already
                        // been stored. Those earlier values stay stored if a later read throws.
                        if (jsonObject1.has("JUDGE_CODE"))
                            SharedPref.setJudgeCode(HighCourtLogin.this, new String(rnCryptorNative.encrypt(jsonObject1.getString("JUDGE_CODE"), "ENCRYPTION_PASSWORD")));
                        SharedPref.setJudgeName(HighCourtLogin.this, new String(rnCryptorNative.encrypt(jsonObject1.getString("JUDGE_NAME"), "ENCRYPTION_PASSWORD")));
                        SharedPref.setJudgePrefix(HighCourtLogin.this, new String(rnCryptorNative.encrypt(jsonObject1.getString("JUDGE_PREFIX"), "ENCRYPTION_PASSWORD")));
                        Intent intent = new Intent(HighCourtLogin.this, JudgeReportActivity.class);
                        startActivity(intent);
                        HighCourtLogin.this.finish();
                    } else {
                        mCommomBehav.getAlertDialogSingleButton(jsonObject.getString("response"));
                    }
                } catch (Exception e) {
                    Log.d("TAG", " " + e);
                    // Fallback parse of the decrypted text, or of the raw reply if decryption
                    // itself failed. A "false" status shows the server's "response" message. Any
                    // other status shows nothing, and an unparsable text shows the technical-issue
                    // alert.
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        String status = jsonObject.getString("status");
                        if (status.equalsIgnoreCase("false"))
                            mCommomBehav.getAlertDialogSingleButton(jsonObject.getString("response"));
                    } catch (Exception e1) {
                        mCommomBehav.getAlertDialogSingleButton(getString(R.string.some_technical_issue_occur));
                    }
                }
        }


        @Override
        protected Object doInBackground(Object[] params) {
            return sendRequest((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleResponse((String) o);
        }
    }


    /**
     * Requests an SMS for the mobile number and role given in requestJson. It is started from the
     * radio listener, and its reply is shown to the user as an alert.
     */
    class SendSmsTask extends AsyncTask {
        private ProgressDialog progressDialog = new ProgressDialog(HighCourtLogin.this);
        private String requestJson;

        public SendSmsTask(String requestJson) {
            progressDialog.setMessage("Please wait...");
            try {
                this.requestJson = requestJson;
            } catch (Exception e) {

            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        protected String sendRequest(String... params) {
            String data = new String(rnCryptorNative.encrypt(requestJson, "ENCRYPTION_PASSWORD"));
            String encryptedString = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/sendSMS", data);
            // Decryption happens in the background, as in LoginTask, and a null reply stays null.
            return encryptedString != null ? rnCryptorNative.decrypt(encryptedString, "ENCRYPTION_PASSWORD") : encryptedString;
        }

        protected void handleResponse(String responseString) {
            super.onPostExecute(responseString);
            progressDialog.cancel();
            if (responseString != null)
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    String status = jsonObject.getString("status");
                    // On success the alert text comes from "result", and on refusal from
                    // "response". Both keys must be strings or the parse fails.
                    if (status.equalsIgnoreCase("true")) {
                        String message = jsonObject.getString("result");
                        mCommomBehav.getAlertDialogSingleButton(message);
                    } else {
                        String message = jsonObject.getString("response");
                        mCommomBehav.getAlertDialogSingleButton(message);
                    }


                } catch (Exception e) {
                    // Parse failures are only logged, so the user sees the progress dialog close
                    // with no message.
                    Log.d("TAG", " " + e);

                }
        }


        @Override
        protected Object doInBackground(Object[] params) {
            return sendRequest((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleResponse((String) o);
        }
    }

}
