/*
 * Shows a paged list of cases fetched for the signed-in user and lets them add a case by type,
 * number and year, or remove one by case number. On start, CaseTypeTask loads the case types into
 * the type spinner and only then starts CaseStatusSearchTaskAdv for page 1. Pulling the list runs
 * PullUpCaseStatusSearchTaskAdv for the next page and appends its rows. Adding (AddCaseTask) and
 * deleting (DeleteTask) both end by resetting to page 1 and rerunning the first-page search.
 * Request bodies are encrypted and replies decrypted with rnCryptorNative under one shared
 * password string, and the tasks share searchParams, pageNumber and mCaseStatusResultModelList
 * with the activity.
 */
package fenrivan.com.fenrivan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import fenrivan.com.fenrivan.adapters.EmployeeAddCaseAdapter;
import fenrivan.com.fenrivan.model.CaseStatusResultModel;
import fenrivan.com.fenrivan.model.CaseTypeModel;
import fenrivan.com.fenrivan.utils.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

/**
 * Extends the framework Activity directly, so the AsyncTask inner classes reach its views, dialogs
 * and fields through the implicit outer reference.
 */
public class EmployeeAddCasesActivity extends Activity {
    private RecyclerView recycler_view;
    private LinearLayout caseStatusTitleContainer;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private View casestatusview;
    /**
     * Instance helper used for the year list and single-button alerts; keyboard hiding goes
     * through its static method instead.
     */
    private CommomBehav mCommonBehav;
    private Fragment fragment;
    private Bundle bundle;
    private ProgressDialog progress_dialog;
    private RNCryptorNative rnCryptorNative;
    /**
     * Backing list handed to EmployeeAddCaseAdapter. The same instance is cleared and refilled by
     * the first-page task and appended to by the pull-up task, so once the adapter exists it only
     * needs notifyDataSetChanged and is never replaced.
     */
    private ArrayList<CaseStatusResultModel> mCaseStatusResultModelList;
    EmployeeAddCaseAdapter caseAdapter;
    private LinearLayout container;
    /**
     * Request body for the case list. It is created only after case types load or after an add or
     * delete, so it stays null until then, and loadRecyclerViewData changes its PAGE key in place.
     */
    JSONObject searchParams;
    private ArrayList<String> mYearsList;
    private LinearLayout addCaseLayout;
    private Spinner casetype_Spinner;
    /**
     * Case types in spinner order. Index 0 is the placeholder added in onCreate and server entries
     * follow, so casetype_Spinner's selected position indexes straight into this list.
     */
    private ArrayList<CaseTypeModel> mCaseTypeModel;
    /**
     * Display strings handed to the case type spinner, built from mCaseTypeModel in the same order
     * so that positions line up.
     */
    private ArrayList < String > mCaseNameList;
    private EditText caseNumberEditText ;

