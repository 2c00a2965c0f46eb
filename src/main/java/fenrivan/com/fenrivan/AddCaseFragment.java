/*
 * Lets the user add a case: it loads case types from the server into a spinner, checks the typed
 * case number, the chosen type and the year, then posts them encrypted and, on success, moves to
 * the case history screen. onCreateView wires the views and starts CaseTypeTask, whose result
 * fills mCaseTypeModel and the type spinner. The add-case click reads that list by spinner
 * position, so it relies on that task having finished. Each network task shows a progress dialog
 * and decrypts the server reply with the shared RNCryptorNative. Search results go into
 * mCaseStatusResultModelList, which is shown through ShowAddCasesAdapter, and
 * openCaseStatusDetails opens the details screen for one result.
 */
package fenrivan.com.fenrivan;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import fenrivan.com.fenrivan.adapters.ShowAddCasesAdapter;
import fenrivan.com.fenrivan.model.CaseStatusResultModel;
import fenrivan.com.fenrivan.model.CaseTypeModel;
import fenrivan.com.fenrivan.utils.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

public class AddCaseFragment extends Fragment {

    /**
     * Case types in spinner order. Index 0 is a placeholder added in onCreateView and server
     * entries are appended after it, so a spinner position is also an index into this list.
     */
    private ArrayList<CaseTypeModel> mCaseTypeModel;
    /**
     * Labels shown by the type spinner, built from mCaseTypeModel in the same order so that
     * positions stay aligned.
     */
    private ArrayList<String> mCaseNameList;
    /**
     * Filled by CommomBehav.populateYearList; the add-case check treats position 0 as no year
     * chosen.
     */
    private ArrayList<String> mYearsList;
    //variables
    private Spinner yearSpinner, casetype_Spinner;

    private Button back_button;
    private Fragment fragment;
    FragmentTransaction fragmentTransaction;
    /**
     * Shared between the search task, which clears and refills it, and the adapter, which is given
     * this same list, so a notify is enough after a refill.
     */
    private ArrayList<CaseStatusResultModel> mCaseStatusResultModelList;
    private View casestatusview;
    private LinearLayout caseStatusTitleContainer;
    /**
     * Created on the first successful search and reused by later ones.
     */
    ShowAddCasesAdapter caseStatusAdapter;


    private RecyclerView recycler_view;
    private CommomBehav mCommonBehav;

    private LinearLayout container, addCaseLayout;
    private EditText caseNumberEditText;

