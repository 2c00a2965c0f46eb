/*
 * Lets a judge pick a from date and a to date, then lists the cases disposed in that range, page
 * by page. Submitting validates the dates and builds a request object with JUDGE_CODE, START, END
 * and PAGE 1; GetJudgeWiseDisposalReportsTask then replaces the list with that first page. Once at
 * least 20 rows are shown, a swipe-refresh gesture raises pageNumber and puts it into the same
 * stored request object. PullUpGetJudgeWiseDisposalReportsTask then appends the returned rows and
 * keeps the serial numbers running. Both tasks send the request encrypted with RNCryptorNative and
 * decrypt the reply before parsing it.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import fenrivan.com.fenrivan.adapters.JudgeWiseDisposalAdapter;
import fenrivan.com.fenrivan.model.JudgeWiseDisposalModel;
import fenrivan.com.fenrivan.utils.NetworkHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

public class JudgeWiseDisposalActivity extends Activity{

    private CommomBehav mCommonBehav;

    private TextView fromDateTextView, toDateTextView;

    private LinearLayout submit_button;

    private RelativeLayout from_date_layout,to_date_layout;

    private RecyclerView recycler_view;

    /**
     * One picker serves both date fields. item_clicked records which field opened it, so the
     * callback knows where to put the result.
     */
    private DatePickerFragment datePicker;

    /**
     * These stay empty until a date is picked. Submit checks these strings, not the text views, to
     * tell whether each end of the range has been set.
     */
    String fromDateSelected="", toDateSelected="";

    private ArrayList<JudgeWiseDisposalModel> mJudgeWiseDisposalModelList;

    private JudgeWiseDisposalAdapter judgeWiseDisposalAdapter;

    /**
     * Parses the picked strings, so the range check works only if the picker returns dd-MM-yyyy
     * text.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

    private String  item_clicked="";

    private String mFromDate ="";

    private String mToDate = "";

    private String mFromDateStr ="";

    private String mToDateStr = "";

    /**
     * Request built by the last valid submit. loadRecyclerViewData reuses it and overwrites only
     * PAGE, so later pages keep the same judge and date range.
     */
    private JSONObject jsonObject;

    /**
     * Shared dialog for page loads only; the first-page task creates and uses its own dialog
     * instead.
     */
    private ProgressDialog progress_dialog;

    private RNCryptorNative rnCryptorNative;

    private SwipyRefreshLayout mSwipeRefreshLayout;

    /**
     * Page last requested. Submit resets it to 1, and it is raised by one before each further page
     * request.
     */
    private  int pageNumber = 1;

    /**
     * Requests the next page. For example, after a submit (page 1) the first pull sends PAGE 2 and
     * the next sends PAGE 3. It needs jsonObject from a submit; the 20-row gate in the refresh
     * listener passes only after a first page has filled the list.
     */
    private void loadRecyclerViewData(){

        mSwipeRefreshLayout.setRefreshing(true);

        pageNumber++;

        try {

            jsonObject.put("PAGE", pageNumber);

            if (mCommonBehav.isNetworkConnected(JudgeWiseDisposalActivity.this)) {

                new PullUpGetJudgeWiseDisposalReportsTask(jsonObject.toString()).execute();

            } else {
                mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
            }

        }catch(Exception ex){

            Log.d("TAG", " " + ex);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.judgewise_disposal_activity_layout);

        progress_dialog = new ProgressDialog(JudgeWiseDisposalActivity.this);

        rnCryptorNative = new RNCryptorNative();
        
        mCommonBehav = new CommomBehav(JudgeWiseDisposalActivity.this);

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mJudgeWiseDisposalModelList = new ArrayList<>();
        submit_button = (LinearLayout) findViewById(R.id.submit_button);

        fromDateTextView = (TextView) findViewById(R.id.fromDateTextView);
        toDateTextView = (TextView) findViewById(R.id.toDateTextView);

        datePicker = new DatePickerFragment();

        mCommonBehav = new CommomBehav(JudgeWiseDisposalActivity.this);
        from_date_layout = (RelativeLayout) findViewById(R.id.from_date_layout);
        to_date_layout = (RelativeLayout)findViewById(R.id.to_date_layout);

        // A one-column grid lays the rows out as a vertical list, and the divider drawable
        // separates them.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(JudgeWiseDisposalActivity.this, 1);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration itemDecoration = new DividerItemDecoration(recycler_view.getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(JudgeWiseDisposalActivity.this, R.drawable.horizontal_divider));
        recycler_view.addItemDecoration(itemDecoration);


        mSwipeRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);

        from_date_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                item_clicked="from";

                datePicker.show(getFragmentManager(), "datePicker");
            }
        });

        to_date_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                item_clicked="to";

                datePicker.show(getFragmentManager(), "datePicker");
            }
        });

        datePicker.getTodayDate();

        // item_clicked picks the target field. The picked string goes into that field's text view
        // and into its ...Selected variable, which submit validates. If no tile was tapped first,
        // item_clicked is empty and nothing changes.
        datePicker.setOnDateChangeListener(new DateChangeCallbackInterface() {
            @Override
            public void dateChangeCallback() {

                if(item_clicked.equalsIgnoreCase("from")){

                    mFromDate = datePicker.setDate();

                    fromDateTextView.setText(datePicker.setDate());

                    fromDateSelected = datePicker.setDate();

                }else if(item_clicked.equalsIgnoreCase("to")){

                    mToDate = datePicker.setDate();

                    toDateSelected = datePicker.setDate();

                    toDateTextView.setText(datePicker.setDate());
                }
            }
        });

        // Checks run in this order: from date set, to date set, then to date not before from date.
        // Equal dates pass because before() is strict. Only after all three checks is the request
        // built.
        submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(fromDateSelected.trim().length() ==0 ){

                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.enter_from_date));

                } else if(toDateSelected.trim().length() == 0) {

                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.please_select_to_date));

                } else {

                    try{

                        Date toDate = sdf.parse(toDateSelected);

                        Date fromDate = sdf.parse(fromDateSelected);

                        if (toDate.before(fromDate)) {

                            mCommonBehav.getAlertDialogSingleButton(getString(R.string.from_date_smaller_to_date));

                        } else {

                            String fromDateText = fromDateTextView.getText().toString().trim();

                            // The displayed text splits on '-' into day, month and year and is
                            // rejoined year first. So dd-MM-yyyy text becomes yyyy-MM-dd for
                            // START, and likewise for END below.
                            String[] items = fromDateText.split("-");

                            String fjson = items[2] + "-" + items[1] + "-" + items[0];

                            String toDateText = toDateTextView.getText().toString().trim();

                            String[] items1 = toDateText.split("-");

                            String tjson = items1[2] + "-" + items1[1] + "-" + items1[0];

                            // A new search restarts at page 1 and replaces the stored request
                            // object, so later page loads follow the new range.
                            pageNumber = 1;
                            jsonObject = new JSONObject();

                            jsonObject.put("JUDGE_CODE", SharedPref.getJudgeCode(JudgeWiseDisposalActivity.this));
                            jsonObject.put("START", fjson);
                            jsonObject.put("END", tjson);
                            jsonObject.put("PAGE", pageNumber);

                            if (mCommonBehav.isNetworkConnected(JudgeWiseDisposalActivity.this)) {

                                new GetJudgeWiseDisposalReportsTask(jsonObject.toString()).execute();

                            } else {
                                mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
                            }
                        }

                    }catch (Exception ex){

                        // If either date fails to parse, or a JSON put throws, the error is only
                        // logged and no request is sent.
                        Log.d("TAG", " " + ex);
                    }
                }

            }
        });

        // Further pages are requested only when the list holds at least 20 rows. With fewer rows,
        // or before any search, the spinner is just stopped. The pull direction is ignored.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {

                try {

                    if(mJudgeWiseDisposalModelList != null && mJudgeWiseDisposalModelList.size() >= 20) {

                        loadRecyclerViewData();

                    } else {

                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                } catch (Exception ex){

                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Loads page 1 of a search. Its own progress dialog is built in the constructor, so it already
     * exists when onPreExecute shows it.
     */
    class GetJudgeWiseDisposalReportsTask extends AsyncTask<String, Void, String> {

        String requestJson;

        ProgressDialog progressDialog;

        public GetJudgeWiseDisposalReportsTask(String requestJson){

            this.requestJson = requestJson;

            this.progressDialog = new ProgressDialog(JudgeWiseDisposalActivity.this);

            this.progressDialog.setMessage("Please wait...");
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            String jsonString = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/getJudgeWiseDisposal",new String(rnCryptorNative.encrypt(requestJson, "ENCRYPTION_PASSWORD")));

            jsonString = rnCryptorNative.decrypt(jsonString, "ENCRYPTION_PASSWORD");

            return jsonString;
        }

        @Override
        protected void onPostExecute(String jsonString) {

            super.onPostExecute(jsonString);

            progressDialog.cancel();

            if(jsonString != null) {

                try {

                    // The list is emptied and the adapter notified before parsing. A failed or
                    // empty search therefore leaves no rows from the previous range on screen.
                    mJudgeWiseDisposalModelList.clear();

                    if (judgeWiseDisposalAdapter != null) {

                        judgeWiseDisposalAdapter.notifyDataSetChanged();
                    }

                    JSONObject jsonObject = new JSONObject(jsonString);

                    // A status other than "true", or a "true" status with an empty result, shows
                    // the server's response text in an alert.
                    if(jsonObject.getString("status").equalsIgnoreCase("true")){

                        JSONArray resultsArray = jsonObject.getJSONArray("result");

                        if(resultsArray.length()>0) {

                            for (int i = 0; i < resultsArray.length(); i++) {

                                JSONObject disposedCase = resultsArray.getJSONObject(i);

                                // Each row gets a serial number counting from 1 in response order,
                                // a case label built as CTYPE/REG_NO/REG_YR, and the DATE_LIST
                                // value.
                                JudgeWiseDisposalModel judgeWiseDisposalModel = new JudgeWiseDisposalModel(String.valueOf(i + 1),
                                        disposedCase.getString("CTYPE") + "/" + disposedCase.getString("REG_NO") + "/" + disposedCase.getString("REG_YR"),
                                        disposedCase.getString("DATE_LIST"));

                                mJudgeWiseDisposalModelList.add(judgeWiseDisposalModel);
                            }

                            // A fresh adapter is set after each successful first page. The pull-up
                            // task later notifies this same adapter of appended rows.
                            judgeWiseDisposalAdapter = new JudgeWiseDisposalAdapter(JudgeWiseDisposalActivity.this, mJudgeWiseDisposalModelList);

                            recycler_view.setAdapter(judgeWiseDisposalAdapter);

                        } else {

                            mCommonBehav.getAlertDialogSingleButton(jsonObject.getString("response"));
                        }

                    }else {

                        mCommonBehav.getAlertDialogSingleButton(jsonObject.getString("response"));
                    }

                }catch (Exception ex){

                    Log.d("TAG", " " + ex);
                }
            }
        }
    }

    /**
     * Loads a further page and appends it to the current list. Its constructor prepares the shared
     * progress_dialog and stops the swipe spinner, so the dialog, not the spinner, shows the
     * loading.
     */
    class PullUpGetJudgeWiseDisposalReportsTask extends AsyncTask<String, Void, String> {

        String requestJson;

        public PullUpGetJudgeWiseDisposalReportsTask(String requestJson){

            progress_dialog.setCanceledOnTouchOutside(false);

            progress_dialog.setMessage(getString(R.string.loading_more_items));

            mSwipeRefreshLayout.setRefreshing(false);

            this.requestJson = requestJson;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            progress_dialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {

            String jsonString = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/getJudgeWiseDisposal",new String(rnCryptorNative.encrypt(requestJson, "ENCRYPTION_PASSWORD")));

            jsonString = rnCryptorNative.decrypt(jsonString, "ENCRYPTION_PASSWORD");

            return jsonString;
        }

        @Override
        protected void onPostExecute(String jsonString) {

            super.onPostExecute(jsonString);

            progress_dialog.cancel();

            if(jsonString != null) {

                try {

                    JSONObject jsonObject = new JSONObject(jsonString);

                    if(jsonObject.getString("status").equalsIgnoreCase("true")) {

                        JSONArray resultsArray = jsonObject.getJSONArray("result");

                        for (int i = 0; i < resultsArray.length(); i++) {

                            JSONObject disposedCase = resultsArray.getJSONObject(i);

                            // The serial number continues from the current list size. With 20 rows
                            // present, the new rows are numbered 21, 22 and so on.
                            JudgeWiseDisposalModel judgeWiseDisposalModel = new JudgeWiseDisposalModel(String.valueOf(mJudgeWiseDisposalModelList.size()+1),
                                    disposedCase.getString("CTYPE") + "/" + disposedCase.getString("REG_NO") + "/" + disposedCase.getString("REG_YR"),
                                    disposedCase.getString("DATE_LIST"));

                            mJudgeWiseDisposalModelList.add(judgeWiseDisposalModel);
                        }

                        if (judgeWiseDisposalAdapter != null && mJudgeWiseDisposalModelList != null) {

                            // The inserted range starts at the old size. For example, 20 old rows
                            // plus 20 new rows gives size 40, so positions 20 to 39 are announced,
                            // count 20.
                            judgeWiseDisposalAdapter.notifyItemRangeInserted(mJudgeWiseDisposalModelList.size() - resultsArray.length(), resultsArray.length());
                        }
                    } else {

                        mCommonBehav.getAlertDialogSingleButton(jsonObject.getString("response"));
                    }

                    mSwipeRefreshLayout.setRefreshing(false);

                }catch (Exception ex){

                    // A parse error is logged and a generic technical-issue alert is shown. A null
                    // reply only closes the dialog, leaving the list as it was.
                    Log.d("TAG", " " + ex);

                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.some_technical_issue_occur));
                }
            }
        }
    }

}