    private Spinner yearSpinner;
    /**
     * Reports whether the text parses as a Java int. Text with letters, decimals or values beyond
     * the int range returns false, while "-7" returns true.
     */
    private boolean isNumberOrNot(String str) {
        try  {
            Integer.parseInt(str);
            return true;
        }
        catch(NumberFormatException e){
            return false;
        }

    }
    /**
     * Last page requested from the list service. It starts at 1 for the first load, grows by one
     * per pull, and is reset to 1 whenever the list is reloaded after an add or delete.
     */
    private int pageNumber=1;
    /**
     * Runs on each pull of the swipe layout. It bumps pageNumber and writes it into searchParams,
     * then starts the next-page request only when the list already holds at least 20 rows;
     * otherwise it just stops the indicator.
     */
    private void loadRecyclerViewData() {
        mSwipeRefreshLayout.setRefreshing(true);

        // The counter moves on before the size check below, so it advances on every pull,
        // including pulls that send no request.
        pageNumber = pageNumber + 1;
        try {
            searchParams.put("PAGE" , pageNumber);
            // With 20 or more rows loaded, for example 20 after page 1, page 2 is requested; with
            // 7 rows nothing more is fetched.
            if(mCaseStatusResultModelList != null && mCaseStatusResultModelList.size()>=20)
            {
                PullUpCaseStatusSearchTaskAdv searchTaskAdv=new PullUpCaseStatusSearchTaskAdv(searchParams.toString());
                searchTaskAdv.execute();
            }else{
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }catch(Exception e)
        {
            // If searchParams is still null because case types haven't loaded yet, put throws, and
            // this handler stops the refresh indicator.
            Log.d("TAG" , " " + e) ;
            mSwipeRefreshLayout.setRefreshing(false);
        }

    }

    /**
     * Builds the views, the list and spinner adapters and the listeners, then starts CaseTypeTask,
     * which drives the first list load when it finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.employee_add_cases_layout);

        // One dialog is shared by every pull-up task; the other tasks each create their own.
        progress_dialog =   new ProgressDialog(EmployeeAddCasesActivity.this);

        rnCryptorNative=new RNCryptorNative();
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mSwipeRefreshLayout=(SwipyRefreshLayout)findViewById(R.id.swipe_container);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark, android.R.color.holo_blue_dark);
        bundle=new Bundle();
        mCaseStatusResultModelList = new ArrayList < CaseStatusResultModel >() ;
        caseStatusTitleContainer=(LinearLayout)findViewById(R.id.caseStatusTitleContainer) ;
        casestatusview=findViewById(R.id.casestatusview);
        mCommonBehav=new CommomBehav(EmployeeAddCasesActivity.this);
        container=(LinearLayout)findViewById(R.id.container1);
        mYearsList = new ArrayList<>();

        GridLayoutManager layoutManager = new GridLayoutManager(EmployeeAddCasesActivity.this, 1);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        DividerItemDecoration divider = new DividerItemDecoration(recycler_view.getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.horizontal_divider));

        recycler_view.addItemDecoration(divider);

        // Filled before the year adapter below is built on the same list; the add handler treats
        // position 0 as no year chosen.
        mCommonBehav.populateYearList(mYearsList, getString(R.string.year));


        mCaseTypeModel = new ArrayList<>();

        mCaseNameList = new ArrayList<>();
        // Placeholder at index 0, so server case types start at position 1; the add handler
        // rejects position 0 as no type chosen.
        mCaseTypeModel.add(new CaseTypeModel("", getString(R.string.select_case_type)));

        addCaseLayout=(LinearLayout) findViewById(R.id.addCaseLayout);

        casetype_Spinner = (Spinner) findViewById(R.id.casetype_Spinner);
        caseNumberEditText=(EditText)findViewById(R.id.caseNumberEditText);
        yearSpinner  = (Spinner)findViewById(R.id.yearSpinner);

        // The adapter wraps mYearsList itself, so the year sent is the selected item's text.
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(EmployeeAddCasesActivity.this,
                android.R.layout.simple_spinner_dropdown_item, mYearsList);
        yearSpinner.setAdapter(yearAdapter);

        // Validates type, then number, then year, and shows the first failing message in one
        // alert. A valid form instead starts AddCaseTask and returns before the alert.
        addCaseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = "";
                if (casetype_Spinner.getSelectedItemPosition() != 0) {
                    if(caseNumberEditText.getText().toString().trim().length()!= 0){
                        // Checks run on trimmed text. "0" gives the zero message, and a parsable
                        // int with a minus sign such as "-5" gives the negative message. Anything
                        // else, including non-numeric text like "12A", goes on to the year check.
                        if(caseNumberEditText.getText().toString().trim().equalsIgnoreCase("0"))
                            msg  = getString(R.string.case_number_cannot_be_zero);
                        else if(isNumberOrNot(caseNumberEditText.getText().toString().trim())
                                && caseNumberEditText.getText().toString().trim().contains("-"))
                            msg = getString(R.string.case_number_cannot_be_negative);
                        else {
                            if (casetype_Spinner.getSelectedItemPosition() != 0) {
                                // Year position 0 counts as no year chosen.
                                if (yearSpinner.getSelectedItemPosition() != 0) {
                                    try {
                                        JSONObject postData = new JSONObject();
                                        // The position lookup relies on mCaseTypeModel and the
                                        // spinner's list sharing order. The user id and mobile
                                        // come from SharedPref, and EMP is always "1" from this
                                        // screen.
                                        postData.put("CTYPE", mCaseTypeModel.get(casetype_Spinner.getSelectedItemPosition()).getCaseId());
                                        postData.put("BAR_COUNCIL_NO", SharedPref.getUserId(EmployeeAddCasesActivity.this));
                                        postData.put("MOB", SharedPref.getEmpMobile(EmployeeAddCasesActivity.this));
                                        postData.put("REG_NO", caseNumberEditText.getText().toString().trim());
                                        postData.put("REG_YR", yearSpinner.getSelectedItem().toString());
                                        postData.put("EMP", "1");
                                        // The JSON is serialized here and encrypted inside the
                                        // task on the worker thread.
                                        AddCaseTask startTask = new AddCaseTask("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/otherCaseStatus", postData.toString());
                                        startTask.execute();
                                        // Returning skips the alert at the end. An exception while
                                        // building the body is only logged, so the user sees
                                        // nothing.
                                        return;
                                    } catch (Exception e) {
                                        Log.d("Exception", " " + e);
                                        return;
                                    }

                                }else{

                                    msg = getString(R.string.please_select_year);
                                }
                            } else {

                                msg = getString(R.string.please_enter_case_number);
                            }
                        }
                    }else{
                        msg=getString(R.string.please_enter_case_number);
                    }

                }else{
                    msg=getString(R.string.please_select_case_type);
                }

                // Reached only when a validation message has been set, since both the valid path
                // and its exception path return earlier.
                mCommonBehav.getAlertDialogSingleButton(msg);

            }
        });

        // Any swipe direction triggers the next-page load; the direction argument is not used.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                loadRecyclerViewData();
            }
        });

        // The list search is not started here. CaseTypeTask starts it only after types load, so a
        // null type response leaves the list empty.
        CaseTypeTask caseTypeTask = new CaseTypeTask();
        caseTypeTask.execute();

    }


    /**
     * Fetches the next page for pull-to-load and appends it, using the shared progress_dialog. Its
     * String field shadows the activity's searchParams and holds the JSON snapshot taken at
     * construction.
     */
    class PullUpCaseStatusSearchTaskAdv extends AsyncTask<String,Void,String> {

        String  searchParams ;
        public  PullUpCaseStatusSearchTaskAdv (String searchParams){
            // Constructed on the UI thread, so it hides the swipe indicator at once and shows the
            // modal progress dialog instead.
            mSwipeRefreshLayout.setRefreshing(false);
            this.searchParams = searchParams;
            progress_dialog.setCanceledOnTouchOutside(false);
            progress_dialog.setMessage(getString(R.string.loading_more_items));
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progress_dialog.show();
        }


        @Override
        protected String doInBackground(String... urls) {
            String strurl = "http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/advocateAllCases";
            // Encrypts the JSON text, posts it and decrypts the reply, all on the worker thread;
            // onPostExecute parses the decrypted JSON text.
            String payload = new String(rnCryptorNative.encrypt(searchParams,"ENCRYPTION_PASSWORD"));


            String str = NetworkHelper.POST(strurl,payload);

            str=rnCryptorNative.decrypt(str,"ENCRYPTION_PASSWORD");

            return str;
        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progress_dialog.cancel();

            CommomBehav.hideKeyboard(EmployeeAddCasesActivity.this);

            try {
                // Any parse error or missing required key aborts the rest of the batch through the
                // catch below, which only logs. Rows added before the failure stay in the list.
                JSONObject searchHearingObj = new JSONObject(result);
                // A status other than "true" is ignored silently here, unlike the first-page task,
                // which shows the server's response text.
                if (searchHearingObj.getString("status").equalsIgnoreCase("true")) {
                    caseStatusTitleContainer.setVisibility(View.VISIBLE);
                    casestatusview.setVisibility(View.VISIBLE);
                    container.setVisibility(View.VISIBLE);
                    JSONArray caseDetailsArr = searchHearingObj.getJSONArray("result");
                    for (int i = 0; i < caseDetailsArr.length(); i++) {
                        JSONObject obj = caseDetailsArr.getJSONObject(i);
                        // Serial numbers continue from the current list size, so with 20 rows
                        // loaded the first new row is numbered "21".
                        CaseStatusResultModel searchStatusResultModel = new CaseStatusResultModel(String.valueOf(mCaseStatusResultModelList.size() + 1),
                                obj.getString("CASE_NO"), obj.getString("PARTY"), obj.getString("NEXT_DATE"), obj.getString("COURT_NO"));
                        // A missing L_STATUS defaults to "N"; type, REG_YR, CTYPE and REG_NO are
                        // optional here and stay unset when absent.
                        searchStatusResultModel.setL_STATUS(obj.has("L_STATUS") ?  obj.getString("L_STATUS") : "N") ;
                        if (obj.has("type"))
                            searchStatusResultModel.setType(obj.getString("type"));

                        if (obj.has("REG_YR"))
                            searchStatusResultModel.setREG_YR(obj.getString("REG_YR"));

                        if (obj.has("CTYPE"))
                            searchStatusResultModel.setCTYPE(obj.getString("CTYPE"));
                        if (obj.has("REG_NO"))
                            searchStatusResultModel.setREG_NO(obj.getString("REG_NO"));
                        mCaseStatusResultModelList.add(searchStatusResultModel);


                    }

                    // The adapter holds the same list instance, so a notify is enough; an adapter
                    // is created here only if the first page never created one.
                    if(caseAdapter != null){
                        caseAdapter.notifyDataSetChanged();
                    }
                    else {
                        caseAdapter = new EmployeeAddCaseAdapter(EmployeeAddCasesActivity.this, mCaseStatusResultModelList);
                        recycler_view.setAdapter(caseAdapter);
                    }
                }

            } catch (Exception ee) {
                Log.d("TAG" , " " + ee) ;
            }

        }
    }

    /**
     * Loads case types with a plain GET, fills the type spinner and then starts the first list
     * search. The list load depends on this order because searchParams is first created here.
     */
    class CaseTypeTask extends AsyncTask<String,Void,String> {

        ProgressDialog dialog;
        public CaseTypeTask(){
            dialog = new ProgressDialog(EmployeeAddCasesActivity.this);
            dialog.setMessage("Please wait...");
        }

        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }


        @Override
        protected String doInBackground(String... urls) {
            String strurl = "http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/caseType";
            // The raw body is returned without decrypting; decryption happens in onPostExecute on
            // the UI thread.
            return NetworkHelper.GET(strurl);
        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.cancel();
            String decrypt;
            // A null body skips everything, including the first list load.
            if(result!=null) {
                try {
                    decrypt = rnCryptorNative.decrypt(result,"ENCRYPTION_PASSWORD");
                    JSONObject searchHearingObj = new JSONObject(decrypt);
                    JSONArray arrJson = searchHearingObj.getJSONArray("result");
                    // Each entry is appended after the placeholder, so server entry i sits at
                    // spinner position i + 1.
                    for (int i = 0; i < arrJson.length(); i++) {
                        JSONObject obj = arrJson.getJSONObject(i);
                        mCaseTypeModel.add(new CaseTypeModel(obj.getString("CASE_DESC"), obj.getString("CTYPE")));
                    }

                    // Builds the names in mCaseTypeModel order, so each spinner position maps to
                    // the same index in both lists.
                    for (CaseTypeModel cases : mCaseTypeModel)
                        mCaseNameList.add(cases.getCaseId().trim());


                    ArrayAdapter<String> caseTypeAdapter = new ArrayAdapter<String>(EmployeeAddCasesActivity.this,
                            android.R.layout.simple_spinner_dropdown_item, mCaseNameList);
                    casetype_Spinner.setAdapter(caseTypeAdapter);

                    // After Get case Type then only pull task call....

                    try {
                        // Creates the shared searchParams, so pagination can't begin before this
                        // point. PAGE takes pageNumber, which is still 1 unless pulls made before
                        // this point advanced it.
                        searchParams = new JSONObject();
                        searchParams.put("ADV_CODE", SharedPref.getUserId(EmployeeAddCasesActivity.this));
                        searchParams.put("MOB", SharedPref.getEmpMobile(EmployeeAddCasesActivity.this));
                        searchParams.put("PAGE", pageNumber);
                        CaseStatusSearchTaskAdv advSearchTask = new CaseStatusSearchTaskAdv(searchParams.toString());
                        advSearchTask.execute();
                    } catch (Exception e) {
                        Log.d("TAG", " " + e);
                    }

                } catch (Exception e) {
                    Log.d("EXCEPTION", " " + e);
                }
            }
        }
    }