    /**
     * One instance serves all tasks, and every request and reply goes through it with the same
     * password string.
     */
    private RNCryptorNative rnCryptorNative;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.addcase_fragment_layout, container, false);
        rnCryptorNative=new RNCryptorNative();
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Reused by the success dialog each time it opens the history screen, so the "case_status"
        // key is simply overwritten.
        fragmentArguments = new Bundle();
        mCaseStatusResultModelList = new ArrayList<CaseStatusResultModel>();
        caseStatusTitleContainer = (LinearLayout) view.findViewById(R.id.caseStatusTitleContainer);
        casestatusview = view.findViewById(R.id.casestatusview);
        mCommonBehav = new CommomBehav(getActivity());
        this.container = (LinearLayout) view.findViewById(R.id.container1);
        mYearsList = new ArrayList<String>();
        RecyclerView.LayoutManager mLayoutManager;
        // A grid with a span count of 1 lays the rows out as a single column.
        mLayoutManager = new GridLayoutManager(getActivity(), 1);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recycler_view.getContext(),
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.horizontal_divider));
        recycler_view.addItemDecoration(dividerItemDecoration);
        // Fills the list before the adapter below wraps it, so the spinner shows the years without
        // a notify call.
        mCommonBehav.populateYearList(mYearsList,getString(R.string.year));
        // These are static views on the host activity; this screen sets the toolbar title and
        // hides the add-case action.
        NavigationDrawerActivity.title.setText(getString(R.string.add_case));
        NavigationDrawerActivity.addCaseTxt.setVisibility(View.GONE);
        mCaseTypeModel = new ArrayList<>();
        mCaseNameList = new ArrayList<>();
        // Placeholder at position 0 so the server's types start at 1; the add-case check rejects
        // position 0.
        mCaseTypeModel.add(new CaseTypeModel("", getString(R.string.select_case_type)));
        addCaseLayout = (LinearLayout) view.findViewById(R.id.addCaseLayout);
        back_button = (Button) view.findViewById(R.id.back_button);
        //declarations
        casetype_Spinner = (Spinner) view.findViewById(R.id.casetype_Spinner);
        caseNumberEditText = (EditText) view.findViewById(R.id.caseNumberEditText);
        yearSpinner = (Spinner) view.findViewById(R.id.yearSpinner);

        //spinner adapters
        ArrayAdapter<String> yearSpinnerAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, mYearsList);
        yearSpinner.setAdapter(yearSpinnerAdapter);
        // The checks run in order and the first one that fails picks the message for a
        // single-button dialog. Only when all of them pass is the request sent, and the handler
        // returns before reaching the dialog.
        addCaseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String msg = "";
                if(!(caseNumberEditText.getText().toString().trim().length()==0)) {
                    if(!(caseNumberEditText.getText().toString().trim().equalsIgnoreCase("0"))) {
                        // Rejects text that parses as an int and also contains a minus sign. For
                        // example, "-5" parses and has a "-", so it gets the negative-number
                        // message, while "12/3" fails parseInt and passes this check.
                        if(!(isNumberOrNot(caseNumberEditText.getText().toString().trim()) && caseNumberEditText.getText().toString().trim().contains("-"))) {
                            if(!(casetype_Spinner.getSelectedItemPosition() == 0)) {
                                if (!(yearSpinner.getSelectedItemPosition() == 0)) {
                                    try {
                                        JSONObject jsonObject=new JSONObject();
                                        // The spinner position indexes mCaseTypeModel directly,
                                        // which works because mCaseNameList was built from it in
                                        // the same order.
                                        jsonObject.put("CTYPE",mCaseTypeModel.get(casetype_Spinner.getSelectedItemPosition()).getCaseId());
                                        jsonObject.put("BAR_COUNCIL_NO", SharedPref.getUserId(getActivity()));
                                        jsonObject.put("MOB", SharedPref.getUserMobile(getActivity()));
                                        jsonObject.put("REG_NO", caseNumberEditText.getText().toString().trim());
                                        jsonObject.put("REG_YR",yearSpinner.getSelectedItem().toString());
                                        // The plain JSON body goes to AddCaseTask, which encrypts
                                        // it off the main thread.
                                        new AddCaseTask("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/otherCaseStatus",jsonObject.toString()).execute();
                                        return;
                                    } catch (Exception ex) {
                                        // A failure while building the JSON is only logged;
                                        // because of the return, no dialog is shown.
                                        Log.d("Exception", " " + ex);
                                        return;
                                    }
                                }else{
                                    msg = getString(R.string.please_select_year);
                                }
                            }else{
                                msg = getString(R.string.please_enter_case_number);
                            }
                        }else{
                            msg = getString(R.string.case_number_cannot_be_negative);
                        }
                    }else{
                        msg = getString(R.string.case_number_cannot_be_zero);
                    }
                }else{
                    msg = getString(R.string.please_enter_case_number);
                }
                // Reached only when a check failed, so msg holds that check's message.
                mCommonBehav.getAlertDialogSingleButton(msg);
            }
        });
        back_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Replaces this screen with the diary and pushes the change onto the back stack,
                // so Back returns here.
                fragment = new AdvocateDiaryFragment();
                fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.addToBackStack("AdvocateDiaryFragment");
                fragmentTransaction.replace(R.id.content_frame, fragment);
                // commitAllowingStateLoss commits even after the activity has saved its state, at
                // the cost of possibly losing the transaction on restore.
                fragmentTransaction.commitAllowingStateLoss();
            }
        });
        new CaseTypeTask().execute();
        return view;
    }

    /**
     * Returns true only when the whole string parses as an int, so out-of-range text such as
     * "99999999999" also returns false.
     */
    private boolean isNumberOrNot(String string){
        try{
            Integer.parseInt(string);
            return true;
        }catch(NumberFormatException ex){
            return false;
        }
    }

    /**
     * Sends one encrypted request and reports the server's answer. Its constructor calls
     * getActivity() for the progress dialog, so the task has to be created while the fragment has
     * an activity.
     */
    class AddCaseTask extends AsyncTask {
        String url, data;
        ProgressDialog progressDialog;

        public AddCaseTask(String url, String data) {
            this.url = url;
            this.data = data;
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Object[] objects) {
            // Encrypts the JSON, POSTs it and decrypts the reply. A null reply from
            // NetworkHelper.POST stays null, so onPostExecute skips parsing.
            String encryptedText=new String(rnCryptorNative.encrypt(data,"ENCRYPTION_PASSWORD"));
            String result=NetworkHelper.POST(url,encryptedText);
            return result==null?null:rnCryptorNative.decrypt(result,"ENCRYPTION_PASSWORD");
        }

        @Override
        protected void onPostExecute(Object obj) {
            // Returns before getActivity or getString are used if the fragment was detached while
            // the request ran.
            if (!isAdded()) return;
            super.onPostExecute(obj);
            progressDialog.cancel();
            // A null result only closes the progress dialog and shows no message.
            if (obj != null) {
                String msg="";
                try {
                    JSONObject jsonObject=new JSONObject((String)obj);
                    // "status" is compared as text, so "true" and "TRUE" both count as success. On
                    // success the message comes from "result", otherwise from "response".
                    if(jsonObject.getString("status").equalsIgnoreCase("true")) {
                        msg = jsonObject.getString("result");
                        // Not cancelable, so the user must press Ok, which is the only path from
                        // here to the history screen.
                        new AlertDialog.Builder(getActivity()).setTitle(R.string.app_name).
                                setMessage(msg).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                fragment = new CaseHistoryFragment();
                                // Tells CaseHistoryFragment which caller opened it, through the
                                // shared fragmentArguments bundle.
                                fragmentArguments.putString("case_status", "CaseHistoryFragment");
                                fragment.setArguments(fragmentArguments);
                                fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.addToBackStack("AdvocateCaseStatus");
                                fragmentTransaction.replace(R.id.content_frame, fragment);
                                fragmentTransaction.commitAllowingStateLoss();
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("BAR_COUNCIL_NO", SharedPref.getUserId(getActivity()));
                                    jsonObject.put("MOB", SharedPref.getUserMobile(getActivity()));
                                } catch (Exception ex) {
                                    Log.d("TAG", " " + ex);
                                }
                            }
                        }).setIcon(R.drawable.information).show();
                    }else{
                        msg=jsonObject.getString("response");
                        mCommonBehav.getAlertDialogSingleButton(msg);
                    }
                } catch (Exception ex) {
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.some_technical_issue_occur));
                    Log.d("EXCEPTION", " " + ex);
                }
            }
        }
    }

    /**
     * Set in onCreateView and read by the AddCaseTask success dialog.
     */
    private Bundle fragmentArguments;

    /**
     * Fetches case types with a plain GET. Unlike the POST tasks, it decrypts the reply on the
     * main thread in onPostExecute.
     */
    class CaseTypeTask extends AsyncTask {
        ProgressDialog progressDialog;

        public CaseTypeTask() {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Object[] objects) {
            return NetworkHelper.GET("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/caseType");
        }

        @Override
        protected void onPostExecute(Object obj) {
            super.onPostExecute(obj);
            progressDialog.cancel();
            if (obj != null) {
                try {
                    // Any decrypt or JSON error falls to the outer catch, which only logs it and
                    // leaves the type spinner without an adapter.
                    String data=rnCryptorNative.decrypt((String)obj,"ENCRYPTION_PASSWORD");
                    JSONObject jsonObject = new JSONObject(data);
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        // Appended after the placeholder, so server entry i sits at list index i +
                        // 1; for example, the first server type is at index 1.
                        mCaseTypeModel.add(new CaseTypeModel(jsonObject1.getString("CASE_DESC"), jsonObject1.getString("CTYPE")));
                    }
                    // Builds labels from the whole list, placeholder included, so spinner position
                    // equals list index.
                    for (CaseTypeModel model : mCaseTypeModel) {
                        mCaseNameList.add(model.getCaseId().trim());
                    }
                    ArrayAdapter<String> caseTypeSpinnerAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, mCaseNameList);
                    casetype_Spinner.setAdapter(caseTypeSpinnerAdapter);
                    try {
                        JSONObject jsonObject2 = new JSONObject();
                        jsonObject2.put("BAR_COUNCIL_NO", SharedPref.getUserId(getActivity()));
                        jsonObject2.put("MOB", SharedPref.getUserMobile(getActivity()));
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
     * Opens the details screen for one search result, passing the model as a Serializable under
     * "DETAILS" and "ADDCASE" under "NAVIGATE". Any failure in the transaction is only logged.
     */
    public void openCaseStatusDetails(CaseStatusResultModel caseStatusResultModel) {
        try {
            fragment = new CaseHistoryDetailsFragment();
            fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("NAVIGATE", "ADDCASE");
            bundle.putSerializable("DETAILS", caseStatusResultModel);
            fragment.setArguments(bundle);
            fragmentTransaction.addToBackStack("CaseHistoryDetailsFragment");
            fragmentTransaction.replace(R.id.content_frame, fragment);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception es) {
            Log.d("TAG", " " + es);
        }
    }

    /**
     * Posts an encrypted search query and shows the matching cases in the recycler list.
     */
    class CaseStatusSearchTaskAdv extends AsyncTask {
        String query;
        ProgressDialog progressDialog;

        public CaseStatusSearchTaskAdv(String query) {
            this.query = query;
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Object[] objects) {
            String encryptedData = new String(rnCryptorNative.encrypt(query, "ENCRYPTION_PASSWORD"));
            String result=NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/customisedOtherCaseStatus",encryptedData);
            return result==null?null:rnCryptorNative.decrypt(result,"ENCRYPTION_PASSWORD");
        }

        @Override
        protected void onPostExecute(Object obj) {
            super.onPostExecute(obj);
            progressDialog.cancel();
            // Cleared before parsing, so a failed or rejected search leaves the list holding no
            // results.
            mCaseStatusResultModelList.clear();
            CommomBehav.hideKeyboard(getActivity());
            String msg = "";
            JSONObject jsonObject = null;
            try {
                // A null result makes this constructor throw, and the catch below only logs it.
                jsonObject = new JSONObject((String) obj);

                if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                    caseStatusTitleContainer.setVisibility(View.VISIBLE);
                    casestatusview.setVisibility(View.VISIBLE);
                    container.setVisibility(View.VISIBLE);

                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        // The first field is a 1-based row number, so the third result gets "3".
                        CaseStatusResultModel model = new CaseStatusResultModel(String.valueOf(i + 1), jsonObject1.getString("CASE_NO"),
                                jsonObject1.getString("PARTY"), jsonObject1.getString("NEXT_DATE"),jsonObject1.getString("COURT_NO"));
                        // A missing L_STATUS defaults to "N", while REG_YR, CTYPE and REG_NO are
                        // set only when the reply contains them.
                        model.setL_STATUS(jsonObject1.has("L_STATUS")?jsonObject1.getString("L_STATUS"):"N");
                        if (jsonObject1.has("REG_YR")) {
                            model.setREG_YR(jsonObject1.getString("REG_YR"));
                        }
                        if (jsonObject1.has("CTYPE")) {
                            model.setCTYPE(jsonObject1.getString("CTYPE"));
                        }
                        if (jsonObject1.has("REG_NO")) {
                            model.setREG_NO(jsonObject1.getString("REG_NO"));
                        }
                        mCaseStatusResultModelList.add(model);
                    }
                    // The adapter already holds mCaseStatusResultModelList, so later searches only
                    // notify it; the first search creates the adapter and attaches it.
                    if (caseStatusAdapter != null) {
                        caseStatusAdapter.notifyDataSetChanged();
                    } else {
                        caseStatusAdapter = new ShowAddCasesAdapter(getActivity(),AddCaseFragment.this,mCaseStatusResultModelList);
                        recycler_view.setAdapter(caseStatusAdapter);
                    }
                } else {
                    msg = jsonObject.getString("response");

                    mCommonBehav.getAlertDialogSingleButton(msg);
                }
            } catch (Exception e) {
                Log.d("TAG", " " + e);
            }
        }
    }
}
