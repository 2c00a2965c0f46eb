/*
 * Looks up a visitor's earlier gate passes by mobile number and downloads a chosen pass as a PDF.
 * The submit handler sends {"MOBILE_NO": ...} through GetOldPasses, which encrypts the JSON with
 * RNCryptorNative, POSTs it, decrypts the reply and fills the shared mOldPassDetailModelList shown
 * in the RecyclerView. showPDf starts ShowPDFTask, which fetches a Base64 PDF for one model the
 * same way. It writes the PDF under FenriVanDownloads on external storage and then calls view to
 * open it. Both tasks show a progress dialog from onPreExecute until their result handler runs on
 * the UI thread.
 */
package fenrivan.com.fenrivan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import fenrivan.com.fenrivan.adapters.OldPassDetailsAdapter;
import fenrivan.com.fenrivan.model.OldPassDetailModel;
import fenrivan.com.fenrivan.utils.NetworkHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

/**
 * The activity instance is also the outer object for both inner tasks, which reach its
 * rnCryptorNative, mCommonBehav, list and RecyclerView directly.
 */
public class OldetailsActivity extends Activity {

    private LinearLayout submit_button;
    private EditText enter_mobile_edittext;
    private CommomBehav mCommonBehav;
    private RNCryptorNative rnCryptorNative;
    private RecyclerView recycler_view;
    /**
     * Backing list for the adapter built in handleOldPasses. It is filled from the background
     * task's UI-thread callback, so only the main thread changes it.
     */
    private ArrayList<OldPassDetailModel> mOldPassDetailModelList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_pass_detials_layout);
        submit_button = findViewById(R.id.submit_button);
        enter_mobile_edittext = findViewById(R.id.enter_mobile_edittext);
        mCommonBehav = new CommomBehav(this);
        rnCryptorNative = new RNCryptorNative();
        recycler_view = findViewById(R.id.recycler_view);
        mOldPassDetailModelList = new ArrayList<>();
        // A span count of 1 makes the grid lay out as a single-column list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        recycler_view.setLayoutManager(gridLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration itemDecoration = new DividerItemDecoration(recycler_view.getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.horizontal_divider));
        recycler_view.addItemDecoration(itemDecoration);
        submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is trimmed before the check and before it is sent, so input made only
                // of spaces counts as empty.
                if (enter_mobile_edittext.getText().toString().trim().length() == 0) {
                    mCommonBehav.getAlertDialogSingleButton("Please Enter Mobile Number");
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("MOBILE_NO", enter_mobile_edittext.getText().toString().trim());
                        if (mCommonBehav.isNetworkConnected(OldetailsActivity.this)) {
                            // The empty String[] becomes the varargs array itself, so
                            // doInBackground receives a String[] and its cast succeeds. The fetch
                            // methods ignore these params.
                            new GetOldPasses(jsonObject.toString()).execute(new String[0]);
                        } else {
                            mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
                        }
                    } catch (Exception ex) {
                        // A JSON put failure is only logged; the user sees no dialog.
                        Log.d("TAG", " " + ex);
                    }
                }
            }
        });
    }

    /**
     * One task per lookup. requestJson is fixed at construction, and the dialog is created here so
     * onPreExecute can show it before the network call.
     */
    class GetOldPasses extends AsyncTask {

        String requestJson;
        ProgressDialog progressDialog;

        public GetOldPasses(String requestJson) {
            this.requestJson = requestJson;
            progressDialog = new ProgressDialog(OldetailsActivity.this);
            progressDialog.setMessage("Please wait...");
        }

        /**
         * Runs on the background thread. The request JSON is encrypted to bytes and turned into a
         * String with the platform charset, and the reply is decrypted with the same password
         * string. Any exception, including a null or undecryptable reply, is swallowed and yields
         * null.
         */
        protected String fetchOldPasses(String... params) {
            String decrypted = null;
            try {
                String response = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/getMyGatePass"
                        , new String(rnCryptorNative.encrypt(requestJson, "ENCRYPTION_PASSWORD")));
                decrypted = rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD");
                Log.d("TAG"," "+decrypted);
            } catch (Exception e) {
            }
            return decrypted;
        }

        /**
         * Runs on the UI thread through onPostExecute. The super call reaches AsyncTask's empty
         * default, so it only satisfies the override chain.
         */
        protected void handleOldPasses(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            // Cleared before parsing, so every lookup drops earlier rows even if this reply is
            // null, blank or fails to parse. When the result is null or blank nothing else happens
            // and no dialog is shown.
            mOldPassDetailModelList.clear();
            if (result != null && result.trim().length() > 0) {
                try {
                    OldPassDetailModel mOldPassDetailModel = null;
                    JSONObject jsonObject = new JSONObject(result);
                    // The status is compared as text ignoring case, so "true" and "TRUE" both
                    // count as success. Any other value shows the server's "response" message.
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject mjsonObject = jsonArray.getJSONObject(i);
                            String visDate = mjsonObject.getString("Vis_Date");
                            // Vis_Date is split on runs of whitespace. Token 0 is a month name
                            // mapped by getMonthIndex, and tokens 1 and 2 go before and after it.
                            // For example "Jan 05 2020 10:00AM" gives "05-" + month + "-2020". A
                            // date with fewer than three tokens throws and lands in the catch
                            // below.
                            String splitDate[] = visDate.split("\\s+");
                            String month = mCommonBehav.getMonthIndex(splitDate[0]);
                            String date = splitDate[1] + "-" + month + "-" + splitDate[2];
                            // The name shown is Adv_Name when that key exists, else Emp_Name, else
                            // an empty string. VisRN is required in every branch.
                            if (mjsonObject.has("Adv_Name")) {
                                if (mjsonObject.has("Adv_Name")) {
                                    mOldPassDetailModel = new OldPassDetailModel(mjsonObject.getString("VisRN"), mjsonObject.getString("Adv_Name"), date);
                                } else {
                                    mOldPassDetailModel = new OldPassDetailModel(mjsonObject.getString("VisRN"), "", date);
                                }
                            } else {
                                if (mjsonObject.has("Emp_Name")) {
                                    mOldPassDetailModel = new OldPassDetailModel(mjsonObject.getString("VisRN"), mjsonObject.getString("Emp_Name"), date);
                                } else {
                                    mOldPassDetailModel = new OldPassDetailModel(mjsonObject.getString("VisRN"), "", date);
                                }
                            }
                            // Approved is required. If any row lacks it, getString throws and the
                            // rows added so far are never given to an adapter.
                            mOldPassDetailModel.setApproved(mjsonObject.getString("Approved"));
                            mOldPassDetailModelList.add(mOldPassDetailModel);
                        }
                        // A new adapter is attached for each successful reply rather than
                        // notifying an existing one.
                        OldPassDetailsAdapter mOldPassDetailsAdapter = new OldPassDetailsAdapter(OldetailsActivity.this, mOldPassDetailModelList);
                        recycler_view.setAdapter(mOldPassDetailsAdapter);
                    } else {
                        mCommonBehav.getAlertDialogSingleButton(jsonObject.getString("response"));
                    }
                } catch (Exception ex) {
                    Log.d("TAG", " " + ex);
                    // Any parse or key error ends parsing and shows the generic technical-issue
                    // message.
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.some_technical_issue_occur));
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast is valid because execute was handed a String[] (see the submit handler).
            return fetchOldPasses((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleOldPasses((String) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
    }


    /**
     * Sends the model's getName() value under the key VisRN. The same value later names the saved
     * PDF file. With no connection only the network dialog is shown.
     */
    public void showPDf(Context context, OldPassDetailModel oldPassDetailModel) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("VisRN", oldPassDetailModel.getName());
            if (mCommonBehav.isNetworkConnected(this)) {
                new ShowPDFTask(jsonObject.toString(), oldPassDetailModel).execute(new String[0]);
            } else {
                mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
            }
        } catch (Exception e) {
            Log.d("TAG", " " + e);
        }
    }

    /**
     * Opens a PDF from the FenriVanDownloads folder by file name; the folder matches the one
     * savePdfAndView writes into.
     */
    public void view(String fileName) {
        // Allow file:// URIs to be passed to the PDF viewer on API 24+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // The StrictMode method is looked up by reflection. If the lookup or call fails,
                // the trace is printed and the viewer is still launched.
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Uri path = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/FenriVanDownloads/"+fileName));
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(path, "application/pdf");
        pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            startActivity(pdfIntent);
        } catch (ActivityNotFoundException e) {
            // When no installed app handles application/pdf, a short toast replaces the crash that
            // startActivity would otherwise cause.
            Toast.makeText(this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches and saves one pass PDF. The model is kept so the file can be named after it once the
     * reply arrives.
     */
    class ShowPDFTask extends AsyncTask {

        String requestJson;
        ProgressDialog progressDialog;
        OldPassDetailModel model;

        public ShowPDFTask(String requestJson, OldPassDetailModel model) {
            this.requestJson = requestJson;
            this.model = model;
            progressDialog = new ProgressDialog(OldetailsActivity.this);
            progressDialog.setMessage("Please wait...");
        }

        protected String fetchPdfData(String... params) {
            // Unlike fetchOldPasses there is no catch here. A null response is passed through as
            // null without trying to decrypt it.
            String response = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/generateMyGatePassPDF"
                    , new String(rnCryptorNative.encrypt(requestJson, "ENCRYPTION_PASSWORD")));
            return response == null ? null : rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD");
        }

        /**
         * UI-thread handler. A null result only cancels the dialog, and a non-true status shows
         * the server's "response" text.
         */
        protected void savePdfAndView(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        // The "result" field holds the PDF bytes as Base64 text, decoded below
                        // with Base64.DEFAULT.
                        String pdfBytes = jsonObject.getString("result");
                        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                        File folder = new File(extStorageDirectory, "FenriVanDownloads");
                        // mkdirs returns false when the folder already exists; the result is
                        // ignored and writing proceeds either way.
                        folder.mkdirs();
                        String fileName = model.getName();
                        String fileNameArray[];

                        // Only the part after the last slash is used as the file name. For example
                        // "A/B/C" becomes "C", saved as C.pdf.
                        if(fileName.contains("/")) {
                            fileNameArray = fileName.split("/");
                            fileName = fileNameArray[fileNameArray.length - 1];
                        }

                        File pdfFile = new File(folder, fileName + ".pdf");
                        try {
                            byte fileBytes[] = Base64.decode(pdfBytes, Base64.DEFAULT);
                            // The false flag truncates any existing file of the same name, so
                            // downloading the same pass again overwrites it.
                            FileOutputStream fos = new FileOutputStream(pdfFile, false);
                            fos.write(fileBytes);
                            fos.flush();
                            fos.close();
                            // view is called only after the stream is closed, so the viewer opens
                            // the complete file.
                            view(fileName + ".pdf");
                        } catch (Exception e) {
                            // A decode or write failure is only printed; no dialog is shown and
                            // nothing is opened.
                            e.printStackTrace();
                        }
                    } else {
                        mCommonBehav.getAlertDialogSingleButton(jsonObject.getString("response"));
                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing status, result or response key ends up here.
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.some_technical_issue_occur));
                    Log.d("TAG", " " + e);
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchPdfData((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            savePdfAndView((String) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
    }
}
