/*
 * Lets a user pick a court number and a date, then fetches a list of cases for them from a remote
 * service and pages through it. On start, GetDataForJudge posts the stored judge code and fills
 * the court spinner from the reply. The submit button checks both choices, builds the shared
 * jsonObject request with page 1 and runs GetEcauseListJudgeTask, which replaces the list and its
 * adapter. Each pull on the swipe layout raises pageNumber in that same request and runs
 * PullGetEcauseListJudgeTask, which appends rows to the same list. Every request body is encrypted
 * with RNCryptorNative before posting, and every reply is decrypted before it is parsed as JSON.
 */
package fenrivan.com.fenrivan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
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
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import fenrivan.com.fenrivan.adapters.Judgeecauseadapter;
import fenrivan.com.fenrivan.custumviews.MyTextViewMedium;
import fenrivan.com.fenrivan.model.JudgeWiseDisposalModel;
import fenrivan.com.fenrivan.utils.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

public class Judgeecauselistactivity extends Activity {
    private Spinner courtnumber_spinner;
    /**
     * Spinner items. Index 0 is always the placeholder prompt added in onCreate, and court numbers
     * from the server are appended after it, so position 0 means no court has been chosen.
     */
    private ArrayList<String> courtNames;
    /**
     * Dialog used only by the pull-to-load task; the other two tasks each create their own.
     */
    private ProgressDialog progress_dialog;
    private CommomBehav mCommonBehav;
    private RNCryptorNative rnCryptorNative;
    private LinearLayout submit_button;
    /**
     * Request from the last submit, kept so each pull reuses its court and start date and changes
     * only PAGE. It stays null until a submit builds it.
     */
    private JSONObject jsonObject;
    private RelativeLayout from_date_layout;
    /**
     * Single backing list for the adapter: the submit task clears and refills it, and the pull
     * task appends to it.
     */
    private ArrayList<JudgeWiseDisposalModel> mJudgeWiseDisposalModelList;
    private RecyclerView recycler_view;
    Judgeecauseadapter judgeAdapter;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private DatePickerFragment datePicker;
    private MyTextViewMedium fromDateTextView;
    private String mFromDate = "";
    /**
     * Page sent as PAGE. It is reset to 1 on each submit and raised before each pull, so the first
     * pull after a submit asks for page 2.
     */
    private int pageNumber=1;

    /**
     * Empty until the date picker callback fires; submit refuses to send while it is blank.
     */
    String selectedDate = "";

