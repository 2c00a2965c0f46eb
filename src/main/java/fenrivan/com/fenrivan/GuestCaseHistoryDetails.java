/*
 * Loads one case's full history from the server and shows it as a header plus a scrollable list of
 * listing dates. onCreate takes the case model passed in the intent and builds a small JSON
 * request from its registration number, year and case type. It starts CaseHistoryDetailsTask,
 * which encrypts the request, posts it and decrypts the reply on a background thread. Back on the
 * main thread, onPostExecute fills the header views and builds two parallel lists, one of display
 * lines and one of raw dates, for CaseHistoryDetailsAdapter. The whole detail layout stays hidden
 * unless the reply reports success.
 */
package fenrivan.com.fenrivan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import fenrivan.com.fenrivan.adapters.CaseHistoryDetailsAdapter;
import fenrivan.com.fenrivan.custumviews.MyTextViewMedium;
import fenrivan.com.fenrivan.model.CaseStatusResultModel;
import fenrivan.com.fenrivan.utils.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

public class GuestCaseHistoryDetails extends Activity {

    private CommomBehav mCommonBehav;

    private RecyclerView recycler_view;
    private MyTextViewMedium caseNo, date_of_filing, date_of_registration, statusTextView, statusDate, party, filing_advocate, subject;
    private LinearLayout parentLayout;
    /**
     * Raw DATE_LIST values, kept index-aligned with listingDetailsList so entry i of each
     * describes the same listing.
     */
    private ArrayList<String> mDateList;
    private RNCryptorNative rnCryptorNative;
    /**
     * Formatted listing lines for the adapter; replaced with a fresh list on every successful
     * response rather than cleared.
     */
    private ArrayList<String> listingDetailsList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guest_case_history_details_layout);

        mCommonBehav = new CommomBehav(this);
        rnCryptorNative = new RNCryptorNative();
        mDateList = new ArrayList<>();

        caseNo = findViewById(R.id.caseNo);
        parentLayout = findViewById(R.id.parentLayout);
        // Hidden until a successful response arrives, so a failed or missing request never shows
        // empty labels.
        parentLayout.setVisibility(View.GONE);
        date_of_filing = findViewById(R.id.date_of_filing);
        date_of_registration = findViewById(R.id.date_of_registration);
        statusTextView = findViewById(R.id.status);
        statusDate = findViewById(R.id.statusDate);
        party = findViewById(R.id.party);
        filing_advocate = findViewById(R.id.filing_advocate);
        subject = findViewById(R.id.subject);
        recycler_view = findViewById(R.id.recycler_view);

        Bundle bundle = getIntent().getExtras();

        // Without extras no request is sent, and the screen stays blank apart from the configured
        // RecyclerView.
        if (bundle != null) {
            try {
                // A missing "DETAILS" extra or one of another type throws here, and the catch
                // below only logs it.
                CaseStatusResultModel caseStatusResultModel = (CaseStatusResultModel) bundle.get("DETAILS");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("REG_NO", caseStatusResultModel.getREG_NO());
                jsonObject.put("REG_YR", caseStatusResultModel.getREG_YR());
                jsonObject.put("CTYPE", caseStatusResultModel.getCTYPE());
                // Offline case: show an alert and send no request, leaving the layout hidden.
                if (mCommonBehav.isNetworkConnected(this)) {
                    CaseHistoryDetailsTask caseHistoryDetailsTask = new CaseHistoryDetailsTask(jsonObject.toString());
                    caseHistoryDetailsTask.execute();
                } else {
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
                }
            } catch (Exception e) {
                Log.d("TAG", " " + e);
            }
        }

        // Configuring the RecyclerView after execute() is still in time, because onPostExecute is
        // posted to the main thread and cannot run until onCreate returns.
        final GridLayoutManager layoutManager = new GridLayoutManager(GuestCaseHistoryDetails.this, 1);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(recycler_view.getContext(),
                layoutManager.getOrientation());
        mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(GuestCaseHistoryDetails.this, R.drawable.horizontal_divider));
        recycler_view.addItemDecoration(mDividerItemDecoration);
    }

    /**
     * Raw AsyncTask whose background step returns the decrypted reply string, or null when the
     * POST yields nothing.
     */
    class CaseHistoryDetailsTask extends AsyncTask {

        ProgressDialog progressDialog;
        String requestJson;

        public CaseHistoryDetailsTask(String requestJson) {
            this.requestJson = requestJson;
            progressDialog = new ProgressDialog(GuestCaseHistoryDetails.this);
            progressDialog.setMessage("Please wait...");
        }

        @Override
        protected String doInBackground(Object[] params) {
            String api = "http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/getCaseHistory";
            // The request JSON is encrypted with RNCryptor under a fixed passphrase, and the same
            // passphrase decrypts the reply below.
            String encryptedData = new String(rnCryptorNative.encrypt(requestJson, "ENCRYPTION_PASSWORD"));
            String result = NetworkHelper.POST(api, encryptedData);
            // A null network result is passed on as null instead of being decrypted; onPostExecute
            // then fails to parse it and falls into the technical-issue alert.
            return result == null ? null : rnCryptorNative.decrypt(result, "ENCRYPTION_PASSWORD");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Object object) {
            // Stops before touching views or the dialog if the activity was destroyed while the
            // request ran.
            if (isDestroyed()) return;
            super.onPostExecute(object);
            progressDialog.cancel();
            String result = (String) object;
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Any "status" other than "true" (case-insensitive) is treated as failure, and the
                // server's "response" text is shown instead.
                if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                    parentLayout.setVisibility(View.VISIBLE);
                    listingDetailsList = new ArrayList<>();
                    // Resetting both lists keeps a repeated response from appending to old
                    // entries.
                    mDateList.clear();
                    JSONObject metaDataObject = jsonObject.getJSONObject("metadata");
                    caseNo.setText(getString(R.string.caseno) + " : " + metaDataObject.getString("CASE_NUMBER"));
                    date_of_filing.setText(getString(R.string.date_of_filing) + " : " + metaDataObject.getString("DATE_OF_FILING"));
                    date_of_registration.setText(getString(R.string.date_of_registration) + " : " + metaDataObject.getString("DATE_OF_REGISTRATION"));
                    // Maps the one-letter STATUS code to a label, for example "p" or "P" gives
                    // "Pending" with the date row hidden. Only D and T, plus unknown codes, show
                    // DATE_DISP.
                    if (metaDataObject.getString("STATUS").equalsIgnoreCase("D")) {
                        statusTextView.setText(getString(R.string.status) + " : " + "Disposed");
                        statusDate.setVisibility(View.VISIBLE);
                        statusDate.setText(getString(R.string.date_of_disposed) + " : " + metaDataObject.getString("DATE_DISP"));
                    } else if (metaDataObject.getString("STATUS").equalsIgnoreCase("P")) {
                        statusTextView.setText(getString(R.string.status) + " : " + "Pending");
                        statusDate.setVisibility(View.GONE);
                    } else if (metaDataObject.getString("STATUS").equalsIgnoreCase("R")) {
                        statusTextView.setText(getString(R.string.status) + " : " + "Regular");
                        statusDate.setVisibility(View.GONE);
                    } else if (metaDataObject.getString("STATUS").equalsIgnoreCase("J")) {
                        statusTextView.setText(getString(R.string.status) + " : " + "Judgement Reserved");
                        statusDate.setVisibility(View.GONE);
                    } else if (metaDataObject.getString("STATUS").equalsIgnoreCase("T")) {
                        statusTextView.setText(getString(R.string.status) + " : " + getString(R.string.transfered));
                        statusDate.setVisibility(View.VISIBLE);
                        statusDate.setText(getString(R.string.transfered_date) + " : " + metaDataObject.getString("DATE_DISP"));
                    } else {
                        statusTextView.setText(getString(R.string.status) + " : " + metaDataObject.getString("STATUS"));
                        statusDate.setVisibility(View.VISIBLE);
                        statusDate.setText(getString(R.string.transfered_date) + " : " + metaDataObject.getString("DATE_DISP"));
                    }
                    // Shows the petitioner and respondent on separate lines with "Vs." between
                    // them.
                    party.setText(metaDataObject.getString("PET_NAME") + "\nVs.\n" + metaDataObject.getString("RES_NAME"));
                    subject.setText(getString(R.string.subject) + " : " + metaDataObject.getString("SUBJECT_1"));
                    filing_advocate.setText(getString(R.string.filing_advocate) + " : " + metaDataObject.getString("ADVOCATE_NAME"));


                    JSONArray jsonArray = jsonObject.getJSONArray("case_list");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject object_ = jsonArray.getJSONObject(i);

                        // JUDGE_NAME is optional per entry; when absent the parentheses in the
                        // line are left empty.
                        String JUDGE_NAME = "";
                        if (object_.has("JUDGE_NAME")) {
                            JUDGE_NAME = object_.getString("JUDGE_NAME");
                        } else {
                            JUDGE_NAME = "";
                        }

                        // DATE_LIST, COURT_NO and ITEM_NO are required. If one is missing,
                        // getString throws, the catch shows the technical alert, and header fields
                        // already set stay visible.
                        mDateList.add(object_.getString("DATE_LIST"));
                        // For i = 0 with COURT_NO "5", judge "X" and ITEM_NO "12" this yields "1.
                        // <date> <listing_in> 5 (X) <as_item_no> 12". A JSON null ITEM_NO comes
                        // back from getString as the text "null" and is replaced by an empty
                        // string.
                        String listingDetails = (i + 1) + ". " + object_.getString("DATE_LIST") + " " + getString(R.string.listing_in) + " " + object_.getString("COURT_NO") + " (" + JUDGE_NAME + ") " + getString(R.string.as_item_no) + " " + (!"null".equals(object_.getString("ITEM_NO")) ? object_.getString("ITEM_NO") : "");
                        listingDetailsList.add(listingDetails);
                    }

                    // The adapter gets both parallel lists plus the case number taken from the
                    // metadata.
                    CaseHistoryDetailsAdapter adapter = new CaseHistoryDetailsAdapter(GuestCaseHistoryDetails.this, listingDetailsList, metaDataObject.getString("CASE_NUMBER"), mDateList);
                    recycler_view.setAdapter(adapter);
                } else {
                    mCommonBehav.getAlertDialogSingleButton(jsonObject.getString("response"));
                }
            } catch (Exception e) {
                Log.d("TAG", " " + e);
                // Any parsing failure, including an unparseable reply, ends here with a generic
                // alert after logging.
                mCommonBehav.getAlertDialogSingleButton(getString(R.string.some_technical_issue_occur));
            }
        }
    }
}
