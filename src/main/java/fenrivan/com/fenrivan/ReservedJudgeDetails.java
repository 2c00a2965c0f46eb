/*
 * Shows the history of one case. onCreate reads a CalendarReportModel from the DETAILS extra and
 * builds a JSON request from its registration number, year and case type. If the network check
 * passes, it runs CaseHistoryDetailsTask, which posts the encrypted request off the main thread
 * and decrypts the reply. Back on the main thread, the task fills the header text views and turns
 * each case_list entry into a numbered listing line. Those lines and their dates go as two
 * parallel lists to ReservedJudgeAdapter on a single-column RecyclerView, and the content layout
 * stays hidden until a reply with status true arrives.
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

import fenrivan.com.fenrivan.adapters.ReservedJudgeAdapter;
import fenrivan.com.fenrivan.custumviews.MyTextViewMedium;
import fenrivan.com.fenrivan.model.CalendarReportModel;
import fenrivan.com.fenrivan.utils.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

public class ReservedJudgeDetails extends Activity
{

    /**
     * Header views that showCaseHistory fills from the reply's metadata object; statusDate is
     * shown only for statuses that carry a date.
     */
    private MyTextViewMedium caseNo, date_of_filing, date_of_registration, statusTextView, party, filing_advocate, subject, statusDate;
    private LinearLayout parentLayout;
    private CommomBehav mCommonBehav;
    private RecyclerView recycler_view;
    private RNCryptorNative rnCryptorNative;
    /**
     * Built fresh for each successful reply; index i holds the display text for the i-th case_list
     * entry.
     */
    private ArrayList<String> listingDetailsList;
    /**
     * Parallel to listingDetailsList: index i holds the raw DATE_LIST of the same entry, so both
     * lists must keep the same order and length.
     */
    private ArrayList<String> mDateList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reserved_judge_detals);

        mCommonBehav = new CommomBehav(ReservedJudgeDetails.this);
        rnCryptorNative = new RNCryptorNative();

        mDateList = new ArrayList<>();

        caseNo = (MyTextViewMedium) findViewById(R.id.caseNo);
        parentLayout = (LinearLayout) findViewById(R.id.parentLayout);
        // Hidden until the reply's status is true, so a failed or pending request never shows
        // empty headers.
        parentLayout.setVisibility(View.GONE);
        date_of_filing = (MyTextViewMedium) findViewById(R.id.date_of_filing);
        date_of_registration = (MyTextViewMedium) findViewById(R.id.date_of_registration);
        statusTextView = (MyTextViewMedium) findViewById(R.id.status);
        statusDate = (MyTextViewMedium) findViewById(R.id.statusDate);
        party = (MyTextViewMedium) findViewById(R.id.party);
        filing_advocate = (MyTextViewMedium) findViewById(R.id.filing_advocate);
        subject = (MyTextViewMedium) findViewById(R.id.subject);

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);

        // With no extras, no request is made and the screen stays hidden with an empty list.
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            try
            {
                // The DETAILS extra is put as a Serializable by ReservedVC.openCaseStatusDetails;
                // a missing or wrongly typed extra ends in the catch below and no request is sent.
                CalendarReportModel detailsModel = (CalendarReportModel) extras.get("DETAILS");

                // Only these three keys identify the case to the server, e.g. {"REG_NO":…,
                // "REG_YR":…, "CTYPE":…}.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("REG_NO", detailsModel.getREG_NO());
                jsonObject.put("REG_YR", detailsModel.getREG_YR());
                jsonObject.put("CTYPE", detailsModel.getCTYPE());

                // The task is started only when connected; otherwise an alert is shown and the
                // screen stays hidden.
                if (mCommonBehav.isNetworkConnected(ReservedJudgeDetails.this))
                {
                    new CaseHistoryDetailsTask(jsonObject.toString()).execute(new String[0]);
                }
                else
                {
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
                }
            }
            catch (Exception e)
            {
                Log.d("TAG", " " + e);
            }
        }


        // This setup runs after the task is started, but the adapter is only attached later, in
        // onPostExecute on the main thread, so the layout manager is already in place.
        GridLayoutManager grid = new GridLayoutManager(ReservedJudgeDetails.this, 1);
        recycler_view.setLayoutManager(grid);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        DividerItemDecoration itemDecoration = new DividerItemDecoration(recycler_view.getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(ReservedJudgeDetails.this, R.drawable.horizontal_divider));
        recycler_view.addItemDecoration(itemDecoration);

    }

    /**
     * Raw AsyncTask: doInBackground runs the network call on a worker thread, and onPostExecute
     * hands the decrypted text to showCaseHistory on the main thread.
     */
    class CaseHistoryDetailsTask extends AsyncTask
    {
        ProgressDialog progressDialog;
        String caseJson;

        public CaseHistoryDetailsTask(String caseJson)
        {
            this.caseJson = caseJson;
            // The dialog is created here, shown in onPreExecute, and cancelled at the start of
            // showCaseHistory, whatever the reply.
            progressDialog = new ProgressDialog(ReservedJudgeDetails.this);
            progressDialog.setMessage("Please wait...");
        }

        // Request and response bodies are RNCryptor-encrypted
        protected String fetchCaseHistory(String... params)
        {
            // The JSON request is encrypted with RNCryptorNative, turned into a String, and
            // posted; the reply text is then decrypted with the same password.
            String response = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/getCaseHistory",
                    new String(rnCryptorNative.encrypt(caseJson, "ENCRYPTION_PASSWORD")));
            response = rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD");
            return response;
        }

        protected void showCaseHistory(String response)
        {
            super.onPostExecute(response);
            // Cancelled before parsing, so the dialog closes even when the parse fails and the
            // catch shows an alert.
            progressDialog.cancel();

            try
            {

                JSONObject jsonFinalResult = new JSONObject(response);
                // Only the text true, in any case, counts as success; any other value shows the
                // server's response field instead.
                if (jsonFinalResult.getString("status").equalsIgnoreCase("true"))
                {

                    parentLayout.setVisibility(View.VISIBLE);
                    // A new list and a cleared date list keep a repeated reply from stacking on
                    // top of an earlier one.
                    listingDetailsList = new ArrayList<>();
                    mDateList.clear();

                    JSONObject jsonResult = jsonFinalResult.getJSONObject("metadata");

                    caseNo.setText(getString(R.string.caseno) + " : " + jsonResult.getString("CASE_NUMBER"));
                    date_of_filing.setText(getString(R.string.date_of_filing) + " : " + jsonResult.getString("DATE_OF_FILING"));
                    date_of_registration.setText(getString(R.string.date_of_registration) + " : " + jsonResult.getString("DATE_OF_REGISTRATION"));
                    // Single-letter STATUS codes are mapped to labels; D and T also show DATE_DISP
                    // under a date label, while P, R and J hide the date line.
                    if (jsonResult.getString("STATUS").equalsIgnoreCase("D"))
                    {
                        statusTextView.setText(getString(R.string.status) + " : Disposed");
                        statusDate.setVisibility(View.VISIBLE);
                        statusDate.setText(getString(R.string.date_of_disposed) + " : " + jsonResult.getString("DATE_DISP"));
                    }
                    else if (jsonResult.getString("STATUS").equalsIgnoreCase("P"))
                    {
                        statusTextView.setText(getString(R.string.status) + " : Pending");
                        statusDate.setVisibility(View.GONE);
                    }
                    else if (jsonResult.getString("STATUS").equalsIgnoreCase("R"))
                    {
                        statusTextView.setText(getString(R.string.status) + " : Regular");
                        statusDate.setVisibility(View.GONE);
                    }
                    else if (jsonResult.getString("STATUS").equalsIgnoreCase("J"))
                    {
                        statusTextView.setText(getString(R.string.status) + " : Judgement Reserved");
                        statusDate.setVisibility(View.GONE);
                    }
                    else if (jsonResult.getString("STATUS").equalsIgnoreCase("T"))
                    {
                        statusTextView.setText(getString(R.string.status) + " : " + getString(R.string.transfered));
                        statusDate.setVisibility(View.VISIBLE);
                        statusDate.setText(getString(R.string.transfered_date) + " : " + jsonResult.getString("DATE_DISP"));
                    }
                    else
                    {
                        // Any other code is shown as received, with DATE_DISP under the
                        // transferred-date label.
                        statusTextView.setText(getString(R.string.status) + " : " + jsonResult.getString("STATUS"));
                        statusDate.setVisibility(View.VISIBLE);
                        statusDate.setText(getString(R.string.transfered_date) + " : " + jsonResult.getString("DATE_DISP"));
                    }

                    // Petitioner and respondent are stacked on three lines, with Vs. on the middle
                    // line.
                    party.setText(jsonResult.getString("PET_NAME") + "\nVs.\n" +
                            jsonResult.getString("RES_NAME"));
                    subject.setText(getString(R.string.subject) + " : " + jsonResult.getString("SUBJECT_1"));

                    filing_advocate.setText(getString(R.string.filing_advocate) + " : " + jsonResult.getString("ADVOCATE_NAME"));

                    // A missing case_list throws into the catch, after the header views have
                    // already been filled and made visible.
                    JSONArray jsonArray = jsonFinalResult.getJSONArray("case_list");

                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject listing = jsonArray.getJSONObject(i);

                        // Defaults to empty when JUDGE_NAME is absent, which gives an empty pair
                        // of brackets in the line.
                        String judgeName = "";

                        if(listing.has("JUDGE_NAME"))
                        {
                            judgeName = listing.getString("JUDGE_NAME");
                        }

                        mDateList.add(listing.getString("DATE_LIST"));

                        // For example, i = 0 with DATE_LIST d, COURT_NO c, JUDGE_NAME j and
                        // ITEM_NO null gives "1. d <listing_in> c (j) <as_item_no> ". org.json
                        // returns a JSON null from getString as the text null, so the item number
                        // is left blank.
                        String listingDetails =
                                (i + 1) + ". " + listing.getString("DATE_LIST") + " " + getString(R.string.listing_in) + " " +
                                        listing.getString("COURT_NO") +
                                        " (" + judgeName + ") " + getString(R.string.as_item_no) + " " + (!"null".equals(listing.getString("ITEM_NO")) ?
                                        listing.getString("ITEM_NO") : "");

                        listingDetailsList.add(listingDetails);
                    }

                    // The case number and the date list go with the display lines, so the adapter
                    // can pair each row with its raw date.
                    ReservedJudgeAdapter reservedJudgeAdapter = new ReservedJudgeAdapter(ReservedJudgeDetails.this, listingDetailsList,
                            jsonResult.getString("CASE_NUMBER"),mDateList);
                    recycler_view.setAdapter(reservedJudgeAdapter);

                }
                else
                {
                    // With a status other than true, the server's response text is shown as the
                    // message.
                    mCommonBehav.getAlertDialogSingleButton(jsonFinalResult.getString("response"));
                }
            }
            catch (Exception e)
            {
                // A parse error or a missing key lands here and shows a generic technical-issue
                // alert.
                Log.d("TAG", " " + e);
                mCommonBehav.getAlertDialogSingleButton(getString(R.string.some_technical_issue_occur));
            }
        }

        @Override
        protected Object doInBackground(Object[] objects)
        {
            // execute(new String[0]) passes a String[] as the varargs array, so this cast
            // succeeds.
            return fetchCaseHistory((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o)
        {
            showCaseHistory((String) o);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Shown on the main thread before doInBackground starts.
            progressDialog.show();
        }
    }
}
