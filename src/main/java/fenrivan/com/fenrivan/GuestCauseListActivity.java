/*
 * Lets a guest user browse court cause lists in one of two modes picked with a radio group: a
 * category search on one cause-list date, or a paged list of PDF cause-list entries. The search
 * button checks the inputs and stores the request body in the shared jsonObject field. An
 * AsyncTask then encrypts that body with RNCryptor, posts it, decrypts the reply and parses its
 * "result" rows into a model list shown by a RecyclerView. A swipe on either list reuses the
 * stored request with the next PAGE value and appends the new rows. Picking the judge category
 * first fetches the judge names for a spinner.
 */
package fenrivan.com.fenrivan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import fenrivan.com.fenrivan.adapters.GuestCustomizedAdapter;
import fenrivan.com.fenrivan.adapters.GuestUserCauseListPdfAdapter;
import fenrivan.com.fenrivan.custumviews.MyTextViewMedium;
import fenrivan.com.fenrivan.model.CaseStatusModel;
import fenrivan.com.fenrivan.model.CaseStatusPdfModel;
import fenrivan.com.fenrivan.model.PurposeModel;
import fenrivan.com.fenrivan.utils.NetworkHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

/**
 * One Activity holds all UI state. The inner AsyncTasks are non-static, so they read and write the
 * activity's fields and views directly from onPostExecute on the main thread.
 */
public class GuestCauseListActivity extends Activity {

    private MyTextViewMedium toDateTextView, fromDateTextView;
    private TextView searchBtn;
    private SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
    private EditText advocate_edittext, courtno_edittext;
    private EditText exact_advocate_edittext;
    private RelativeLayout from_date_layout, to_date_layout, customized_spinner_container,advocate_container,judge_name_container;
    /**
     * Holds "from" or "to" to show which date row opened the shared date picker, so the single
     * date-change callback knows which field to fill.
     */
    private String item_clicked = "";
    /**
     * Filled from the picker's result; the search requests read the date back from
     * fromDateTextView instead of these fields.
     */
    private String mFromDate = "", mToDate = "", mFromDateStr = "", mToDateStr = "";
    /**
     * The last request body built by the search button or the PDF radio button.
     * loadRecyclerViewData reuses it, changing only PAGE, so paging repeats the same search key,
     * value and date as the last search. It stays null until one of those handlers runs.
     */
    private JSONObject jsonObject;
    private DatePickerFragment datePicker;
    private RadioGroup radiogrp;
    private Button back_button;
    private Spinner category_spinner, advocate_spinner,judge_name_spinner;
    private String causelistkey;
    private LinearLayout exact_advocate_layout, text_container, customized_data_layout
                            ,fromdate_todatecontainer,advocate_layout,courtno_layout;
    /**
     * Shared dialog used only by the two paging tasks, which reconfigure it each time; the
     * first-page tasks create their own dialog instead.
     */
    private ProgressDialog progress_dialog;
    private RecyclerView pdf_recycler_view;
    GuestUserCauseListPdfAdapter pdfAdapter;
    private Fragment fragment;
    /**
     * Mode flag: "1" for category search, "2" for the PDF list. loadRecyclerViewData uses it to
     * decide which list to page.
     */
    private String customized_pdf = "1";
    private LinearLayout container, pdf_data_layout,pdf_header;
    /**
     * Rows of the PDF cause list. GetPdfCauseList clears and refills it for page 1, and
     * PullGetPdfCauseList appends later pages to it.
     */
    private ArrayList<CaseStatusPdfModel> mCauseListPdfModelList;
    private Bundle savedState;
    private CommomBehav mCommonBehav;
    /**
     * Judges as name/code pairs, with a placeholder at index 0 whose code is empty. Spinner
     * position i maps straight to index i here, which is how the judge search finds the code.
     */
    private ArrayList<PurposeModel> mJudgeList;
    /**
     * Names copied from mJudgeList in the same order, so it stays aligned index for index with
     * that list; this is the spinner's data.
     */
    private ArrayList<String> mJudgeNamesList;
    /**
     * One instance serves every encrypt and decrypt call in the tasks below. It is created in
     * onCreate before any task can start.
     */
    private RNCryptorNative rnCryptorNative;



    /**
     * The first layout wraps the category results and the second the PDF list; both refresh
     * listeners call loadRecyclerViewData.
     */
    private SwipyRefreshLayout mSwipeRefreshLayout,mPdfSwipeRefreshLayout;
    /**
     * 1-based page counters. Each new search resets both to 1, and every successful swipe request
     * adds 1 before sending; for example, page 1 then two swipes sends PAGE 2, then PAGE 3.
     */
    private int pageNumber = 1;
    private int pdfPageNumber = 1;
    private boolean loading = true;
    private boolean loading1 = true;

    private RecyclerView recycler_view;
    GuestCustomizedAdapter customizedAdapter;
    /**
     * Category search rows. CustomizedSearchTask clears it for each new search, and
     * PullToRefreshAsyncTask appends to it.
     */
    private ArrayList<CaseStatusModel> mCustomizedDataList;
    private View pdf_header_view,customized_view;

