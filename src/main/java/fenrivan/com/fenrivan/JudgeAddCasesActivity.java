/*
 * Lets a judge add a case by type, number and year, and lists the cases tied to the judge's code
 * and mobile, with paging and deletion. onCreate builds the form and list, then CaseTypeTask
 * fetches the case types; only when that succeeds does it build the shared searchParams and run
 * CaseStatusSearchTaskAdv for page 1. After a successful add (AddCaseTask) or delete (DeleteTask),
 * pageNumber is reset to 1 and that first-page search runs again. A pull-up swipe raises
 * pageNumber, and PullUpCaseStatusSearchTaskAdv appends that page to the same list. Request bodies
 * are JSON text encrypted with RNCryptor, and replies are decrypted with the same password before
 * they are parsed.
 */
package fenrivan.com.fenrivan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import fenrivan.com.fenrivan.adapters.JudgeAddCaseAdapter;
import fenrivan.com.fenrivan.model.CaseStatusResultModel;
import fenrivan.com.fenrivan.model.CaseTypeModel;
import fenrivan.com.fenrivan.utils.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

/**
 * All state lives in the activity's fields. The nested AsyncTasks read and write these fields
 * directly: their onPostExecute callbacks run on the main thread, while the encrypt, network and
 * decrypt steps run in doInBackground.
 */
public class JudgeAddCasesActivity extends Activity {
    /**
     * Created by the first successful search and reused after that. It is given
     * mCaseStatusResultModelList, which the tasks clear and refill in place, so later results only
     * need notifyDataSetChanged.
     */
    JudgeAddCaseAdapter caseAdapter;
    /**
     * Shared dialog, used only by the pull-up paging task; the other tasks each create their own
     * ProgressDialog.
     */
    private ProgressDialog progress_dialog;
    private RNCryptorNative rnCryptorNative;
    private LinearLayout caseStatusTitleContainer, container, addCaseLayout;
    private View casestatusview;
    private RecyclerView recycler_view;
    /**
     * Page sent in the case-list request. It starts at 1, is raised by loadRecyclerViewData, and
     * is set back to 1 after a successful add or delete.
     */
    private int pageNumber = 1;
    /**
     * Spinner labels, built from mCaseTypeModel in the same order, so one spinner position indexes
     * both lists.
     */
    private ArrayList<String> mCaseNameList;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private CommomBehav mCommonBehav;
    /**
     * Index 0 holds a prompt entry added in onCreate, and loaded types follow it. Position 0 in
     * the spinner therefore means no type chosen.
     */
    private ArrayList<CaseTypeModel> mCaseTypeModel;
    private Bundle bundle;
    /**
     * Rows behind the list: the first-page search clears and refills it, and the pull-up task
     * appends to it.
     */
    private ArrayList<CaseStatusResultModel> mCaseStatusResultModelList;