    /**
     * Loads page 1 of the list and replaces whatever rows were shown; it is used on the first load
     * and after each add or delete.
     */
    class CaseStatusSearchTaskAdv extends AsyncTask<String,Void,String> {

        ProgressDialog dialog;
        /**
         * Shadows the activity's searchParams with the serialized snapshot passed in.
         */
        String  searchParams = "";
        public CaseStatusSearchTaskAdv(String searchParams){
            this.searchParams = searchParams;
            dialog = new ProgressDialog(EmployeeAddCasesActivity.this);
            dialog.setMessage("Please wait...");
        }

        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }


        @Override
        protected String doInBackground(String... urls) {
            String strurl = "http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/advocateAllCases";
            String payload = new String(rnCryptorNative.encrypt(searchParams,"ENCRYPTION_PASSWORD"));
            String str = NetworkHelper.POST(strurl,payload);
            str=rnCryptorNative.decrypt(str,"ENCRYPTION_PASSWORD");
            return str;
        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.cancel();
            // The list is emptied and the adapter notified before parsing, so a failed or negative
            // response leaves an empty list rather than stale rows.
            mCaseStatusResultModelList.clear();
            if (caseAdapter != null)
                caseAdapter.notifyDataSetChanged();
            CommomBehav.hideKeyboard(EmployeeAddCasesActivity.this);
            try{
                JSONObject searchHearingObj = new JSONObject(result);
                if(searchHearingObj.getString("status").equalsIgnoreCase("true")) {
                    caseStatusTitleContainer.setVisibility(View.VISIBLE);
                    casestatusview.setVisibility(View.VISIBLE);
                    container.setVisibility(View.VISIBLE);
                    JSONArray caseDetailsArr = searchHearingObj.getJSONArray("result");
                    for (int i = 0; i < caseDetailsArr.length(); i++) {
                        JSONObject obj = caseDetailsArr.getJSONObject(i);
                        // Serial numbers restart at 1 because the list was just cleared.
                        CaseStatusResultModel searchStatusResultModel = new CaseStatusResultModel(String.valueOf(i + 1),
                                obj.getString("CASE_NO"), obj.getString("PARTY"), obj.getString("NEXT_DATE"), obj.getString("COURT_NO"));
                        // Unlike in the pull-up task, type is required here. A row without it
                        // throws, and the catch shows the technical-issue alert.
                        searchStatusResultModel.setType(obj.getString("type")) ;
                        searchStatusResultModel.setL_STATUS(obj.has("L_STATUS") ?  obj.getString("L_STATUS") : "N") ;
                        if (obj.has("REG_YR"))
                            searchStatusResultModel.setREG_YR(obj.getString("REG_YR"));

                        if (obj.has("CTYPE"))
                            searchStatusResultModel.setCTYPE(obj.getString("CTYPE"));
                        if (obj.has("REG_NO"))
                            searchStatusResultModel.setREG_NO(obj.getString("REG_NO"));
                        mCaseStatusResultModelList.add(searchStatusResultModel);


                    }

                    if(caseAdapter != null){
                        caseAdapter.notifyDataSetChanged();
                    }
                    else {
                        caseAdapter = new EmployeeAddCaseAdapter(EmployeeAddCasesActivity.this, mCaseStatusResultModelList);
                        recycler_view.setAdapter(caseAdapter);
                    }

                }else{
                    // On a status other than "true", the server's response text is shown as it is.
                    mCommonBehav.getAlertDialogSingleButton(searchHearingObj.getString("response"));
                }
            }catch(Exception ee) {
                // Any exception from parsing, including one from a missing key, ends up in this
                // alert.
                mCommonBehav.getAlertDialogSingleButton(getString(R.string.some_technical_issue_occur));
            }
        }
    }

    /**
     * Opens the case details screen for one row, passing the model under the "DETAILS" key as a
     * Serializable extra; launch failures are only logged.
     */
    public void openCaseStatusDetails(CaseStatusResultModel caseStatusResultModel ){
        try
        {


            Intent intent = new Intent(
                    EmployeeAddCasesActivity.this,
                    EmployeeCaseHistoryDetailsActivity.class);

            Bundle bundle  = new Bundle();
            bundle.putSerializable("DETAILS",caseStatusResultModel );

            intent.putExtras(bundle);
            startActivity(intent);

        }catch(Exception e)
        {
            Log.d("TAG", " " + e);
        }
    }


    /**
     * Sends the add-case request to the URL given by the caller. On success it shows the server's
     * message with an OK button that reloads page 1.
     */
    class AddCaseTask extends AsyncTask<String,Void,String> {

        ProgressDialog dialog;
        String  payload = "";
        String url ;
        public AddCaseTask(String url, String payload){
            this.url = url ;
            this.payload = payload ;
            dialog = new ProgressDialog(EmployeeAddCasesActivity.this);
            dialog.setMessage("Please wait...");
        }

        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }



        protected String doInBackground(String... urls) {
            // A blank reply is returned without decrypting, and onPostExecute treats it as a case
            // that does not exist.
            String encryptedPayload = new String(rnCryptorNative.encrypt(payload,"ENCRYPTION_PASSWORD"));
            String str = NetworkHelper.POST(url, encryptedPayload);
            if(str.trim().length()>0){
                str = rnCryptorNative.decrypt(str,"ENCRYPTION_PASSWORD");
            }
            return str;
        }

        // onPostExecute displays the results of the AsyncTask.
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.cancel();
            // Null or blank text goes to the case-does-not-exist alert; only non-empty text is
            // parsed.
            if(result!= null && result.trim().length()>0)
            {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if(jsonObject.getString("status").equalsIgnoreCase("true")){
                        String message = jsonObject.getString("result");
                        // The dialog is not cancelable, so it stays until OK is pressed, and that
                        // press is what reloads the list.
                        new AlertDialog.Builder(EmployeeAddCasesActivity.this)
                                .setTitle(R.string.app_name)
                                .setMessage(message)
                                .setCancelable(false)
                                .setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int id) {
                                                try {
                                                    searchParams = new JSONObject();
                                                    searchParams.put("ADV_CODE", SharedPref.getUserId(EmployeeAddCasesActivity.this));
                                                    searchParams.put("MOB", SharedPref.getEmpMobile(EmployeeAddCasesActivity.this));
                                                    // Rebuilds searchParams and resets pageNumber to 1,
                                                    // so later pulls continue from page 2 of the fresh
                                                    // list.
                                                    pageNumber = 1;
                                                    searchParams.put("PAGE", 1);
                                                    CaseStatusSearchTaskAdv advSearchTask = new CaseStatusSearchTaskAdv(searchParams.toString());
                                                    advSearchTask.execute();

                                                } catch (Exception e) {
                                                    Log.d("TAG", " " + e);
                                                }

                                            }
                                        }).setIcon(R.drawable.information).show();
                    }
                    else{
                        // A status other than "true" shows the server's response text.
                        mCommonBehav.getAlertDialogSingleButton(jsonObject.getString("response"));
                    }

                }catch(Exception e)
                {
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.some_technical_issue_occur));
                    Log.d("EXCEPTION",  " " + e);
                }
            }
            else {
                mCommonBehav.getAlertDialogSingleButton(getString(R.string.case_number_does_not_exist));
            }

        }
    }

    /**
     * Deletes a case by posting the encrypted case number string itself, not a JSON object; on
     * success it reloads page 1.
     */
    class DeleteTask extends AsyncTask<String,Void,String> {

        ProgressDialog dialog;
        String caseNumber = "" ;
        public DeleteTask(String caseNumber){
            this.caseNumber = caseNumber ;
            dialog = new ProgressDialog(EmployeeAddCasesActivity.this);
            dialog.setMessage("Please wait...");
        }

        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }



        protected String doInBackground(String... urls) {
            String strurl   = "http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/deleteOtherCase";
            String payload = new String(rnCryptorNative.encrypt(caseNumber,"ENCRYPTION_PASSWORD"));
            String str = NetworkHelper.POST(strurl, payload);
            str=rnCryptorNative.decrypt(str,"ENCRYPTION_PASSWORD");
            return str;
        }

        // onPostExecute displays the results of the AsyncTask.
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.cancel();
            CommomBehav.hideKeyboard(EmployeeAddCasesActivity.this);
            try {
                JSONObject searchHearingObj = new JSONObject(result);
                // On success the list is rebuilt from page 1 rather than removing one row locally.
                if (searchHearingObj.getString("status").equalsIgnoreCase("true")) {
                    try {
                        searchParams = new JSONObject();
                        searchParams.put("ADV_CODE", SharedPref.getUserId(EmployeeAddCasesActivity.this));
                        searchParams.put("MOB", SharedPref.getEmpMobile(EmployeeAddCasesActivity.this));
                        // The same reset as after an add, so the next pull requests page 2.
                        pageNumber = 1;
                        searchParams.put("PAGE", 1);
                        CaseStatusSearchTaskAdv advSearchTask = new CaseStatusSearchTaskAdv(searchParams.toString());
                        advSearchTask.execute();
                    } catch (Exception e) {
                        Log.d("TAG", " " + e);
                    }



                }else{
                    mCommonBehav.getAlertDialogSingleButton(searchHearingObj.getString("response"));
                }
            }catch(Exception e) {
                mCommonBehav.getAlertDialogSingleButton(getString(R.string.some_technical_issue_occur));
                Log.d("TAG" , " " + e) ;
            }
        }
    }

    /**
     * Public entry point for deleting a case. It starts DeleteTask with the given number and
     * returns at once; the result is handled on the UI thread.
     */
    public void delete(String caseNumber){
        DeleteTask delete  = new DeleteTask(caseNumber);
        delete.execute();
    }
}