    /**
     * Fetches the judge list with a GET and fills judge_name_spinner. It is started each time the
     * judge category is picked, so the lists are rebuilt rather than appended.
     */
    class JudgeNamesTask extends AsyncTask{

        ProgressDialog progressDialog = new ProgressDialog(GuestCauseListActivity.this);

        public JudgeNamesTask() {
            progressDialog.setMessage("Please wait...");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {

            String url = "http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/judgeDetails";
            // A null response skips decryption. This task decrypts in the background, unlike the
            // other tasks, which decrypt in onPostExecute inside their try block.
            String response = NetworkHelper.GET(url);
            if(response != null){
                response = rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD");
            }
            return response;
        }

        @Override
        protected void onPostExecute(Object data) {
            // Once the activity is destroyed, all view and dialog work is skipped.
            if (isDestroyed()) return;
            super.onPostExecute(data);
            String jsonString = (String) data;
            progressDialog.cancel();
            // Both lists are cleared and the placeholder put back first, so picking the judge
            // category again does not duplicate names.
            mJudgeList.clear();
            mJudgeNamesList.clear();
            mJudgeList.add(new PurposeModel("Select Judge Name",""));
            if (jsonString != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    JSONArray judgeArray = jsonObject.getJSONArray("result");
                    JSONObject jsonObject1;
                    for(int i=0;i<judgeArray.length();i++){
                        jsonObject1 = judgeArray.getJSONObject(i);
                        // Stores the display name with its JUDGE_CODE; the code is what the judge
                        // search sends as SEARCH_VALUE.
                        mJudgeList.add(new PurposeModel(jsonObject1.getString("JUDGE_NAME"),jsonObject1.getString("JUDGE_CODE")));
                    }
                    // Builds the spinner's string list in the same order as mJudgeList, so
                    // position 0 stays the placeholder.
                    for (PurposeModel purposeModel : mJudgeList) {
                        mJudgeNamesList.add(purposeModel.getPurposeName());
                    }
                    // The spinner only gets a new adapter when the whole reply parses; otherwise
                    // it keeps whatever adapter it had.
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(GuestCauseListActivity.this,
                            android.R.layout.simple_spinner_dropdown_item, mJudgeNamesList);
                    judge_name_spinner.setAdapter(dataAdapter);
                }
                catch (Exception e) {}
            }
        }
    }

    /**
     * Runs page 1 of a category search. It encrypts the request, posts it, then replaces the
     * result list and sets a fresh adapter on recycler_view.
     */
    class CustomizedSearchTask extends AsyncTask {

        String requestJson;
        ProgressDialog progressDialog;

        public CustomizedSearchTask(String requestJson) {
            this.requestJson = requestJson;
            progressDialog = new ProgressDialog(GuestCauseListActivity.this);
            progressDialog.setMessage("Please wait...");
        }


        @Override
        protected Object doInBackground(Object[] objects) {
            String url = "http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/customisedCauselist";
            // The request JSON is encrypted before the POST, and the encrypted bytes are turned
            // into a String for the body.
            String encrypted = new String(rnCryptorNative.encrypt(requestJson, "ENCRYPTION_PASSWORD"));
            return NetworkHelper.POST(url, encrypted);
        }

        @Override
        protected void onPostExecute(Object data) {
            if (isDestroyed()) return;
            super.onPostExecute(data);
            progressDialog.cancel();
            // The results section is shown even when the reply is null or fails, so the user sees
            // an empty list rather than stale rows.
            customized_data_layout.setVisibility(View.VISIBLE);
            customized_view.setVisibility(View.VISIBLE);
            // Clearing first and notifying the old adapter removes the previous search's rows
            // before any new ones arrive.
            mCustomizedDataList.clear();
            if (recycler_view.getAdapter() != null) recycler_view.getAdapter().notifyDataSetChanged();
            String decrypted;
            CommomBehav.hideKeyboard(GuestCauseListActivity.this);
            String jsonString = (String) data;
            if (jsonString != null) {
                try {
                    decrypted = rnCryptorNative.decrypt(jsonString,"ENCRYPTION_PASSWORD");

                    JSONObject jsonObject = new JSONObject(decrypted);

                    // The server sends status as a string, which is compared without regard to
                    // case. A missing key throws and lands in the catch, which shows the generic
                    // error dialog.
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        JSONObject jsonObject1;
                        CaseStatusModel caseStatusModel;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject1 = jsonArray.getJSONObject(i);
                            // Each row needs all six keys. A missing one throws, the loop stops,
                            // and the catch alerts with the rows parsed so far still in the list
                            // but no new adapter set.
                            caseStatusModel = new CaseStatusModel(jsonObject1.getString("COURT_NO"),
                                            jsonObject1.getString("CASE_NO"),
                                            jsonObject1.getString("JUDGE_NAME"),
                                            jsonObject1.getString("PARTY")
                                    );
                            caseStatusModel.setCTYPE(jsonObject1.getString("CTYPE"));
                            caseStatusModel.setADV_NAME(jsonObject1.getString("ADV_NAME"));
                            mCustomizedDataList.add(caseStatusModel);
                        }
                        // A new adapter is built on each first-page search; the paging task later
                        // notifies this same adapter.
                        customizedAdapter = new GuestCustomizedAdapter(GuestCauseListActivity.this, mCustomizedDataList);
                        recycler_view.setAdapter(customizedAdapter);

                    } else {
                        // On a false status the server's "response" text is shown, and an adapter
                        // over the now-empty list is still set, so paging has an adapter to
                        // notify.
                        mCommonBehav.getAlertDialogSingleButton(jsonObject.getString("response"));
                        customizedAdapter = new GuestCustomizedAdapter(GuestCauseListActivity.this, mCustomizedDataList);
                        recycler_view.setAdapter(customizedAdapter);
                    }
                }
                catch (Exception e) {mCommonBehav.getAlertDialogSingleButton(getString(R.string.some_technical_issue_occur));}
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
    }