    /**
     * True only when the whole string parses as an int. For example "-5" gives true, while "12a",
     * "" or a value beyond int range such as "9999999999" give false.
     */
    private boolean isNumberOrNot(String string) {
        try {
            Integer.parseInt(string);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    private Spinner yearSpinner;
    private Spinner casetype_Spinner;
    private EditText caseNumberEditText;
    /**
     * Year choices filled by mCommonBehav.populateYearList with the year label string; the click
     * handler treats position 0 as no year chosen.
     */
    private ArrayList<String> mYearsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.judge_add_case_layout);
        progress_dialog = new ProgressDialog(JudgeAddCasesActivity.this);
        rnCryptorNative = new RNCryptorNative();
        recycler_view = findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark, android.R.color.holo_orange_dark, android.R.color.holo_blue_dark);
        bundle = new Bundle();
        mCaseStatusResultModelList = new ArrayList<>();
        caseStatusTitleContainer = findViewById(R.id.caseStatusTitleContainer);
        casestatusview = findViewById(R.id.casestatusview);
        mCommonBehav = new CommomBehav(JudgeAddCasesActivity.this);
        container = findViewById(R.id.container1);
        mYearsList = new ArrayList<>();
        // A grid with a single column, so it lays rows out as a vertical list; a custom divider
        // drawable separates the rows.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(JudgeAddCasesActivity.this,
                1);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration divider = new DividerItemDecoration(
                recycler_view.getContext(),
                DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(JudgeAddCasesActivity.this, R.drawable.horizontal_divider));
        recycler_view.addItemDecoration(divider);
        mCommonBehav.populateYearList(mYearsList, JudgeAddCasesActivity.this.getString(R.string.year));
        mCaseTypeModel = new ArrayList<>();
        mCaseNameList = new ArrayList<>();
        // Added before any types load, so the spinner's first entry is always this prompt.
        mCaseTypeModel.add(new CaseTypeModel("",
                getString(R.string.select_case_type)));
        addCaseLayout = findViewById(R.id.addCaseLayout);
        casetype_Spinner = findViewById(R.id.casetype_Spinner);
        caseNumberEditText = findViewById(R.id.caseNumberEditText);
        yearSpinner = findViewById(R.id.yearSpinner);
        ArrayAdapter<String> mYearArrayAdapter = new ArrayAdapter<>(JudgeAddCasesActivity.this,
                android.R.layout.simple_spinner_dropdown_item, mYearsList);
        yearSpinner.setAdapter(mYearArrayAdapter);
        addCaseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: case type chosen, number not blank, number not "0", number
                // not a negative int, year chosen. The first check that fails passes its message
                // to mCommonBehav, and no request is sent.
                if (casetype_Spinner.getSelectedItemPosition() != 0) {
                    if (caseNumberEditText.getText().toString().trim().length() != 0) {
                        // This is a text comparison, so only the exact trimmed entry "0" takes
                        // this branch.
                        if (caseNumberEditText.getText().toString().trim().equalsIgnoreCase("0")) {
                            mCommonBehav.getAlertDialogSingleButton(getString(R.string.case_number_cannot_be_zero));
                        } else if (isNumberOrNot(caseNumberEditText.getText().toString().trim())
                                && caseNumberEditText.getText().toString().trim().contains("-")) {
                            // Reached when the text parses as an int and contains a minus sign,
                            // e.g. "-12". Text such as "1-2" does not parse, so it skips this
                            // branch.
                            mCommonBehav.getAlertDialogSingleButton(getString(R.string.case_number_cannot_be_negative));
                        } else if (casetype_Spinner.getSelectedItemPosition() != 0) {
                            // Position 0 is the year list's first entry, treated here as no year
                            // chosen.
                            if (yearSpinner.getSelectedItemPosition() != 0) {
                                try {
                                    JSONObject requestParams = new JSONObject();
                                    // The spinner position indexes mCaseTypeModel directly, which
                                    // works because mCaseNameList was built from it in the same
                                    // order. CTYPE takes that model's getCaseId().
                                    requestParams.put("CTYPE", mCaseTypeModel.get(casetype_Spinner.getSelectedItemPosition()).getCaseId());
                                    requestParams.put("BAR_COUNCIL_NO", SharedPref.getJudgeCode(JudgeAddCasesActivity.this));
                                    requestParams.put("MOB", SharedPref.getJudgeMobile(JudgeAddCasesActivity.this));
                                    requestParams.put("REG_NO", caseNumberEditText.getText().toString().trim());
                                    // The year is sent as the spinner's display text.
                                    requestParams.put("REG_YR", yearSpinner.getSelectedItem().toString());
                                    // Only the plain JSON text is passed here; AddCaseTask
                                    // encrypts it in the background.
                                    new AddCaseTask("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/otherCaseStatus", requestParams.toString()).execute();
                                } catch (Exception e) {
                                    // If building the JSON throws, the exception is only logged:
                                    // no request is sent and no message is shown.
                                    Log.d("Exception", " " + e);
                                }
                            } else {
                                mCommonBehav.getAlertDialogSingleButton(getString(R.string.please_select_year));
                            }
                        } else {
                            mCommonBehav.getAlertDialogSingleButton(getString(R.string.please_enter_case_number));
                        }
                    } else {
                        mCommonBehav.getAlertDialogSingleButton(getString(R.string.please_enter_case_number));
                    }
                } else {
                    mCommonBehav.getAlertDialogSingleButton(JudgeAddCasesActivity.this.getString(R.string.please_select_case_type));
                }
            }
        });
        // Pull-up handler that drives paging.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
                try {
                    // Only load another page when the current one is full
                    if (mCaseStatusResultModelList != null && mCaseStatusResultModelList.size() >= 20) {
                        // The count covers the whole accumulated list, not just the last page, so
                        // once 20 or more rows exist, each pull-up asks for the next page.
                        loadRecyclerViewData();
                    } else {
                        // With fewer than 20 rows, the indicator is stopped and no request is
                        // made.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    // Any exception also stops the indicator so it does not spin forever.
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        // The first case-list request is made only from CaseTypeTask's success path, which is also
        // where searchParams is first created.
        new CaseTypeTask().execute();
    }

    /**
     * Raises pageNumber before requesting it, e.g. from 1 to 2. It reuses searchParams from the
     * last first-page search, with only PAGE replaced.
     */
    private void loadRecyclerViewData() {
        // The PullUpCaseStatusSearchTaskAdv constructor turns this off again at once and shows
        // progress_dialog instead.
        mSwipeRefreshLayout.setRefreshing(true);
        pageNumber++;
        try {
            searchParams.put("PAGE", pageNumber);
            new PullUpCaseStatusSearchTaskAdv(searchParams.toString()).execute();
        } catch (Exception e) {
            Log.d("TAG", " " + e);
        }
    }

    /**
     * Opens the history details screen, passing the given row as a Serializable under the
     * "DETAILS" key. A local Bundle is used, not the field.
     */
    public void openCaseStatusDetails(CaseStatusResultModel caseStatusResultModel) {
        try {
            Intent intent = new Intent(JudgeAddCasesActivity.this, EmployeeCaseHistoryDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("DETAILS", caseStatusResultModel);
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception e) {
            Log.d("TAG", " " + e);
        }
    }

    /**
     * Loads case types with a plain GET, fills the case type spinner, and then starts the
     * first-page case search.
     */
    class CaseTypeTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog;

        public CaseTypeTask() {
            progressDialog = new ProgressDialog(JudgeAddCasesActivity.this);
            progressDialog.setMessage("Please wait...");
        }

        @Override
        protected String doInBackground(String... strings) {
            // No request body is sent, but the reply is still decrypted in onPostExecute.
            return NetworkHelper.GET("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/caseType");
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            progressDialog.cancel();
            // A null reply is ignored: the spinner keeps only the prompt entry and no case list is
            // requested.
            if (response != null) {
                try {
                    // Decrypted here on the main thread, unlike the other tasks, which decrypt in
                    // doInBackground.
                    response = rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD");
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // Appended after the prompt entry, so loaded types start at spinner
                        // position 1.
                        mCaseTypeModel.add(new CaseTypeModel(obj.getString("CASE_DESC"), obj.getString("CTYPE")));
                    }
                    // Labels come from getCaseId() of every model, trimmed, including the prompt
                    // entry at index 0.
                    for (CaseTypeModel caseTypeModel : mCaseTypeModel) {
                        mCaseNameList.add(caseTypeModel.getCaseId().trim());
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(JudgeAddCasesActivity.this,
                            android.R.layout.simple_spinner_dropdown_item, mCaseNameList);
                    casetype_Spinner.setAdapter(adapter);
                    try {
                        // searchParams first exists from this point, so pull-up paging can work
                        // only after this. PAGE is the current pageNumber, which is 1 on first
                        // load.
                        searchParams = new JSONObject();
                        searchParams.put("ADV_CODE", SharedPref.getJudgeCode(JudgeAddCasesActivity.this));
                        searchParams.put("MOB", SharedPref.getJudgeMobile(JudgeAddCasesActivity.this));
                        searchParams.put("PAGE", JudgeAddCasesActivity.this.pageNumber);
                        new CaseStatusSearchTaskAdv(searchParams.toString()).execute();
                    } catch (Exception e) {
                        Log.d("TAG", " " + e);
                    }
                } catch (Exception e) {
                    Log.d("EXCEPTION", " " + e);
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
     * Sends one add-case request to the URL given by the caller, with the caller's JSON text as
     * the body.
     */
    class AddCaseTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog;
        String requestParams, URL;

        public AddCaseTask(String url, String requestParams) {
            this.URL = url;
            this.requestParams = requestParams;
            progressDialog = new ProgressDialog(JudgeAddCasesActivity.this);
            progressDialog.setMessage("Please wait...");
        }

        @Override
        protected String doInBackground(String... strings) {
            // RNCryptor's encrypt returns bytes, which are turned into a String to form the POST
            // body.
            String encryptedParams = new String(rnCryptorNative.encrypt(requestParams, "ENCRYPTION_PASSWORD"));
            String response = NetworkHelper.POST(URL, encryptedParams);
            // A blank reply skips decryption and is returned as is, which onPostExecute reports as
            // the case number not existing.
            if (response.trim().length() > 0)
                response = rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD");
            return response;
        }

        @Override
        protected void onPostExecute(final String response) {
            super.onPostExecute(response);
            progressDialog.cancel();
            if (response != null && response.trim().length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Status is compared ignoring case, so "TRUE" also counts as success.
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        String successMsg = jsonObject.getString("result");
                        // The dialog cannot be cancelled, so the list reloads only after the user
                        // taps Ok.
                        new AlertDialog.Builder(JudgeAddCasesActivity.this)
                                .setTitle(R.string.app_name)
                                .setMessage(successMsg)
                                .setCancelable(false)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        try {
                                            // Rebuilds searchParams from scratch and resets
                                            // pageNumber to 1, dropping any paging done before.
                                            searchParams = new JSONObject();
                                            searchParams.put("ADV_CODE", SharedPref.getJudgeCode(JudgeAddCasesActivity.this));
                                            searchParams.put("MOB", SharedPref.getJudgeMobile(JudgeAddCasesActivity.this));
                                            pageNumber = 1;
                                            searchParams.put("PAGE", 1);
                                            new CaseStatusSearchTaskAdv(searchParams.toString()).execute();
                                        } catch (Exception e) {
                                            Log.d("TAG", " " + e);
                                        }
                                    }
                                })
                                .setIcon(R.drawable.information)
                                .show();
                    } else {
                        // On failure the server's "response" text is shown.
                        mCommonBehav.getAlertDialogSingleButton(jsonObject.getString("response"));
                    }
                } catch (Exception e) {
                    Log.d("EXCEPTION", " " + e);
                    // Bad JSON or a missing key shows the generic technical-issue message.
                    mCommonBehav.getAlertDialogSingleButton(JudgeAddCasesActivity.this.getString(R.string.some_technical_issue_occur));
                }
            } else {
                // A null or blank reply is reported as the case number not existing.
                mCommonBehav.getAlertDialogSingleButton(JudgeAddCasesActivity.this.getString(R.string.case_number_does_not_exist));
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
    }

    /**
     * Body of the last first-page search. It is created in CaseTypeTask and rebuilt after an add
     * or delete, while loadRecyclerViewData changes only its PAGE.
     */
    JSONObject searchParams;

    /**
     * Replaces the list contents with one page of the judge's cases.
     */
    class CaseStatusSearchTaskAdv extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog;
        String requestParams;

        public CaseStatusSearchTaskAdv(String requestParams) {
            this.requestParams = requestParams;
            progressDialog = new ProgressDialog(JudgeAddCasesActivity.this);
            progressDialog.setMessage("Please wait...");
        }

        @Override
        protected String doInBackground(String... strings) {
            String encryptedParams = new String(rnCryptorNative.encrypt(requestParams, "ENCRYPTION_PASSWORD"));
            String response = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/advocateAllCases",
                    encryptedParams);
            // The reply is decrypted without the blank check that AddCaseTask makes.
            response = rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD");
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            progressDialog.cancel();
            // The list is cleared and the adapter notified before parsing, so stale rows are gone
            // even when this reply fails.
            mCaseStatusResultModelList.clear();
            if (caseAdapter != null)
                caseAdapter.notifyDataSetChanged();
            // Called through the class name, so hideKeyboard is static on CommomBehav.
            CommomBehav.hideKeyboard(JudgeAddCasesActivity.this);
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                    caseStatusTitleContainer.setVisibility(View.VISIBLE);
                    casestatusview.setVisibility(View.VISIBLE);
                    container.setVisibility(View.VISIBLE);
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // Serial numbers restart at 1 for each reply, e.g. three rows get "1", "2"
                        // and "3".
                        CaseStatusResultModel caseStatusResultModel = new CaseStatusResultModel(String.valueOf(i + 1), obj.getString("CASE_NO"), obj.getString("PARTY"),
                                obj.getString("NEXT_DATE"), obj.getString("COURT_NO"));
                        caseStatusResultModel.setType(obj.getString("type"));
                        // L_STATUS defaults to "N" when absent, and REG_YR, CTYPE and REG_NO are
                        // set only when present. CASE_NO, PARTY, NEXT_DATE, COURT_NO and type are
                        // required: if one is missing, it throws into the catch, which shows the
                        // technical-issue message.
                        caseStatusResultModel.setL_STATUS(obj.has("L_STATUS") ? obj.getString("L_STATUS") : "N");
                        if (obj.has("REG_YR"))
                            caseStatusResultModel.setREG_YR(obj.getString("REG_YR"));
                        if (obj.has("CTYPE"))
                            caseStatusResultModel.setCTYPE(obj.getString("CTYPE"));
                        if (obj.has("REG_NO"))
                            caseStatusResultModel.setREG_NO(obj.getString("REG_NO"));
                        mCaseStatusResultModelList.add(caseStatusResultModel);
                    }
                    // The first success creates the adapter over the shared list; later ones only
                    // notify it.
                    if (caseAdapter != null)
                        caseAdapter.notifyDataSetChanged();
                    else {
                        caseAdapter = new JudgeAddCaseAdapter(JudgeAddCasesActivity.this,
                                mCaseStatusResultModelList);
                        recycler_view.setAdapter(caseAdapter);
                    }
                } else {
                    mCommonBehav.getAlertDialogSingleButton(jsonObject.getString("response"));
                }
            } catch (Exception e) {
                Log.d("TAG", " " + e);
                mCommonBehav.getAlertDialogSingleButton(JudgeAddCasesActivity.this.getString(R.string.some_technical_issue_occur));
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
    }

    /**
     * Fetches the page set in searchParams and appends it to the existing rows. It uses the shared
     * progress_dialog rather than its own.
     */
    class PullUpCaseStatusSearchTaskAdv extends AsyncTask<String, Integer, String> {
        String requestParams;

        public PullUpCaseStatusSearchTaskAdv(String requestParams) {
            // Stops the swipe indicator as soon as the task is built, so only the dialog shows
            // progress.
            mSwipeRefreshLayout.setRefreshing(false);
            this.requestParams = requestParams;
            // Touches outside the dialog do not close it while the page loads.
            progress_dialog.setCanceledOnTouchOutside(false);
            progress_dialog.setMessage(JudgeAddCasesActivity.this.getString(R.string.loading_more_items));
        }

        @Override
        protected String doInBackground(String... strings) {
            String encryptedParams = new String(rnCryptorNative.encrypt(requestParams, "ENCRYPTION_PASSWORD"));
            String response = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/advocateAllCases",
                    encryptedParams);
            response = rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD");
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            progress_dialog.dismiss();
            CommomBehav.hideKeyboard(JudgeAddCasesActivity.this);
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                    caseStatusTitleContainer.setVisibility(View.VISIBLE);
                    casestatusview.setVisibility(View.VISIBLE);
                    container.setVisibility(View.VISIBLE);
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // Serial numbers continue from the current list size, e.g. with 20 rows
                        // the first appended row gets "21".
                        CaseStatusResultModel caseStatusResultModel = new CaseStatusResultModel(String.valueOf(mCaseStatusResultModelList.size() + 1), obj.getString("CASE_NO"), obj.getString("PARTY"),
                                obj.getString("NEXT_DATE"), obj.getString("COURT_NO"));
                        caseStatusResultModel.setType(obj.getString("type"));
                        caseStatusResultModel.setL_STATUS(obj.has("L_STATUS") ? obj.getString("L_STATUS") : "N");
                        if (obj.has("REG_YR"))
                            caseStatusResultModel.setREG_YR(obj.getString("REG_YR"));
                        if (obj.has("CTYPE"))
                            caseStatusResultModel.setCTYPE(obj.getString("CTYPE"));
                        if (obj.has("REG_NO"))
                            caseStatusResultModel.setREG_NO(obj.getString("REG_NO"));
                        mCaseStatusResultModelList.add(caseStatusResultModel);
                    }
                    // The list has grown in place, so notifying the existing adapter is enough.
                    if (caseAdapter != null)
                        caseAdapter.notifyDataSetChanged();
                    else {
                        caseAdapter = new JudgeAddCaseAdapter(JudgeAddCasesActivity.this,
                                mCaseStatusResultModelList);
                        recycler_view.setAdapter(caseAdapter);
                    }
                } else {
                    mCommonBehav.getAlertDialogSingleButton(jsonObject.getString("response"));
                }
            } catch (Exception e) {
                // Unlike the first-page task, a parse failure here is only logged, with no message
                // shown.
                Log.d("TAG", " " + e);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_dialog.show();
        }
    }

    /**
     * Public entry for deleting a case. params must already be the JSON request text, which
     * DeleteTask encrypts.
     */
    public void delete(String params) {
        new DeleteTask(params).execute();
    }

    /**
     * Sends the delete request and, on success, reloads the first page of cases.
     */
    class DeleteTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog;
        String requestParams;

        public DeleteTask(String requestParams) {
            this.requestParams = requestParams;
            progressDialog = new ProgressDialog(JudgeAddCasesActivity.this);
            progressDialog.setMessage("Please wait...");
        }

        @Override
        protected String doInBackground(String... strings) {
            String encryptedParams = new String(rnCryptorNative.encrypt(requestParams, "ENCRYPTION_PASSWORD"));
            String response = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/deleteOtherCase",
                    encryptedParams);
            // Decrypted with the same password used for the request body.
            response = rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD");
            return response;
        }


        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            progressDialog.cancel();
            CommomBehav.hideKeyboard(JudgeAddCasesActivity.this);
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Only a "true" status resets to page 1 and reloads. Any other status does nothing
                // visible, and parse errors are only logged.
                if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                    try {
                        searchParams = new JSONObject();
                        searchParams.put("ADV_CODE", SharedPref.getJudgeCode(JudgeAddCasesActivity.this));
                        searchParams.put("MOB", SharedPref.getJudgeMobile(JudgeAddCasesActivity.this));
                        pageNumber = 1;
                        searchParams.put("PAGE", 1);
                        new CaseStatusSearchTaskAdv(searchParams.toString()).execute();
                    } catch (Exception e) {
                        Log.d("TAG", " " + e);
                    }
                }
            } catch (Exception e) {
                Log.d("TAG", " " + e);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }


    }
}
