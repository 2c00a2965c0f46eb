/*
 * Lets a user apply for a new gate pass, fetch their previous passes after an OTP check, and
 * download a chosen pass as a PDF. The new-pass tile checks camera and then write permission
 * before opening the registration screen. Typing a 10-character mobile number starts SendSmsTask,
 * and submitting runs GetOldPasses. GetOldPasses fills the shared list and recycler, and showPDf
 * starts ShowPDFTask, which saves the PDF and hands it to view. Every request body is encrypted
 * with the single rnCryptorNative instance and a fixed password, and responses are decrypted with
 * that same password before JSON parsing.
 */
package fenrivan.com.fenrivan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import fenrivan.com.fenrivan.adapters.OldPassDetailsAdapter;
import fenrivan.com.fenrivan.model.OldPassDetailModel;
import fenrivan.com.fenrivan.utils.NetworkHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

public class ApplyForGatePassActivity extends Activity {

    private RecyclerView recycler_view;
    private LinearLayout parentContainer, submit_button;
    private RelativeLayout applyfornewpass_layout, oldpass_layout;
    private EditText enter_mobile_number, enter_otp;
    /**
     * One cryptor instance is shared by all three tasks, so requests and responses must use the
     * same password string everywhere in the class.
     */
    private RNCryptorNative rnCryptorNative;
    private CommomBehav mCommonBehav;
    /**
     * This list is reused across fetches: showOldPasses clears it and refills it before building a
     * new adapter over it.
     */
    private ArrayList<OldPassDetailModel> mOldPassDetailModelList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_for_gate_pass);

        enter_otp = (EditText) findViewById(R.id.enter_otp);
        rnCryptorNative = new RNCryptorNative();
        parentContainer = (LinearLayout) findViewById(R.id.parentContainer);
        mCommonBehav = new CommomBehav(this);
        submit_button = (LinearLayout) findViewById(R.id.submit_button);
        enter_mobile_number = (EditText) findViewById(R.id.enter_mobile_number);
        applyfornewpass_layout = (RelativeLayout) findViewById(R.id.applyfornewpass_layout);
        oldpass_layout = (RelativeLayout) findViewById(R.id.oldpass_layout);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mOldPassDetailModelList = new ArrayList<>();
        // A span count of 1 makes the grid a single-column vertical list.
        GridLayoutManager manager = new GridLayoutManager(ApplyForGatePassActivity.this, 1);
        recycler_view.setLayoutManager(manager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration itemDecoration = new DividerItemDecoration(recycler_view.getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.horizontal_divider));
        recycler_view.addItemDecoration(itemDecoration);
        applyfornewpass_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Camera permission is checked first, and write permission is checked only once
                // camera is granted, so both must be held to reach the registration screen.
                if (!CheckPermission.hasPermissionForCamera(ApplyForGatePassActivity.this)) {  //if permission not granted than show this

                    new AlertDialog.Builder(ApplyForGatePassActivity.this)
                            .setTitle(R.string.app_name)
                            .setMessage(getString(R.string.camera_permission))
                            .setCancelable(false)
                            .setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The Yes button cannot grant the permission in place,
                                            // so it opens this app's system details page where the
                                            // user can grant it by hand; request code 2 is passed
                                            // with it.
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                                            intent.setData(uri);
                                            startActivityForResult(intent, 2);
                                        }
                                    })
                            .setNegativeButton("No",
                                    new DialogInterface.OnClickListener() {
                                        // No only dismisses the dialog, and the user stays on this
                                        // screen.
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).setIcon(R.drawable.information).show();

                } else { // if already permission granted
                    if (CheckPermission.hasPermissionForWrite(ApplyForGatePassActivity.this)) {
                        startActivity(new Intent(ApplyForGatePassActivity.this, RegistrationForGatePassActivity.class));
                    } else {
                        new AlertDialog.Builder(ApplyForGatePassActivity.this)
                                .setTitle(R.string.app_name)
                                .setMessage(getString(R.string.write_permission))
                                .setCancelable(false)
                                .setPositiveButton("Yes",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                                intent.setData(uri);
                                                startActivityForResult(intent, 2);
                                            }
                                        })
                                .setNegativeButton("No",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        }).setIcon(R.drawable.information).show();
                    }
                }
            }
        });

        oldpass_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ApplyForGatePassActivity.this, OldetailsActivity.class));
            }
        });

        enter_mobile_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // This runs on every edit, so a request goes out each time the trimmed text
                    // has exactly 10 characters. Typing the tenth digit sends one request, and
                    // replacing one digit of a full number sends another.
                    if (s.toString().trim().length() == 10) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("MOBILE_NO", enter_mobile_number.getText().toString().trim());
                            jsonObject.put("TYPE", "USER");
                            // The request travels through the constructor, and the empty String
                            // array only lets doInBackground cast its params to String[].
                            new SendSmsTask(jsonObject.toString()).execute(new String[0]);

                        } catch (Exception e) {
                            Log.d("TAG", " " + e);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

        submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order (empty number, fewer than 10 characters, empty OTP), and
                // only the first failure is shown; for example, "12345" stops at the second check.
                // A number of 10 or more characters passes.
                if (enter_mobile_number.getText().toString().trim().length() == 0) {
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.please_enter_mobile_number));

                } else if (enter_mobile_number.getText().toString().trim().length() < 10) {
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.enter_valid_number));

                } else if (enter_otp.getText().toString().trim().length() == 0) {
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.enter_otp));

                } else {

                    try {
                        JSONObject mainObject = new JSONObject();
                        mainObject.put("MOBILE_NO", enter_mobile_number.getText().toString().trim());
                        mainObject.put("OTP", enter_otp.getText().toString().trim());

                        // Connectivity is checked before the task starts, so an offline submit
                        // shows a dialog instead of starting a request.
                        if (mCommonBehav.isNetworkConnected(ApplyForGatePassActivity.this)) {
                            new GetOldPasses(mainObject.toString()).execute(new String[0]);
                        } else {
                            mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
                        }
                    } catch (Exception e) {
                        Log.d("TAG", " " + e);
                    }
                }
            }
        });
    }

    // This is used to send OTP to mobile number
    class SendSmsTask extends AsyncTask {

        private String requestJson;

        public SendSmsTask(String requestJson) {
            // The progressDialog field initializer runs before this constructor body, so the
            // dialog already exists here.
            progressDialog.setMessage("Please wait...");
            try {
                this.requestJson = requestJson;
            } catch (Exception e) {
            }
        }

        /**
         * The dialog is built from the activity context because it must attach to this window.
         */
        ProgressDialog progressDialog = new ProgressDialog(ApplyForGatePassActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast succeeds because every caller passes a String array to execute; the values
            // themselves are ignored.
            return postSms((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showSmsResult((String) o);
        }

        protected String postSms(String... params) {

            // The plaintext JSON is encrypted, posted, and the reply is decrypted only when the
            // POST returned something. A null reply passes straight through, and showSmsResult
            // then skips any dialog.
            String result = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/sendSMS", new String(rnCryptorNative.encrypt(requestJson, "ENCRYPTION_PASSWORD")));
            if (result != null) {
                result = rnCryptorNative.decrypt(result, "ENCRYPTION_PASSWORD");
            }

            return result;
        }

        // This shows whether the OTP has been sent to the mobile number or not
        protected void showSmsResult(String result) {
            // This runs on the UI thread because onPostExecute calls it, which is why it can
            // cancel the dialog and show alerts.
            super.onPostExecute(result);
            progressDialog.cancel();
            if (result != null) {
                try {
                    JSONObject response = new JSONObject(result);
                    // The value is discarded, but getString throws if "status" is missing, which
                    // skips the message dialog and only logs the error.
                    response.getString("status");
                    String message = response.getString("result");
                    mCommonBehav.getAlertDialogSingleButton(message);
                } catch (Exception e) {
                    Log.d("TAG", " " + e);
                }
            }
        }
    }

    // Show Old Passes on verifying
    class GetOldPasses extends AsyncTask {

        String requestBody;
        ProgressDialog progressDialog;

        public GetOldPasses(String requestBody) {
            this.requestBody = requestBody;
            this.progressDialog = new ProgressDialog(ApplyForGatePassActivity.this);
            this.progressDialog.setMessage(getString(R.string.please_wait));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchOldPasses((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showOldPasses((String) o);
        }

        protected String fetchOldPasses(String... params) {
            String result = null;
            try {
                // Any exception here leaves result null. Unlike SendSmsTask, decryption is left to
                // showOldPasses, which runs on the UI thread.
                result = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/getMyGatePass", new String(rnCryptorNative.encrypt(requestBody, "ENCRYPTION_PASSWORD")));
                Log.d("TAG", " " + result);
            } catch (Exception e) {
            }
            return result;
        }

        protected void showOldPasses(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            // The list is cleared before the null check, so an empty or failed response still
            // empties it.
            mOldPassDetailModelList.clear();
            if (result != null && result.trim().length() > 0) {
                try {
                    String res = rnCryptorNative.decrypt(result, "ENCRYPTION_PASSWORD");
                    JSONObject object = new JSONObject(res);

                    // Status is compared as the text "true" ignoring case, so any other value, or
                    // a non-string value, takes the error branch.
                    if (object.getString("status").equalsIgnoreCase("true")) {
                        parentContainer.setVisibility(View.VISIBLE);
                        JSONArray array = object.getJSONArray("result");

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);

                            String visDate = jsonObject.getString("Vis_Date");
                            // Vis_Date is split on runs of whitespace and needs at least three
                            // tokens, read as month name, day and year; "<mon> <day> <year>
                            // <time>" becomes "<day>-" + getMonthIndex("<mon>") + "-<year>". Fewer
                            // tokens throw, and the catch below then abandons the remaining
                            // entries without setting an adapter.
                            String splitDate[] = visDate.split("\\s+");
                            String month = mCommonBehav.getMonthIndex(splitDate[0]);

                            String date = splitDate[1] + "-" + month + "-" + splitDate[2];

                            OldPassDetailModel model = null;
                            // The display name comes from Adv_Name when that key exists, otherwise
                            // from Emp_Name, and falls back to an empty string. VisRN is read in
                            // every case, so an entry without it throws.
                            if (jsonObject.has("Adv_Name")) {
                                if (jsonObject.has("Adv_Name")) {
                                    model = new OldPassDetailModel(jsonObject.getString("VisRN"), jsonObject.getString("Adv_Name"), date);
                                } else {
                                    model = new OldPassDetailModel(jsonObject.getString("VisRN"), "", date);
                                }
                            } else {
                                if (jsonObject.has("Emp_Name")) {
                                    model = new OldPassDetailModel(jsonObject.getString("VisRN"), jsonObject.getString("Emp_Name"), date);
                                } else {
                                    model = new OldPassDetailModel(jsonObject.getString("VisRN"), "", date);
                                }
                            }
                            // Approved is required on every entry; a missing key throws and stops
                            // the whole loop, so no partial list is shown.
                            model.setApproved(jsonObject.getString("Approved"));
                            mOldPassDetailModelList.add(model);
                        }
                        // A fresh adapter is set after each successful fetch, so the recycler
                        // always reflects the list just rebuilt.
                        OldPassDetailsAdapter adapter = new OldPassDetailsAdapter(ApplyForGatePassActivity.this, mOldPassDetailModelList);
                        recycler_view.setAdapter(adapter);

                    } else {
                        // When status is not true, the server's "response" text is shown; if that
                        // key is missing, the exception is logged and nothing is shown.
                        mCommonBehav.getAlertDialogSingleButton(object.getString("response"));
                    }
                } catch (Exception e) {
                    // Parse failures are only logged. parentContainer may already have been made
                    // visible by this point.
                    Log.d("TAG", " " + e);
                }
            }

        }
    }


    class ShowPDFTask extends AsyncTask {

        String requestBody;
        ProgressDialog progressDialog;
        OldPassDetailModel passModel;


        public ShowPDFTask(String requestBody, OldPassDetailModel passModel) {
            this.requestBody = requestBody;
            this.passModel = passModel;
            this.progressDialog = new ProgressDialog(ApplyForGatePassActivity.this);
            this.progressDialog.setMessage(getString(R.string.please_wait));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchPdf((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            savePdfFile((String) o);
        }

        protected String fetchPdf(String... params) {
            // The request is encrypted once, and that same ciphertext is both decrypted back for
            // the log line and posted.
            String encryptedRequest = new String(rnCryptorNative.encrypt(requestBody, "ENCRYPTION_PASSWORD"));

            String result = rnCryptorNative.decrypt(encryptedRequest, "ENCRYPTION_PASSWORD");
            Log.d("TAG", result);
            // The raw encrypted reply is returned, and decryption happens in savePdfFile, where
            // failures turn into a user-facing alert.
            result = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/generateMyGatePassPDF", encryptedRequest);

            return result;
        }

        protected void savePdfFile(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            File mFile;
            if (result != null) {
                try {
                    String resultString = rnCryptorNative.decrypt(result, "ENCRYPTION_PASSWORD");
                    JSONObject object = new JSONObject(resultString);

                    if (object.getString("status").equalsIgnoreCase("true")) {
                        String pdfRawData = object.getString("result");

                        // PDFs go into a FenriVanDownloads folder at the external storage root.
                        // mkdirs returns false when the folder already exists, and its result is
                        // not checked.
                        final String file_path = Environment.getExternalStorageDirectory().toString();
                        File dir = new File(file_path, "FenriVanDownloads");
                        dir.mkdirs();

                        // getName holds the VisRN here (showPDf sends it as "VisRN"), and only the
                        // part after the last slash is kept; for example, "A/12/345" is saved as
                        // "345.pdf". This keeps the file directly in the folder rather than in
                        // nested paths.
                        String fileName = passModel.getName();
                        if (fileName.contains("/")) {
                            String[] fileNameArray = fileName.split("/");
                            fileName = fileNameArray[fileNameArray.length - 1];
                        }
                        mFile = new File(dir, fileName + ".pdf");

                        try {
                            // The "result" field carries the PDF as Base64 text, decoded with
                            // default flags into raw bytes.
                            byte[] b = Base64.decode(pdfRawData, Base64.DEFAULT);
                            // Passing false overwrites any earlier download of the same pass
                            // instead of appending to it.
                            FileOutputStream fos = new FileOutputStream(mFile, false);
                            fos.write(b);
                            fos.flush();
                            fos.close();
                            // view rebuilds the path from the folder name and this file name, so
                            // both places must use the same folder.
                            view(fileName + ".pdf");
                        } catch (Exception e) {
                            // Decode or write errors are only printed, so the user sees no dialog
                            // and no viewer opens.
                            e.printStackTrace();
                        }
                    } else {
                        mCommonBehav.getAlertDialogSingleButton(object.getString("response"));
                    }
                } catch (Exception e) {
                    // Decrypt and JSON failures, including a missing "status" or "result", all
                    // show the same generic technical-issue message.
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.some_technical_issue_occur));
                }
            }

        }
    }


    /**
     * Starts the PDF download for one pass, sending its name as the VisRN field. If there is no
     * network it shows a dialog instead, and JSON errors are only logged.
     */
    public void showPDf(Context context, OldPassDetailModel model) {
        try {

            JSONObject mainObject = new JSONObject();
            mainObject.put("VisRN", model.getName());

            if (mCommonBehav.isNetworkConnected(ApplyForGatePassActivity.this)) {
                new ShowPDFTask(mainObject.toString(), model).execute(new String[0]);
            } else {
                mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
            }
        } catch (Exception e) {
            Log.d("TAG", " " + e);
        }
    }

    public void view(String fileName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Allow sharing a file:// URI with the PDF viewer
            try {
                StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The path must match the one savePdfFile wrote: external storage root, FenriVanDownloads,
        // then the file name with its .pdf suffix.
        Uri path = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/FenriVanDownloads/" + fileName));
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(path, "application/pdf");
        // FLAG_ACTIVITY_CLEAR_TOP is set here, replacing any flags on the intent, before the
        // viewer is started.
        pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            startActivity(pdfIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
        }
    }


}