    /**
     * Loads the next page of the current category search and appends it. It relies on
     * customizedAdapter having been set by a prior CustomizedSearchTask.
     */
    class PullToRefreshAsyncTask extends AsyncTask {

        String requestJson;

        /**
         * Uses the shared progress_dialog field and resets its message to the "loading more"
         * string each time.
         */
        public PullToRefreshAsyncTask(String requestJson) {
            this.requestJson = requestJson;
            progress_dialog.setCanceledOnTouchOutside(false);
            progress_dialog.setMessage(getString(R.string.loading_more_items));
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            String url = "http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/customisedCauselist";
            String encrypted = new String(rnCryptorNative.encrypt(requestJson, "ENCRYPTION_PASSWORD"));
            return NetworkHelper.POST(url, encrypted);
        }

        @Override
        protected void onPostExecute(Object data) {
            if (isDestroyed()) return;
            super.onPostExecute(data);
            progress_dialog.cancel();
            customized_data_layout.setVisibility(View.VISIBLE);
            customized_view.setVisibility(View.VISIBLE);
            String decrypted;
            CommomBehav.hideKeyboard(GuestCauseListActivity.this);
            String jsonString = (String) data;
            if (jsonString != null) {
                try {
                    decrypted = rnCryptorNative.decrypt(jsonString,"ENCRYPTION_PASSWORD");
                    JSONObject jsonObject = new JSONObject(decrypted);

                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        JSONObject jsonObject1;
                        CaseStatusModel caseStatusModel;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject1 = jsonArray.getJSONObject(i);
                            caseStatusModel = new CaseStatusModel(jsonObject1.getString("COURT_NO"),
                                            jsonObject1.getString("CASE_NO"),
                                            jsonObject1.getString("JUDGE_NAME"),
                                            jsonObject1.getString("PARTY")
                                    );
                            caseStatusModel.setCTYPE(jsonObject1.getString("CTYPE"));
                            caseStatusModel.setADV_NAME(jsonObject1.getString("ADV_NAME"));
                            // Rows are appended, not replaced. Nothing removes rows here, so each
                            // successful page grows the list by its row count.
                            mCustomizedDataList.add(caseStatusModel);
                        }
                        // Notifies the last search's adapter over its item count; on a false
                        // status the same call is made with no rows added.
                        customizedAdapter.notifyItemRangeChanged(0, customizedAdapter.getItemCount());

                    } else {
                        customizedAdapter.notifyItemRangeChanged(0, customizedAdapter.getItemCount());
                    }
                }
                catch (Exception e) {}
            }
            // Stops the swipe indicator in every path that reaches here, including a null reply or
            // a parse error.
            mSwipeRefreshLayout.setRefreshing(false);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_dialog.show();
        }
    }

    /**
     * Loads page 1 of the PDF cause list when PDF mode is picked. Its request carries only PAGE,
     * so there is no date filter.
     */
    class GetPdfCauseList extends AsyncTask {

        String requestJson;
        ProgressDialog progressDialog;

        public GetPdfCauseList(String requestJson) {
            this.requestJson = requestJson;
            progressDialog = new ProgressDialog(GuestCauseListActivity.this);
            progressDialog.setMessage("Please wait...");
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            String url = "http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/displayCauseList";
            String encrypted = new String(rnCryptorNative.encrypt(requestJson,"ENCRYPTION_PASSWORD"));
            return NetworkHelper.POST(url,encrypted);
        }

        @Override
        protected void onPostExecute(Object data) {
            if (isDestroyed()) return;
            super.onPostExecute(data);
            progressDialog.cancel();
            // Stale rows are cleared and the old adapter notified before the reply is parsed.
            mCauseListPdfModelList.clear();
            if (pdf_recycler_view.getAdapter() != null) pdf_recycler_view.getAdapter().notifyDataSetChanged();
            String jsonString = (String) data;
            String decrypted;
            if (jsonString != null) {
                try {
                    decrypted = rnCryptorNative.decrypt(jsonString,"ENCRYPTION_PASSWORD");
                    JSONObject jsonObject = new JSONObject(decrypted);

                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        JSONObject jsonObject1;
                        CaseStatusPdfModel pdfDataModal;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject1 = jsonArray.getJSONObject(i);
                            // Each entry needs the id, posted date, title and file keys; a missing
                            // key throws into the catch and its alert.
                            pdfDataModal = new CaseStatusPdfModel(jsonObject1.getString("CauseListId"),
                                            jsonObject1.getString("CauseListPostedDate"),
                                            jsonObject1.getString("CauseListTitle"),
                                            jsonObject1.getString("CauseListFile")
                                    );
                            mCauseListPdfModelList.add(pdfDataModal);
                        }
                        // A fresh adapter is built, and the header row is shown only when the
                        // status is true.
                        pdfAdapter = new GuestUserCauseListPdfAdapter(GuestCauseListActivity.this, mCauseListPdfModelList);
                        pdf_header.setVisibility(View.VISIBLE);
                        pdf_header_view.setVisibility(View.VISIBLE);
                        pdf_recycler_view.setAdapter(pdfAdapter);

                    } else {
                        mCommonBehav.getAlertDialogSingleButton(jsonObject.getString("response"));
                        // On a false status the existing adapter, if any, is notified so the
                        // cleared list is drawn empty.
                        if(pdfAdapter != null){
                            pdfAdapter.notifyDataSetChanged();
                        }
                    }
                }
                catch (Exception e) {mCommonBehav.getAlertDialogSingleButton(getString(R.string.some_technical_issue_occur));}
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
    }

    /**
     * Fetches the next PDF page and appends it to mCauseListPdfModelList, notifying the pdfAdapter
     * created by GetPdfCauseList.
     */
    class PullGetPdfCauseList extends AsyncTask {

        String requestJson;

        public PullGetPdfCauseList(String requestJson) {
            this.requestJson = requestJson;
            progress_dialog.setCanceledOnTouchOutside(false);
            progress_dialog.setMessage(getString(R.string.loading_more_items));
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            String url = "http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/displayCauseList";
            String encrypted = new String(rnCryptorNative.encrypt(requestJson, "ENCRYPTION_PASSWORD"));
            return NetworkHelper.POST(url,encrypted);
        }

        @Override
        protected void onPostExecute(Object data) {
            if (isDestroyed()) return;
            super.onPostExecute(data);
            progress_dialog.cancel();
            String jsonString = (String) data;
            String decrypted;
            if (jsonString != null) {
                try {
                    decrypted = rnCryptorNative.decrypt(jsonString,"ENCRYPTION_PASSWORD");
                    JSONObject jsonObject = new JSONObject(decrypted);

                    // There is no else branch: a false status adds nothing and shows no message,
                    // and the indicator is still stopped below.
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        JSONObject jsonObject1;
                        CaseStatusPdfModel pdfDataModal;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject1 = jsonArray.getJSONObject(i);
                            pdfDataModal = new CaseStatusPdfModel(jsonObject1.getString("CauseListId"),
                                    jsonObject1.getString("CauseListPostedDate"),
                                    jsonObject1.getString("CauseListTitle"),
                                    jsonObject1.getString("CauseListFile")
                            );
                            mCauseListPdfModelList.add(pdfDataModal);
                        }
                        pdf_header.setVisibility(View.VISIBLE);
                        pdf_header_view.setVisibility(View.VISIBLE);
                        // Uses the adapter from GetPdfCauseList; if none exists yet, the call
                        // throws and the empty catch swallows it.
                        pdfAdapter.notifyItemRangeChanged(0, pdfAdapter.getItemCount());

                    }
                }
                catch (Exception e) {}
            }
            // Always reached after a non-destroyed post-execute, so the PDF swipe indicator never
            // stays spinning after a reply.
            mPdfSwipeRefreshLayout.setRefreshing(false);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_dialog.show();
        }
    }

    /**
     * Wires up views, the two RecyclerViews, the date picker, search validation, mode switching,
     * category visibility and paging. It starts in category-search mode with customized_pdf at
     * "1".
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guest_cause_list_layout);

        progress_dialog = new ProgressDialog(this);
        // Must exist before any task runs, since every task encrypts or decrypts through this
        // field.
        rnCryptorNative = new RNCryptorNative();

        mPdfSwipeRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipe_container1);
        mPdfSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark, android.R.color.holo_blue_dark);
        mSwipeRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark, android.R.color.holo_blue_dark);

        mJudgeList = new ArrayList<>();
        mJudgeNamesList = new ArrayList<>();
        // Seeds the placeholder so the judge list starts with index 0 reserved, even before
        // JudgeNamesTask runs.
        mJudgeList.add(new PurposeModel("Select Judge Name",""));

        mCustomizedDataList = new ArrayList<>();

        exact_advocate_layout = (LinearLayout)findViewById(R.id.exact_advocate_layout);
        exact_advocate_edittext = (EditText)findViewById(R.id.exact_advocate_edittext);

        pdf_header = (LinearLayout)findViewById(R.id.pdf_header);
        pdf_header_view = findViewById(R.id.pdf_header_view);

        customized_data_layout = (LinearLayout)findViewById(R.id.customized_data_layout);
        customized_view = findViewById(R.id.customized_view);

        advocate_edittext = (EditText)findViewById(R.id.advocate_edittext);
        courtno_edittext = (EditText)findViewById(R.id.courtno_edittext);
        pdf_recycler_view = (RecyclerView) findViewById(R.id.pdf_recycler_view);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mCommonBehav = new CommomBehav(this);
        fromdate_todatecontainer = (LinearLayout)findViewById(R.id.fromdate_todatecontainer);
        advocate_layout = (LinearLayout)findViewById(R.id.advocate_layout);
        judge_name_container = (RelativeLayout) findViewById(R.id.judge_name_container);
        courtno_layout = (LinearLayout)findViewById(R.id.courtno_layout);
        category_spinner = (Spinner)findViewById(R.id.category_spinner);
        advocate_container = (RelativeLayout)findViewById(R.id.advocate_container);
        advocate_spinner = (Spinner)findViewById(R.id.advocate_spinner);
        judge_name_spinner = (Spinner)findViewById(R.id.judge_name_spinner);
        mCauseListPdfModelList = new ArrayList<>();
        datePicker = new DatePickerFragment();
        searchBtn = (TextView) findViewById(R.id.searchBtn);
        back_button = (Button)findViewById(R.id.back_button);
        radiogrp = (RadioGroup) findViewById(R.id.radiogrp);
        customized_spinner_container = (RelativeLayout) findViewById(R.id.customized_spinner_container);
        customized_data_layout = (LinearLayout)findViewById(R.id.customized_data_layout);
        pdf_data_layout = (LinearLayout)findViewById(R.id.pdf_data_layout);

        from_date_layout = (RelativeLayout) findViewById(R.id.from_date_layout);
        to_date_layout = (RelativeLayout) findViewById(R.id.to_date_layout);
        fromDateTextView = (MyTextViewMedium) findViewById(R.id.fromDateTextView);
        toDateTextView = (MyTextViewMedium) findViewById(R.id.toDateTextView);

        // Category mode needs one date, so the second date row starts hidden. "Cause list Date"
        // serves as the marker that no date has been picked yet.
        to_date_layout.setVisibility(View.GONE);
        fromDateTextView.setText("Cause list Date");

        // Each list gets its own layout manager and divider; a LayoutManager instance cannot be
        // shared between two RecyclerViews.
        LinearLayoutManager pdfLayoutManager = new LinearLayoutManager(this);
        pdf_recycler_view.setLayoutManager(pdfLayoutManager);
        pdf_recycler_view.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration pdfDivider = new DividerItemDecoration(pdf_recycler_view.getContext(),DividerItemDecoration.VERTICAL);
        pdfDivider.setDrawable(ContextCompat.getDrawable(this, R.drawable.horizontal_divider));
        pdf_recycler_view.addItemDecoration(pdfDivider);

        LinearLayoutManager customizedLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(customizedLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration customizedDivider = new DividerItemDecoration(recycler_view.getContext(),DividerItemDecoration.VERTICAL);
        customizedDivider.setDrawable(ContextCompat.getDrawable(this, R.drawable.horizontal_divider));
        recycler_view.addItemDecoration(customizedDivider);


        from_date_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both date rows open the same picker fragment, and this flag tells the shared
                // callback which text view to update.
                item_clicked = "from";
                datePicker.show(getFragmentManager(), "datePicker");

            }
        });

        to_date_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item_clicked = "to";
                datePicker.show(getFragmentManager(), "datePicker");
            }
        });

        datePicker.getTodayDate();
        datePicker.setOnDateChangeListener(new DateChangeCallbackInterface() {
            @Override
            public void dateChangeCallback() {
                // Fills whichever field item_clicked names; if neither row was tapped, the flag is
                // empty and nothing changes.
                if (item_clicked.equalsIgnoreCase("from")) {
                    mFromDate = datePicker.setDate();
                    fromDateTextView.setText(datePicker.setDate());
                    mFromDateStr = datePicker.setDate();
                }
                else if (item_clicked.equalsIgnoreCase("to")) {
                    mToDate = datePicker.setDate();
                    mToDateStr = datePicker.setDate();
                    toDateTextView.setText(datePicker.setDate());
                }
            }
        });

        // Checks the category and its inputs, builds the request JSON for that category, stores it
        // in jsonObject for paging, and starts CustomizedSearchTask if the network is up.
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets both counters so a new search starts at page 1 and later swipes count
                // from there.
                pageNumber = 1;
                pdfPageNumber = 1;
                try{
                    String message = "";

                    // Position 0's label "Select" means no category is chosen. Positions 1 to 5
                    // map to Exact, Substring, Full Causelist, Court No and Judge Wise.
                    if(category_spinner.getSelectedItem().toString().trim().equalsIgnoreCase("Select")){
                        message = "Please select search category";
                        mCommonBehav.getAlertDialogSingleButton(message);
                    } else {
                        //Exact (Advocate Name)
                        if(category_spinner.getSelectedItemPosition() == 1){
                            // Text is trimmed before the check, so input made only of spaces
                            // counts as empty.
                            if(exact_advocate_edittext.getText().toString().trim().length() ==0){
                                message = "Please Enter Advocate Name";
                                mCommonBehav.getAlertDialogSingleButton(message);
                            } else{
                                // The placeholder label still showing means no date was picked;
                                // the radio handler restores it when switching back to category
                                // mode.
                                if(fromDateTextView.getText().toString().equalsIgnoreCase("Cause list Date")){
                                    message = getString(R.string.please_select_cause_list_date);
                                    new CommomBehav(GuestCauseListActivity.this).getAlertDialogSingleButton(message);
                                } else {
                                    // dd-MM-yyyy on screen, yyyy-MM-dd in the request
                                    String startDate = fromDateTextView.getText().toString().trim();
                                    // Expects three dash-separated parts. Any other text throws
                                    // ArrayIndexOutOfBoundsException, which the outer catch only
                                    // logs, so no request is sent.
                                    String[] startDateArr = startDate.split("-");
                                    startDate = startDateArr[2] + "-" + startDateArr[1] + "-" + startDateArr[0];

                    // Overwrites the shared request; loadRecyclerViewData later changes only PAGE
                    // on this object.
                    jsonObject = new JSONObject();
                    jsonObject.put("SEARCH_KEY", "Exact");
                    jsonObject.put("START_DATE", startDate);
                    // Category searches send a single date, so END_DATE is always empty here.
                    jsonObject.put("END_DATE", "");
                    jsonObject.put("PAGE", pageNumber);
                    jsonObject.put("SEARCH_VALUE", exact_advocate_edittext.getText().toString().trim());

                    // Without a connection only an alert is shown; jsonObject still holds the new
                    // request.
                    if (mCommonBehav.isNetworkConnected(GuestCauseListActivity.this)) {
                        CustomizedSearchTask customizedSearchTask = new CustomizedSearchTask(jsonObject.toString());
                        customizedSearchTask.execute();
                    } else {
                        mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
                    }
                     }
                            }

                        }//Substring(Advocate Name)
                        else if(category_spinner.getSelectedItemPosition() == 2){

                            if(advocate_edittext.getText().toString().trim().length() ==0){
                                message = "Please Enter Advocate Name";
                                mCommonBehav.getAlertDialogSingleButton(message);
                            } else{
                                if(fromDateTextView.getText().toString().equalsIgnoreCase("Cause list Date")){
                                    message = getString(R.string.please_select_cause_list_date);
                                    new CommomBehav(GuestCauseListActivity.this).getAlertDialogSingleButton(message);
                                } else {
                                    String startDate = fromDateTextView.getText().toString().trim();
                                    String[] startDateArr = startDate.split("-");
                                    startDate = startDateArr[2] + "-" + startDateArr[1] + "-" + startDateArr[0];

                    jsonObject = new JSONObject();
                    // The SEARCH_KEY strings are sent verbatim to the server, so changing their
                    // text changes which search runs.
                    jsonObject.put("SEARCH_KEY", "Substring(Advocate Name)");
                    jsonObject.put("START_DATE", startDate);
                    jsonObject.put("END_DATE", "");
                    jsonObject.put("PAGE", pageNumber);
                    jsonObject.put("SEARCH_VALUE", advocate_edittext.getText().toString().trim());

                    if (mCommonBehav.isNetworkConnected(GuestCauseListActivity.this)) {
                        CustomizedSearchTask customizedSearchTask = new CustomizedSearchTask(jsonObject.toString());
                        customizedSearchTask.execute();
                    } else {
                        mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
                    }
                     }

                            }


                        }//Court No(Number Only)
                        else if(category_spinner.getSelectedItemPosition() == 4){
                            // Court number is only checked for non-empty text; its content is
                            // passed through as typed (trimmed).
                            if(courtno_edittext.getText().toString().trim().length() ==0){
                                message = "Please enter court number";
                                mCommonBehav.getAlertDialogSingleButton(message);
                            } else{
                                if(fromDateTextView.getText().toString().equalsIgnoreCase("Cause list Date")){
                                    message = getString(R.string.please_select_cause_list_date);
                                    new CommomBehav(GuestCauseListActivity.this).getAlertDialogSingleButton(message);
                                } else {
                                    String startDate = fromDateTextView.getText().toString().trim();
                                    String[] startDateArr = startDate.split("-");
                                    startDate = startDateArr[2] + "-" + startDateArr[1] + "-" + startDateArr[0];

                    jsonObject = new JSONObject();
                    jsonObject.put("SEARCH_KEY", "Court No(Number Only)");
                    jsonObject.put("START_DATE", startDate);
                    jsonObject.put("END_DATE", "");
                    jsonObject.put("PAGE", pageNumber);
                    jsonObject.put("SEARCH_VALUE", courtno_edittext.getText().toString().trim());

                    if (mCommonBehav.isNetworkConnected(GuestCauseListActivity.this)) {
                        CustomizedSearchTask customizedSearchTask = new CustomizedSearchTask(jsonObject.toString());
                        customizedSearchTask.execute();
                    } else {
                        mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
                    }
                     }

                            }
                        }

                        //Judge Wise
                        else if(category_spinner.getSelectedItemPosition() == 5){
                            // Position 0 is the "Select Judge Name" placeholder, so a real judge
                            // must be chosen.
                            if(judge_name_spinner.getSelectedItemPosition()==0) {
                                message = "Please Select Judge Name";
                                mCommonBehav.getAlertDialogSingleButton(message);
                            }
                            else{
                                if(fromDateTextView.getText().toString().equalsIgnoreCase("Cause list Date")){
                                    message = getString(R.string.please_select_cause_list_date);
                                    new CommomBehav(GuestCauseListActivity.this).getAlertDialogSingleButton(message);
                                }
                               else {
                                    String startDate = fromDateTextView.getText().toString().trim();
                                    String[] startDateArr = startDate.split("-");
                                    startDate = startDateArr[2] + "-" + startDateArr[1] + "-" + startDateArr[0];

                                    jsonObject = new JSONObject();
                                    jsonObject.put("SEARCH_KEY", "Judge Wise");
                                    jsonObject.put("START_DATE", startDate);
                                    jsonObject.put("END_DATE", "");
                                    jsonObject.put("PAGE", pageNumber);
                                    // Sends the judge code, not the name, by reading mJudgeList at
                                    // the spinner position; this works because both lists share
                                    // one index order.
                                    jsonObject.put("SEARCH_VALUE", mJudgeList.get(judge_name_spinner.getSelectedItemPosition()).getPurposeId());

                                    if (mCommonBehav.isNetworkConnected(GuestCauseListActivity.this)) {
                                        CustomizedSearchTask customizedSearchTask = new CustomizedSearchTask(jsonObject.toString());
                                        customizedSearchTask.execute();
                                    } else {
                                        mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
                                    }

                                }
                            }

                        }

                        //Full Causelist
                        else if(category_spinner.getSelectedItemPosition() == 3){


                            // Full Causelist needs only the date and sends no SEARCH_VALUE key.
                            if(fromDateTextView.getText().toString().equalsIgnoreCase("Cause list Date")){
                                message = getString(R.string.please_select_cause_list_date);
                                new CommomBehav(GuestCauseListActivity.this).getAlertDialogSingleButton(message);
                            }

                            else {
                                String startDate = fromDateTextView.getText().toString().trim();
                                String[] startDateArr = startDate.split("-");
                                startDate = startDateArr[2] + "-" + startDateArr[1] + "-" + startDateArr[0];

                                jsonObject = new JSONObject();
                                jsonObject.put("SEARCH_KEY", "Full Causelist");
                                jsonObject.put("START_DATE", startDate);
                                jsonObject.put("PAGE", pageNumber);
                                jsonObject.put("END_DATE", "");

                                if (mCommonBehav.isNetworkConnected(GuestCauseListActivity.this)) {
                                    CustomizedSearchTask customizedSearchTask = new CustomizedSearchTask(jsonObject.toString());
                                    customizedSearchTask.execute();
                                } else {
                                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
                                }


                            }

                        }



                    }
                }
                catch (Exception e){
                    // Any JSON or parsing exception in the handler is only logged, and no request
                    // is started.
                    Log.d("TAG", " "+e);
                }







            }
        });

        // Switches between category mode ("1") and PDF mode ("2"), resetting the matching views.
        // PDF mode loads its first page right away.
        radiogrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {


                // Returning to category mode resets the date label to the placeholder and the
                // category to position 0; position 0's listener branch returns without changing
                // the input rows.
                if(i == R.id.customizedbtn){
                    customized_pdf = "1";
                    fromDateTextView.setText("Cause list Date");
                    customized_spinner_container.setVisibility(View.VISIBLE);
                    customized_data_layout.setVisibility(View.GONE);
                    category_spinner.setSelection(0);
                    customized_view.setVisibility(View.GONE);
                    pdf_data_layout.setVisibility(View.GONE);
                    fromdate_todatecontainer.setVisibility(View.VISIBLE);
                    to_date_layout.setVisibility(View.GONE);
                    searchBtn.setVisibility(View.VISIBLE);

                } else if(i == R.id.pdfrdbtn){
                    // The date label is renamed here, but the date container and search button are
                    // hidden, so the PDF request sends no dates.
                    customized_pdf = "2";
                    fromDateTextView.setText("From Date");
                    customized_spinner_container.setVisibility(View.GONE);
                    customized_data_layout.setVisibility(View.GONE);
                    pdf_data_layout.setVisibility(View.VISIBLE);
                    fromdate_todatecontainer.setVisibility(View.GONE);
                    advocate_container.setVisibility(View.GONE);
                    exact_advocate_layout.setVisibility(View.GONE);
                    advocate_layout.setVisibility(View.GONE);
                    courtno_layout.setVisibility(View.GONE);
                    judge_name_container.setVisibility(View.GONE);
                    to_date_layout.setVisibility(View.VISIBLE);
                    searchBtn.setVisibility(View.GONE);

                    try{
                        // Replaces jsonObject with a PAGE-only request, so later PDF swipes page
                        // this list and not the last category search.
                        pdfPageNumber = 1;
                        jsonObject = new JSONObject();
                        jsonObject.put("PAGE", pdfPageNumber);

                        if(mCommonBehav.isNetworkConnected(GuestCauseListActivity.this)){
                            GetPdfCauseList getPdfCauseList = new GetPdfCauseList(jsonObject.toString());
                            getPdfCauseList.execute();
                        }
                        else {
                            mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
                        }
                    } catch (Exception e){}
                }
            }
        });

        // Shows only the input row for the chosen category. The judge category also starts a fresh
        // judge-name fetch each time it is selected.
        category_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if(i==1){
                    exact_advocate_layout.setVisibility(View.VISIBLE);
                    fromdate_todatecontainer.setVisibility(View.GONE);
                    advocate_layout.setVisibility(View.GONE);
                    courtno_layout.setVisibility(View.GONE);
                    judge_name_container.setVisibility(View.GONE);}

                    else if(i==2){
                    exact_advocate_layout.setVisibility(View.GONE);
                    fromdate_todatecontainer.setVisibility(View.GONE);
                    advocate_layout.setVisibility(View.VISIBLE);
                    courtno_layout.setVisibility(View.GONE);
                    judge_name_container.setVisibility(View.GONE);}



                else if(i==3){
                    exact_advocate_layout.setVisibility(View.GONE);
                        fromdate_todatecontainer.setVisibility(View.GONE);
                    advocate_layout.setVisibility(View.GONE);
                    courtno_layout.setVisibility(View.GONE);
                    judge_name_container.setVisibility(View.GONE);
                }

                else if(i==5){
                    exact_advocate_layout.setVisibility(View.GONE);
                        fromdate_todatecontainer.setVisibility(View.GONE);
                    advocate_layout.setVisibility(View.GONE);
                    courtno_layout.setVisibility(View.GONE);
                    judge_name_container.setVisibility(View.VISIBLE);
                    // Judge names are fetched only with a connection; otherwise the spinner keeps
                    // its previous adapter, or none.
                    if(mCommonBehav.isNetworkConnected(GuestCauseListActivity.this)){
                        JudgeNamesTask judgeNamesTask = new JudgeNamesTask();
                        judgeNamesTask.execute();
                    }else {
                        mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
                    }
                }

                else if(i==4){
                    exact_advocate_layout.setVisibility(View.GONE);
                        fromdate_todatecontainer.setVisibility(View.GONE);
                    advocate_layout.setVisibility(View.GONE);
                    courtno_layout.setVisibility(View.VISIBLE);
                    judge_name_container.setVisibility(View.GONE);
                }

                else {
                    // Position 0 ("Select") returns early, leaving visibility as it was and
                    // skipping the date-container line below.
                    return;
                }

                // Runs for every handled category, making the date row visible since each of them
                // needs a cause-list date.
                fromdate_todatecontainer.setVisibility(View.VISIBLE);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // A swipe on the category list does not reload page 1; it asks loadRecyclerViewData for
        // the next page.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                loadRecyclerViewData();
            }
        });

        // Same entry point as the category list; loadRecyclerViewData uses customized_pdf to
        // decide which list to page.
        mPdfSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                loadRecyclerViewData();
            }
        });

    }

    // Requests the next page only when the current list holds at least a full page of 20 items
    private void loadRecyclerViewData() {
        try{
            // Mode "1" pages the category search; any other value pages the PDF list.
            if(customized_pdf.equalsIgnoreCase("1")){
                if(mCustomizedDataList != null && mCustomizedDataList.size() >= 20){
                    mSwipeRefreshLayout.setRefreshing(true);
                    // The counter is bumped before sending; with 20 rows after page 1, the request
                    // goes out with PAGE 2, and 40 rows later allow PAGE 3.
                    pageNumber = pageNumber+1;
                    // Reuses the last search's body; if jsonObject is still null this throws and
                    // the catch stops both indicators.
                    jsonObject.put("PAGE", pageNumber);
                    PullToRefreshAsyncTask pullToRefreshAsyncTask = new PullToRefreshAsyncTask(jsonObject.toString());
                    pullToRefreshAsyncTask.execute();
                }
                else {
                    // With fewer than 20 rows, no request is sent and the indicator is stopped so
                    // it does not stay spinning.
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
            else{
                // The PDF list uses the same 20-row rule with its own counter and indicator.
                if(mCauseListPdfModelList != null && mCauseListPdfModelList.size() >= 20){
                    mPdfSwipeRefreshLayout.setRefreshing(true);
                    pdfPageNumber = pdfPageNumber+1;
                    jsonObject.put("PAGE", pdfPageNumber);
                    PullGetPdfCauseList pullGetPdfCauseList = new PullGetPdfCauseList(jsonObject.toString());
                    pullGetPdfCauseList.execute();
                } else {
                    mPdfSwipeRefreshLayout.setRefreshing(false);
                }
            }
        } catch (Exception e){
            Log.d("TAG", " "+e);
            mSwipeRefreshLayout.setRefreshing(false);
            mPdfSwipeRefreshLayout.setRefreshing(false);
        }
    }
}
