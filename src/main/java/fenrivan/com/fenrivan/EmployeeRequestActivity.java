/*
 * Lists the logged-in employee's visitor pass requests in three tabs: new, accepted and rejected.
 * It also lets the employee approve or decline a new request, downloads a pass as a PDF for
 * viewing, and logs out. Each server call builds a JSON body, encrypts it with RNCryptorNative and
 * a fixed password, and POSTs it through NetworkHelper from an AsyncTask; the reply is then
 * decrypted and parsed on the UI thread. PassRequestAsyncTask fills the three shared model lists
 * that the tab click handlers hand to EmployeeRequestAdapter, and a confirmed approval runs it
 * again so the tabs show the change. Downloaded PDFs are written under an external-storage folder;
 * onRestart deletes the last one opened and onDestroy deletes the folders.
 */
package fenrivan.com.fenrivan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import fenrivan.com.fenrivan.adapters.EmployeeRequestAdapter;
import fenrivan.com.fenrivan.custumviews.MyTextViewMedium;
import fenrivan.com.fenrivan.model.EmployeePassModel;
import fenrivan.com.fenrivan.utils.NetworkHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

public class EmployeeRequestActivity extends Activity {

    private RecyclerView recycler_view;
    private CommomBehav mCommonBehav;
    private RNCryptorNative rnCryptorNative;
    /**
     * This list and the two below are created once in onCreate and afterwards only cleared and
     * refilled, so every tab click hands the adapter the same list objects.
     */
    private ArrayList<EmployeePassModel> mEmployeePassModelList;
    /**
     * Never assigned in this class; whatever value it holds when approveDeclineTask runs is sent
     * as the Status field of the approval request.
     */
    public String approve_decline_status;
    private ArrayList<EmployeePassModel> mEmployeePassModelListRejected;
    private ArrayList<EmployeePassModel> mEmployeePassModelListApproved;
    private RelativeLayout newLayout;
    private RelativeLayout acceptedLayout;
    private RelativeLayout rejectedLayout;
    private MyTextViewMedium newTextView;
    private MyTextViewMedium accptedTextView;
    private MyTextViewMedium rejectedTextView;
    LinearLayout refreshLayout;
    private ImageView logout;
    /**
     * Last PDF opened by view, kept so onRestart can delete it once the user comes back from the
     * viewer.
     */
    private File globalFile;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.employee_request_activity_layout);
        refreshLayout=(LinearLayout) findViewById(R.id.refresh);
        newLayout = (RelativeLayout) findViewById(R.id.newLayout);
        acceptedLayout = (RelativeLayout) findViewById(R.id.acceptedLayout);
        rejectedLayout = (RelativeLayout) findViewById(R.id.rejectedLayout);
        newTextView = (MyTextViewMedium) findViewById(R.id.newTextView);
        accptedTextView = (MyTextViewMedium) findViewById(R.id.accptedTextView);
        rejectedTextView = (MyTextViewMedium) findViewById(R.id.rejectedTextView);
        // Refresh sends the same request as onCreate; it can use mCommonBehav, assigned further
        // down, because no click can arrive before onCreate returns.
        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject mJsonObject = new JSONObject();
                    mJsonObject.put("Emp_ID", SharedPref.getUserId(EmployeeRequestActivity.this));
                    mJsonObject.put("Adv_Type", "Emp");
                    if (mCommonBehav.isNetworkConnected(EmployeeRequestActivity.this)) {
                        // execute is given an empty String[] only so that the cast in
                        // doInBackground succeeds; the array's contents are never read.
                        new PassRequestAsyncTask(mJsonObject.toString()).execute(new String[0]);
                    } else {
                        mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
                    }
                } catch (Exception mException) {

                }

            }
        });
        // Each tab handler highlights its own tab, resets the other two to their plain
        // backgrounds, and installs a fresh adapter over the matching list with the mode tag
        // "NEW", "ACCEPTED" or "REJECTED".
        newLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newLayout.setBackgroundResource(R.drawable.leftroundedhighlighter);
                acceptedLayout.setBackgroundResource(R.drawable.squarebackground);
                rejectedLayout.setBackgroundResource(R.drawable.rightroundedbackground);
                newTextView.setTextColor(Color.parseColor("#ffffff"));
                accptedTextView.setTextColor(getResources().getColor(R.color.selector_color));
                rejectedTextView.setTextColor(getResources().getColor(R.color.selector_color));
                EmployeeRequestAdapter mEmployeeRequestAdapter = new EmployeeRequestAdapter(EmployeeRequestActivity.this, mEmployeePassModelList, "NEW");
                recycler_view.setAdapter(mEmployeeRequestAdapter);
            }
        });
        acceptedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newLayout.setBackgroundResource(R.drawable.leftroundedbackground);
                acceptedLayout.setBackgroundResource(R.drawable.squarebackgroundhighlight);
                rejectedLayout.setBackgroundResource(R.drawable.rightroundedbackground);
                newTextView.setTextColor(getResources().getColor(R.color.selector_color));
                accptedTextView.setTextColor(Color.parseColor("#ffffff"));
                rejectedTextView.setTextColor(getResources().getColor(R.color.selector_color));
                EmployeeRequestAdapter mEmployeeRequestAdapter = new EmployeeRequestAdapter(EmployeeRequestActivity.this, mEmployeePassModelListApproved, "ACCEPTED");
                recycler_view.setAdapter(mEmployeeRequestAdapter);
            }
        });
        rejectedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newLayout.setBackgroundResource(R.drawable.leftroundedbackground);
                acceptedLayout.setBackgroundResource(R.drawable.squarebackground);
                rejectedLayout.setBackgroundResource(R.drawable.rightroundedhighlighter);
                newTextView.setTextColor(getResources().getColor(R.color.selector_color));
                accptedTextView.setTextColor(getResources().getColor(R.color.selector_color));
                rejectedTextView.setTextColor(Color.parseColor("#ffffff"));
                EmployeeRequestAdapter mEmployeeRequestAdapter = new EmployeeRequestAdapter(EmployeeRequestActivity.this, mEmployeePassModelListRejected, "REJECTED");
                recycler_view.setAdapter(mEmployeeRequestAdapter);
            }
        });
        // Created after the listeners are registered; that order works only because no click
        // handler can run before onCreate finishes.
        mCommonBehav = new CommomBehav(EmployeeRequestActivity.this);
        rnCryptorNative = new RNCryptorNative();
        mEmployeePassModelList = new ArrayList<>();
        mEmployeePassModelListApproved = new ArrayList<>();
        mEmployeePassModelListRejected = new ArrayList<>();
        logout = (ImageView) findViewById(R.id.logoutIcon);
        try {
            JSONObject mJsonObject = new JSONObject();
            mJsonObject.put("Emp_ID", SharedPref.getUserId(EmployeeRequestActivity.this));
            mJsonObject.put("Adv_Type", "Emp");
            // recycler_view must be assigned before the first PassRequestAsyncTask finishes, since
            // its result handler sets the adapter on it; assigning it here, ahead of the execute
            // call below, keeps that order.
            recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
            // A grid with a span count of 1 lays the items out as a single vertical column, with
            // the horizontal_divider drawable between rows.
            GridLayoutManager mLayoutManager = new GridLayoutManager(EmployeeRequestActivity.this, 1);
            recycler_view.setLayoutManager(mLayoutManager);
            recycler_view.setItemAnimator(new DefaultItemAnimator());
            DividerItemDecoration itemDecorator = new DividerItemDecoration(recycler_view.getContext(), DividerItemDecoration.VERTICAL);
            itemDecorator.setDrawable(ContextCompat.getDrawable(EmployeeRequestActivity.this, R.drawable.horizontal_divider));
            recycler_view.addItemDecoration(itemDecorator);
            // When offline, no request is sent and all three lists stay empty until a later
            // Refresh succeeds.
            if (mCommonBehav.isNetworkConnected(EmployeeRequestActivity.this)) {
                new PassRequestAsyncTask(mJsonObject.toString()).execute(new String[0]);
            } else {
                mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
            }
        } catch (Exception mException) {
            Log.d("TAG", " " + mException);
        }

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LogoutEmployee().execute(new String[0]);
            }
        });
    }

    /**
     * Sends the stored mobile number to the logout service; the session is cleared and this screen
     * left only after a reply that parses as JSON.
     */
    class LogoutEmployee extends AsyncTask {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(EmployeeRequestActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        protected String requestLogout(String... arg0) {
            String mResponse = null;
            try {
                JSONObject mJsonObject = new JSONObject();
                mJsonObject.put("MOBILENO", SharedPref.getEmpMobile(EmployeeRequestActivity.this));
                String url = "http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/logoutEmployee";
                // Any exception here, such as a failed encryption or network call, leaves
                // mResponse null, which skips decryption and makes handleLogoutResponse do nothing
                // beyond closing the dialog.
                mResponse = NetworkHelper.POST(url, new String(rnCryptorNative.encrypt(mJsonObject.toString(), "ENCRYPTION_PASSWORD")));

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (mResponse != null) {
                mResponse = rnCryptorNative.decrypt(mResponse, "ENCRYPTION_PASSWORD");
            }
            return mResponse;
        }

        protected void handleLogoutResponse(String result) {
            super.onPostExecute(result);
            // The dialog is cancelled before the null check, so it closes whether or not the
            // logout went through.
            progressDialog.cancel();
            if (result != null) {
                try {
                    // Parsed only so that an invalid response skips the logout
                    new JSONObject(result);
                    // finish only schedules this activity's teardown, so the preference clearing
                    // and the new activity start below still run.
                    finish();
                    // commit writes the cleared default preferences synchronously, before the
                    // guest dashboard is started.
                    PreferenceManager.getDefaultSharedPreferences(EmployeeRequestActivity.this).edit().clear().commit();
                    startActivity(new Intent(EmployeeRequestActivity.this, GuestDashBoardActivity.class));
                } catch (Exception mException) {
                    Log.d("TAG", " " + mException);
                }

            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The raw AsyncTask passes execute's argument array through unchanged; it is a
            // String[] only because the callers execute with new String[0], and executing with no
            // arguments would give an Object[] that fails this cast.
            return requestLogout((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleLogoutResponse((String) result);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Deletes both download folders on external storage through mCommonBehav.delete; any
            // exception is swallowed so teardown continues.
            File  mFile = new File(Environment.getExternalStorageDirectory() + "/FenriVanDownloads");
            File  mFile1 = new File(Environment.getExternalStorageDirectory() + "/FenriVan");
            if (mFile.exists()) {
                mCommonBehav.delete(mFile);
            }
            if (mFile1.exists()) {
                mCommonBehav.delete(mFile1);
            }
        }catch(Exception e){

        }
    }

    /**
     * Posts the VisRN and Status body built by approveDeclineTask; on a true status it shows the
     * server's result message and, once the user taps Ok, reloads the pass lists.
     */
    class ApproveDeclineTask extends AsyncTask {
        /**
         * The dialog is built when the task object is created on the calling thread, and only
         * shown in onPreExecute.
         */
        private ProgressDialog progressDialog = new ProgressDialog(EmployeeRequestActivity.this);
        String approvalRequestBody;

        public ApproveDeclineTask(String jsonobj) {
            progressDialog.setMessage("Please wait....");
            // The no-title feature is requested while the dialog is being set up, before it is
            // first shown.
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            approvalRequestBody = jsonobj;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        protected String requestApproval(String... arg0) {
            String url = "http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/approvePassRequest";
            String mResponse = NetworkHelper.POST(url, new String(rnCryptorNative.encrypt(approvalRequestBody, "ENCRYPTION_PASSWORD")));
            if (mResponse != null) {
                mResponse = rnCryptorNative.decrypt(mResponse, "ENCRYPTION_PASSWORD");
            }
            return mResponse;
        }

        protected void handleApprovalResponse(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            if (result != null) {
                try {
                    JSONObject mJsonObject = new JSONObject(result);
                    String status = mJsonObject.getString("status");
                    // status is compared as text: getString returns "true" for both a JSON boolean
                    // true and the string "true", so either form passes.
                    if (status.equalsIgnoreCase("true")) {
                        String result_message = mJsonObject.getString("result");
                        if (!approve_decline_status.equalsIgnoreCase("1")) {
                        }
                        // setCancelable(false) leaves Ok as the only way to close the dialog, and
                        // Ok is where the lists are fetched again.
                        new AlertDialog.Builder(EmployeeRequestActivity.this).setTitle(R.string.app_name).
                                setMessage(result_message).
                                setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    JSONObject mJsonObject = new JSONObject();
                                    mJsonObject.put("Emp_ID", SharedPref.getUserId(EmployeeRequestActivity.this));
                                    mJsonObject.put("Adv_Type", "Emp");
                                    new PassRequestAsyncTask(mJsonObject.toString()).execute(new String[0]);
                                } catch (Exception mException) {
                                    Log.d("TAG", " " + mException);
                                }
                            }
                        }).setIcon(R.drawable.information).show();

                    } else {
                        // A status other than true shows the server's response field; if that key
                        // is missing, the exception path below shows the generic technical-issue
                        // message instead.
                        mCommonBehav.getAlertDialogSingleButton(mJsonObject.getString("response"));
                    }
                } catch (Exception mException) {
                    Log.d("TAG", " " + mException);
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.some_technical_issue_occur));
                }

            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestApproval((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleApprovalResponse((String) result);
        }
    }

    /**
     * pos indexes mEmployeePassModelList, the new-requests list, whichever tab is showing; a pos
     * outside that list throws, the exception is only logged, and no request is sent.
     */
    public void approveDeclineTask(int pos) {
        try {
            JSONObject mJsonObject = new JSONObject();
            mJsonObject.put("VisRN", mEmployeePassModelList.get(pos).getVisRN());
            mJsonObject.put("Status", approve_decline_status);
            if (mCommonBehav.isNetworkConnected(EmployeeRequestActivity.this)) {
                new ApproveDeclineTask(mJsonObject.toString()).execute(new String[0]);
            } else {
                mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
            }
        } catch (Exception mException) {
            Log.d("TAG", " " + mException);
        }

    }

    /**
     * Fetches every pass request for the logged-in employee and splits them into the three shared
     * lists that back the tabs.
     */
    class PassRequestAsyncTask extends AsyncTask {
        ProgressDialog progressDialog;
        String passRequestBody;

        public PassRequestAsyncTask(String jsonobj) {
            passRequestBody = jsonobj;
            progressDialog = new ProgressDialog(EmployeeRequestActivity.this);
            progressDialog.setMessage("Please wait....");
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        protected String requestPassList(String... arg0) {
            String url = "http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/employeePassRequests";
            String mResponse = NetworkHelper.POST(url, new String(rnCryptorNative.encrypt(passRequestBody, "ENCRYPTION_PASSWORD")));
            if (mResponse != null) {
                mResponse = rnCryptorNative.decrypt(mResponse, "ENCRYPTION_PASSWORD");
            }
            return mResponse;
        }

        protected void handlePassListResponse(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            // The three lists are emptied before the reply is checked, so a null or unparseable
            // reply leaves all of them empty.
            mEmployeePassModelList.clear();
            mEmployeePassModelListApproved.clear();
            mEmployeePassModelListRejected.clear();
            if (result != null) {
                try {
                    JSONObject mJsonObject = new JSONObject(result);
                    String status = mJsonObject.getString("status");
                    if (status.equalsIgnoreCase("true")) {
                        JSONArray mJsonArray = mJsonObject.getJSONArray("result");
                        // All four arrays are read before any entries are parsed; if any of the
                        // keys is missing, getJSONArray throws and none of the lists is filled.
                        JSONArray mJsonArrayApproved = mJsonObject.getJSONArray("approved");
                        JSONArray mJsonArrayNew = mJsonObject.getJSONArray("new");
                        JSONArray mJsonArrayRejcted = mJsonObject.getJSONArray("rejected");
                        // Every entry must carry all seven string fields, or getString throws. For
                        // example, with 3 new entries where the third lacks Purp_Desc, the list
                        // keeps the first 2, no adapter is set, and the approved and rejected
                        // lists stay empty.
                        for (int i = 0; i < mJsonArrayNew.length(); i++) {
                            JSONObject passJson = mJsonArrayNew.getJSONObject(i);
                            EmployeePassModel mEmployeePassModel = new EmployeePassModel(passJson.getString("Vis_Name"), passJson.getString("Vis_Address")
                                    , passJson.getString("VisRN"), passJson.getString("Vis_Sex"), passJson.getString("Entry_Date"), passJson.getString("Purp_Desc")
                                    , passJson.getString("Approved"));
                            mEmployeePassModelList.add(mEmployeePassModel);
                        }
                        // The new tab's adapter is installed as soon as its list is filled, before
                        // the approved and rejected arrays are parsed; the tab highlight left by
                        // earlier clicks is not changed.
                        EmployeeRequestAdapter mEmployeeRequestAdapter = new EmployeeRequestAdapter(EmployeeRequestActivity.this, mEmployeePassModelList, "NEW");
                        recycler_view.setAdapter(mEmployeeRequestAdapter);

                        for (int i = 0; i < mJsonArrayApproved.length(); i++) {
                            JSONObject passJson = mJsonArrayApproved.getJSONObject(i);
                            EmployeePassModel mEmployeePassModel = new EmployeePassModel(passJson.getString("Vis_Name"), passJson.getString("Vis_Address")
                                    , passJson.getString("VisRN"), passJson.getString("Vis_Sex"), passJson.getString("Entry_Date"), passJson.getString("Purp_Desc")
                                    , passJson.getString("Approved"));
                            mEmployeePassModelListApproved.add(mEmployeePassModel);
                        }
                        for (int i = 0; i < mJsonArrayRejcted.length(); i++) {
                            JSONObject passJson = mJsonArrayRejcted.getJSONObject(i);
                            EmployeePassModel mEmployeePassModel = new EmployeePassModel(passJson.getString("Vis_Name"), passJson.getString("Vis_Address")
                                    , passJson.getString("VisRN"), passJson.getString("Vis_Sex"), passJson.getString("Entry_Date"), passJson.getString("Purp_Desc")
                                    , passJson.getString("Approved"));
                            mEmployeePassModelListRejected.add(mEmployeePassModel);
                        }
                    } else {
                        // A status other than true shows the new tab over its now-empty list.
                        EmployeeRequestAdapter mEmployeeRequestAdapter = new EmployeeRequestAdapter(EmployeeRequestActivity.this, mEmployeePassModelList,"NEW");
                        recycler_view.setAdapter(mEmployeeRequestAdapter);
                    }

                } catch (Exception mException) {
                    Log.d("EXCEPTION", " " + mException);
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestPassList((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handlePassListResponse((String) result);
        }
    }

    /**
     * ctx is not used; the request carries only visRN, and advName becomes the name of the saved
     * PDF.
     */
    public void showPDf(Context ctx, String visRN, String advName) {
        try {
            JSONObject mJsonObject = new JSONObject();
            mJsonObject.put("VisRN", visRN);
            if (mCommonBehav.isNetworkConnected(EmployeeRequestActivity.this)) {
                new ShowPDFTask(mJsonObject.toString(), advName).execute(new String[0]);
            } else {
                mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
            }
        } catch (Exception mException) {
            Log.d("TAG", " " + mException);
        }

    }

    class ShowPDFTask extends AsyncTask {
        String pdfRequestBody, pdfFileName;
        ProgressDialog progressDialog;

        public ShowPDFTask(String jsonobj, String pdfFileNamePass) {
            pdfRequestBody = jsonobj;
            pdfFileName = pdfFileNamePass;
            progressDialog = new ProgressDialog(EmployeeRequestActivity.this);
            progressDialog.setMessage(getString(R.string.please_wait));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        /**
         * Unlike the other tasks, the reply is returned still encrypted; handlePdfResponse
         * decrypts it inside its try block, so an exception from decryption leads to the
         * technical-issue message.
         */
        protected String requestPdf(String... arg0) {
            String url = "http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/generateMyGatePassPDF";
            return NetworkHelper.POST(url, new String(rnCryptorNative.encrypt(pdfRequestBody, "ENCRYPTION_PASSWORD")));
        }

        protected void handlePdfResponse(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            if (result != null) {
                try {
                    result = rnCryptorNative.decrypt(result, "ENCRYPTION_PASSWORD");
                    JSONObject mJsonObject = new JSONObject(result);
                    String status = mJsonObject.getString("status");
                    if (status.equalsIgnoreCase("true")) {
                        String pdfStr = mJsonObject.getString("result");
                        // mkdirs returns false without throwing when the folder already exists, so
                        // its result is not checked.
                        final String extr = Environment.getExternalStorageDirectory().toString();
                        File mFolder = new File(extr, "FenriVanDownloads");
                        mFolder.mkdirs();
                        String fileName = pdfFileName;
                        // Only the last path segment is kept: "a/b" is saved as b.pdf, while a
                        // name with no '/' is used whole.
                        if (pdfFileName.contains("/")) {
                            String[] split = pdfFileName.split("/");
                            fileName = split[split.length - 1];
                        }
                        final File mPdfFile = new File(mFolder, fileName + ".pdf");
                        try {
                            // The result field holds the PDF bytes as Base64; the stream is opened
                            // without append, so an earlier download with the same name is
                            // overwritten.
                            byte[] mBytes = Base64.decode(pdfStr,Base64.DEFAULT);
                            FileOutputStream os = new FileOutputStream(mPdfFile, false);
                            os.write(mBytes);
                            os.flush();
                            os.close();
                            // view is given only the file name and rebuilds the same path from
                            // external storage and FenriVanDownloads.
                            view(fileName + ".pdf");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        mCommonBehav.getAlertDialogSingleButton(mJsonObject.getString("response"));
                    }
                } catch (Exception mException) {
                    Log.d("TAG", " " + mException);
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.some_technical_issue_occur));
                }

            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestPdf((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handlePdfResponse((String) result);
        }
    }

    public void view(String pdfFileName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Uri path = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/FenriVanDownloads/" + pdfFileName));
        // The same path as the Uri above, kept as a File so onRestart can delete it.
        globalFile = new File(Environment.getExternalStorageDirectory() + "/FenriVanDownloads/" + pdfFileName);
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(path, "application/pdf");
        pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            startActivity(pdfIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(EmployeeRequestActivity.this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        // Runs when the activity comes back after being stopped, for example on return from the
        // PDF viewer, and deletes the last opened PDF. globalFile is not reset, so later restarts
        // call delete on the same path again, which simply returns false.
        super.onRestart();
        try {
            if (globalFile != null) {
                globalFile.delete();
            }
        } catch (Exception e) {

        }
    }

}