    /**
     * Asks for the next page of the last submitted query. The counter is raised before the request
     * is checked, and it stays raised when offline or when the request fails. If no submit has run
     * yet, jsonObject is null, so the put throws and the catch only stops the refresh indicator.
     */
    private void loadRecyclerViewData() {
        ++pageNumber;
        try {
            jsonObject.put("PAGE", pageNumber);
            // Without a network only an alert is shown, and the pull task that would stop the
            // swipe indicator is never created.
            if (mCommonBehav.isNetworkConnected(Judgeecauselistactivity.this)) {
                new PullGetEcauseListJudgeTask(jsonObject.toString()).execute();

            } else {
                mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));

            }
        } catch (Exception e) {
            Log.d("TAG", " " + e);
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.judge_e_cause_layout);
        progress_dialog = new ProgressDialog(this);
        mJudgeWiseDisposalModelList = new ArrayList<JudgeWiseDisposalModel>();
        mCommonBehav = new CommomBehav(this);
        rnCryptorNative = new RNCryptorNative();
        datePicker = new DatePickerFragment();

        courtNames = new ArrayList<String>();
        courtNames.add(getString(R.string.court_number));
        courtnumber_spinner = (Spinner) findViewById(R.id.courtnumber_spinner);

        submit_button = (LinearLayout) findViewById(R.id.submit_button);
        from_date_layout = (RelativeLayout) findViewById(R.id.from_date_layout);
        fromDateTextView = (MyTextViewMedium) findViewById(R.id.fromDateTextView);
        from_date_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePicker.show(getFragmentManager(), "datePicker");

            }
        });

        datePicker.getTodayDate();
        // The callback copies the picked date into both the text view and selectedDate. The submit
        // handler later rebuilds the request date from the text view, not from selectedDate.
        datePicker.setOnDateChangeListener(new DateChangeCallbackInterface() {
            @Override
            public void dateChangeCallback() {
                mFromDate = datePicker.setDate();
                fromDateTextView.setText(datePicker.setDate());
                selectedDate = datePicker.setDate();
                fromDateTextView.setText(selectedDate);
            }
        });

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // Create a drawable
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                recycler_view.getContext(),
                DividerItemDecoration.VERTICAL);

        Drawable verticalDivider = ContextCompat.getDrawable(this, R.drawable.horizontal_divider);
        dividerItemDecoration.setDrawable(verticalDivider);

        // Have the recyclerView use it
        recycler_view.addItemDecoration(dividerItemDecoration);
        mSwipeRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipe_container);
        // Configure the refreshing colors
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark, android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);


        submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Position 0 is the placeholder prompt, so a real court must be picked before the
                // date is checked.
                if (courtnumber_spinner.getSelectedItemPosition() == 0) {
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.select_court_number));
                } else {
                    if(selectedDate.trim().length()==0){
                        mCommonBehav.getAlertDialogSingleButton("Please select date");
                    }
                    else {
                    try {

                        // Reorder the displayed date parts for the request
                        String oldDate = fromDateTextView.getText().toString().trim();
                        // The shown date is split on hyphens and its three parts are joined in
                        // reverse order, so text with parts a-b-c is sent as c-b-a. Text with
                        // fewer than three parts throws ArrayIndexOutOfBoundsException, which the
                        // catch below only logs, and no request is sent.
                        String[] splitDate = oldDate.split("-");
                        String joinDate = "";
                        joinDate = joinDate + splitDate[2];
                        joinDate = joinDate + "-" + splitDate[1];
                        joinDate = joinDate + "-" + splitDate[0];

                        // A new query starts again at page 1 and replaces jsonObject, so later
                        // pulls page through this court and date. END is always sent empty.
                        pageNumber = 1;
                        jsonObject = new JSONObject();
                        jsonObject.put("COURT_NO", courtnumber_spinner.getSelectedItem().toString().trim());
                        jsonObject.put("START", joinDate);
                        jsonObject.put("END", "");
                        jsonObject.put("PAGE", pageNumber);
                        if (mCommonBehav.isNetworkConnected(Judgeecauselistactivity.this)) {
                            new GetEcauseListJudgeTask(jsonObject.toString()).execute();

                        } else {
                            mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));

                        }
                    } catch (Exception e) {
                        Log.d("TAG", " " + e);
                    }
            }}
            }
        });


        // A swipe in either direction loads the next page, because the direction argument is not
        // read.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                loadRecyclerViewData();
            }
        });

        // Court numbers are fetched only here, at start. Without a network the spinner keeps only
        // its placeholder, so submit cannot get past the court check.
        if (mCommonBehav.isNetworkConnected(Judgeecauselistactivity.this)) {
            new GetDataForJudge(Judgeecauselistactivity.this).execute();

        } else {
            mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));

        }
    }

    /**
     * Loads the court numbers for the judge whose code is stored in SharedPref, then fills the
     * spinner with them.
     */
    class GetDataForJudge extends AsyncTask<String, String, String> {
        private ProgressDialog progressDialog;
        /**
         * Holds only JUDGE_CODE. It hides the activity field of the same name, so building it does
         * not touch the cause-list request.
         */
        private JSONObject jsonObject = null;

        public GetDataForJudge(Context context) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            try {
                JSONObject requestObject = new JSONObject();
                requestObject.put("JUDGE_CODE", SharedPref.getJudgeCode(context));
                jsonObject = requestObject;
            } catch (Exception e) {
                Log.d("TAG", " " + e);
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs off the main thread: it encrypts the request JSON, posts the ciphertext as a
            // string and decrypts the reply before it is returned to onPostExecute.
            byte[] encryptedBody = rnCryptorNative.encrypt(jsonObject.toString(), "ENCRYPTION_PASSWORD");
            String responseFromServer = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/getJudgeCourtData", new String(encryptedBody));
            responseFromServer = rnCryptorNative.decrypt(responseFromServer, "ENCRYPTION_PASSWORD");

            return responseFromServer;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressDialog.dismiss();
            // A null result skips parsing, and no message is shown.
            if (result != null) {
                try {

                    JSONObject rootObject = new JSONObject(result);
                    String status = rootObject.getString("status");
                    if (status.equalsIgnoreCase("true")) {

                        JSONObject resultObject = rootObject.getJSONObject("result");
                        JSONArray courtsJSONArray = resultObject.getJSONArray("courts");
                        // The sides and status arrays are not kept. getJSONArray still throws if
                        // either is missing, which sends control to the catch and its
                        // technical-issue alert.
                        resultObject.getJSONArray("sides");
                        resultObject.getJSONArray("status");
                        for (int i = 0; i < courtsJSONArray.length(); i++) {
                            JSONObject courtsJSONObject = courtsJSONArray.getJSONObject(i);
                            courtNames.add(courtsJSONObject.getString("COURTNO"));
                        }
                        ArrayAdapter dataAdapter = new ArrayAdapter(
                                Judgeecauselistactivity.this, android.R.layout.simple_spinner_dropdown_item, courtNames);
                        courtnumber_spinner.setAdapter(dataAdapter);
                    } else {


                        mCommonBehav.getAlertDialogSingleButton(rootObject.getString("response"));

                    }
                } catch (Exception e) {
                    Log.d("TAG", " " + e);
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.some_technical_issue_occur));

                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog.show();
        }


    }
    /**
     * Runs a fresh search for page 1 and rebuilds the list under its own progress dialog.
     */
    class GetEcauseListJudgeTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String requestBody = "";

        public GetEcauseListJudgeTask(String inputRequestBody) {
            requestBody = inputRequestBody;
            progressDialog = new ProgressDialog(Judgeecauselistactivity.this);
            progressDialog.setMessage("Please wait...");
        }

        @Override
        protected String doInBackground(String... strings) {
            byte[] encryptedBody = rnCryptorNative.encrypt(requestBody, "ENCRYPTION_PASSWORD");
            String responseFromServer = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/getEcauseList", new String(encryptedBody));
            responseFromServer = rnCryptorNative.decrypt(responseFromServer, "ENCRYPTION_PASSWORD");

            return responseFromServer;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressDialog.cancel();
            if (result != null) {
                try {

                    // Old rows are cleared and the adapter is told before parsing. A failed or
                    // empty search therefore leaves an empty list rather than the previous
                    // results.
                    mJudgeWiseDisposalModelList.clear();
                    if (judgeAdapter != null) {
                        judgeAdapter.notifyDataSetChanged();
                    }
                    JSONObject rootObject = new JSONObject(result);
                    String status = rootObject.getString("status");
                    if (status.equalsIgnoreCase("true")) {

                        JSONArray resultArray = rootObject.getJSONArray("result");

                        if (resultArray.length() > 0) {

                            for (int i=0;i<resultArray.length();i++) {

                                JSONObject resultObject = resultArray.getJSONObject(i);
                                // Serials restart at 1 for every new search, one more than the row
                                // index.
                                int serial = i+1;
                                JudgeWiseDisposalModel causeListItem = new JudgeWiseDisposalModel(String.valueOf(serial), resultObject.getString("CASE_NO"),resultObject.getString("PARTY"));
                                mJudgeWiseDisposalModelList.add(causeListItem);
                            }
                            // A new adapter wraps the same list object, so rows the pull task
                            // later appends can be announced through this adapter.
                            judgeAdapter = new Judgeecauseadapter(Judgeecauselistactivity.this, mJudgeWiseDisposalModelList);
                            recycler_view.setAdapter(judgeAdapter);

                        } else {

                            // A true status with an empty result array only shows an alert; the
                            // list was already cleared above.
                            mCommonBehav.getAlertDialogSingleButton(getString(R.string.no_record_found));

                        }
                    } else {

                        if (mJudgeWiseDisposalModelList != null) {
                            mJudgeWiseDisposalModelList.clear();
                            if (judgeAdapter != null) {
                                judgeAdapter.notifyDataSetChanged();
                            }
                        }

                        mCommonBehav.getAlertDialogSingleButton(rootObject.getString("response"));
                    }
                } catch (Exception e) {
                    Log.d("TAG", " " + e);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }


    }
    /**
     * Fetches one more page for the pull gesture and appends its rows, showing the shared
     * progress_dialog instead of the swipe indicator.
     */
    class PullGetEcauseListJudgeTask extends AsyncTask<String, String, String> {

        String requestBody = "";

        public PullGetEcauseListJudgeTask(String inputRequestBody) {
            // The swipe indicator is stopped as soon as the task is created, so only the blocking
            // dialog marks the load.
            mSwipeRefreshLayout.setRefreshing(false);
            requestBody = inputRequestBody;
            progress_dialog.setCanceledOnTouchOutside(false);
            progress_dialog.setMessage(getString(R.string.loading_more_items));

        }

        @Override
        protected String doInBackground(String... strings) {
            byte[] encryptedBody = rnCryptorNative.encrypt(requestBody, "ENCRYPTION_PASSWORD");
            String responseFromServer = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/getEcauseList", new String(encryptedBody));
            responseFromServer = rnCryptorNative.decrypt(responseFromServer, "ENCRYPTION_PASSWORD");

            return responseFromServer;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progress_dialog.cancel();
            if (result != null) {
                try {
                    JSONObject rootObject = new JSONObject(result);
                    String status = rootObject.getString("status");
                    // A false status appends nothing and shows no alert, unlike the first-page
                    // task.
                    if (status.equalsIgnoreCase("true")) {

                        JSONArray resultArray = rootObject.getJSONArray("result");

                        for (int i=0;i<resultArray.length();i++) {
                            JSONObject resultObject = resultArray.getJSONObject(i);
                            // Serials continue from the current list size: with 10 rows already
                            // shown, a page of 5 gets serials 11 to 15.
                            JudgeWiseDisposalModel causeListItem = new JudgeWiseDisposalModel(String.valueOf((mJudgeWiseDisposalModelList.size()+1)), resultObject.getString("CASE_NO"),resultObject.getString("PARTY"));

                            mJudgeWiseDisposalModelList.add(causeListItem);
                        }
                        if (judgeAdapter != null && mJudgeWiseDisposalModelList != null) {
                            // The inserted range starts at the old size, here 15 - 5 = 10 with a
                            // count of 5, so only the new rows are bound. With no adapter yet,
                            // rows are still added to the list but nothing is notified.
                            judgeAdapter.notifyItemRangeInserted(mJudgeWiseDisposalModelList.size() - resultArray.length(), resultArray.length());
                        }
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    Log.d("TAG", " " + e);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the shared dialog whose message and touch behaviour the constructor set.
            progress_dialog.show();
        }


    }

}
