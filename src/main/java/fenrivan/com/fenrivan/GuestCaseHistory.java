/*
 * Runs a case-search screen. The user picks a search mode and fills in the matching form. On
 * submit the form is validated and turned into a JSON request, which a background task encrypts
 * with RNCryptor, posts, decrypts and parses into CaseStatusResultModel rows shown in a
 * RecyclerView. The spinner listeners only change which form layouts are visible, and the submit
 * handler chooses its branch from that visibility. The last request is kept in the jsonObject
 * field, so pull-to-refresh can resend it with the next PAGE and append the new rows to the same
 * list and adapter. Each AsyncTask shows a progress dialog, and its onPostExecute returns early
 * once the activity is destroyed.
 */
package fenrivan.com.fenrivan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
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
import android.widget.Spinner;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import fenrivan.com.fenrivan.adapters.GuestHistoryAdapter;
import fenrivan.com.fenrivan.model.CaseStatusModel;
import fenrivan.com.fenrivan.model.CaseStatusResultModel;
import fenrivan.com.fenrivan.model.CaseTypeModel;
import fenrivan.com.fenrivan.model.DisplayBoardModel;
import fenrivan.com.fenrivan.utils.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

/**
 * Holds the form views, the result lists and the paging state that the inner tasks read and write
 * from their onPostExecute callbacks on the main thread.
 */
public class GuestCaseHistory extends Activity {
    private LinearLayout container, caseStatusTitleContainer, impluged_order_wise_layout,
            searchCaseNumberLayout, searchPartyNameLayout, advNAmeSearchLayout;
    private CommomBehav mCommonBehav;
    private RecyclerView recycler_view;
    private String case_status;
    private Fragment fragment;
    private Button back_button;
    /**
     * One cipher instance is shared by every task that encrypts a request or decrypts a reply,
     * always with the same password string.
     */
    private RNCryptorNative rnCryptorNative;
    /**
     * Used only by PullToRefreshAsyncTask; every other task creates its own ProgressDialog.
     */
    private ProgressDialog progress_dialog;
    private ArrayList<CaseStatusModel> mCaseStatusModelList;
    /**
     * Rows shown in the results list. The search tasks clear it before filling it, while
     * PullToRefreshAsyncTask only appends to it. The code never replaces this list; it clears it,
     * adds to it, and then notifies or rebuilds an adapter that was given this same list.
     */
    private ArrayList<CaseStatusResultModel> mCaseStatusResultModelList;
    private ArrayList<DisplayBoardModel> mDisplayBoardModelList;
    /**
     * Entries for casespinner2: a prompt at index 0, then one case number per display-board row.
     */
    private ArrayList<String> caseNoList;
    private LinearLayout case_wise_layout, party_name_layout, advocate_name_layout, fir_no_layout;
    private EditText caseNoEditText, partyNameEdit, advocateNAmeEditText;
    private Spinner casespinner1, matchspinner1, matchspinner2, casespinner3, casespinner2, fromyearspinner, toyearspinner,
            category_spinner, petitionerspinner1, fromyearspinneradv, toyearspinneradv, searchCatSpinner;
    private LinearLayout submit_button, text_container;
    private View casestatusview;
    /**
     * The last request built by the submit handler or by onCreate. loadRecyclerViewData reuses it
     * for paging and changes only its PAGE key, so every other search field stays as the user last
     * submitted it.
     */
    private JSONObject jsonObject;
    private ArrayList<String> mYearsList;
    private ArrayList<String> mFromYearsList;
    private ArrayList<String> mToYearsList;
    /**
     * Index 0 is a placeholder added in onCreate, and the server's case types follow it. This
     * keeps spinner position equal to list index.
     */
    private ArrayList<CaseTypeModel> mCaseTypeModel;
    /**
     * Labels for casespinner1, one per mCaseTypeModel entry and in the same order.
     */
    private ArrayList<String> mCaseNameList;
    /**
     * Created by the first CustomizedCaseStatusSearchTask that gets an array result, then reused
     * by later ones. PullToRefreshAsyncTask notifies this field, so paging works only after such a
     * search has run.
     */
    GuestHistoryAdapter adapter;
    private Bundle extras;

    /**
     * The 1-based page sent as PAGE. The submit handler resets it to 1, and each pull that passes
     * the size check adds 1.
     */
    private int pageNumber = 1;
    private boolean loading = true;
    private SwipyRefreshLayout mSwipeRefreshLayout;

    private LinearLayout searchBox;


    /**
     * Asks for the next page only when at least 20 rows are already listed; with fewer rows it
     * just stops the refresh spinner. Example: a search fills 20 rows, and a pull raises
     * pageNumber from 1 to 2 and resends the stored request. After that page appends more rows the
     * list holds more than 20, so a later pull asks for page 3. With 12 rows a pull does nothing.
     */
    private void loadRecyclerViewData() {
        if (mCaseStatusResultModelList != null && mCaseStatusResultModelList.size() >= 20) {
            mSwipeRefreshLayout.setRefreshing(true);
            pageNumber += 1;
            try {
                // This changes the shared request object itself, so the new page number stays in
                // it for the next pull as well.
                jsonObject.put("PAGE", pageNumber);
                // The task runs off the main thread and appends its rows when it finishes; the
                // spinner turned on above is turned off there.
                new PullToRefreshAsyncTask(jsonObject.toString()).execute();

            } catch (Exception e) {
                Log.d("TAG", " " + e);
            }

        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guest_case_history_layout);

        progress_dialog = new ProgressDialog(GuestCaseHistory.this);
        // Created once, before any task can run, because each task's background method reads this
        // field.
        rnCryptorNative = new RNCryptorNative();
        container = findViewById(R.id.container);
        mSwipeRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipe_container);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark, android.R.color.holo_orange_dark, android.R.color.holo_blue_dark);
        mYearsList = new ArrayList<>();
        mFromYearsList = new ArrayList<>();
        mToYearsList = new ArrayList<>();
        mCaseTypeModel = new ArrayList<>();
        mCaseNameList = new ArrayList<>();
        mCommonBehav = new CommomBehav(this);
        // Each year list gets its own prompt label. The submit validation treats spinner position
        // 0 as no choice made.
        mCommonBehav.populateYearList(mYearsList, "Select Year");
        mCommonBehav.populateYearList(mFromYearsList, "From Year");
        mCommonBehav.populateYearList(mToYearsList, "To Year");
        // This placeholder sits at index 0 so that, once CaseTypeTask appends the server types,
        // casespinner1 position n selects mCaseTypeModel entry n.
        mCaseTypeModel.add(new CaseTypeModel("", "Select Case Type"));

        searchBox = (LinearLayout) findViewById(R.id.searchBox);
        advocateNAmeEditText = (EditText) findViewById(R.id.advocateNAmeEditText);
        fromyearspinneradv = (Spinner) findViewById(R.id.fromyearspinneradv);
        toyearspinneradv = (Spinner) findViewById(R.id.toyearspinneradv);
        matchspinner2 = (Spinner) findViewById(R.id.matchspinner2);
        matchspinner1 = (Spinner) findViewById(R.id.matchspinner1);
        petitionerspinner1 = (Spinner) findViewById(R.id.petitionerspinner1);
        fromyearspinner = (Spinner) findViewById(R.id.fromyearspinner);
        toyearspinner = (Spinner) findViewById(R.id.toyearspinner);
        searchCatSpinner = (Spinner) findViewById(R.id.searchCatSpinner);

        partyNameEdit = (EditText) findViewById(R.id.partyNameEdit);

        searchCaseNumberLayout = (LinearLayout) findViewById(R.id.searchCaseNumberLayout);
        searchPartyNameLayout = (LinearLayout) findViewById(R.id.searchPartyNameLayout);
        advNAmeSearchLayout = (LinearLayout) findViewById(R.id.advNAmeSearchLayout);
        // The search box starts visible so the search forms can be used right away.
        searchBox.setVisibility(View.VISIBLE);
        caseNoEditText = (EditText) findViewById(R.id.caseNoEditText);
        submit_button = (LinearLayout) findViewById(R.id.submit_button);
        mCaseStatusModelList = new ArrayList<>();
        mDisplayBoardModelList = new ArrayList<>();
        caseNoList = new ArrayList<>();

        mCaseStatusResultModelList = new ArrayList<>();
        category_spinner = (Spinner) findViewById(R.id.category_spinner);
        casespinner1 = (Spinner) findViewById(R.id.casespinner1);
        casespinner3 = (Spinner) findViewById(R.id.casespinner3);
        // casespinner3 uses the plain year list and is read as CASE_YEAR in the case-number
        // search.
        final ArrayAdapter casespinneradapter3 = new ArrayAdapter(GuestCaseHistory.this, android.R.layout.simple_spinner_dropdown_item, mYearsList);
        casespinner3.setAdapter(casespinneradapter3);
        final ArrayAdapter fromyearspinneradapter = new ArrayAdapter(GuestCaseHistory.this, android.R.layout.simple_spinner_dropdown_item, mFromYearsList);
        fromyearspinner.setAdapter(fromyearspinneradapter);
        final ArrayAdapter toyearspinneradapter = new ArrayAdapter(GuestCaseHistory.this, android.R.layout.simple_spinner_dropdown_item, mToYearsList);
        toyearspinner.setAdapter(toyearspinneradapter);

        // The advocate year spinners share the party-search adapters and lists, so both forms
        // offer exactly the same years.
        fromyearspinneradv.setAdapter(fromyearspinneradapter);
        toyearspinneradv.setAdapter(toyearspinneradapter);

        case_wise_layout = (LinearLayout) findViewById(R.id.case_wise_layout);
        party_name_layout = (LinearLayout) findViewById(R.id.party_name_layout);
        advocate_name_layout = (LinearLayout) findViewById(R.id.advocate_name_layout);
        fir_no_layout = (LinearLayout) findViewById(R.id.fir_no_layout);
        impluged_order_wise_layout = (LinearLayout) findViewById(R.id.impluged_order_wise_layout);
        caseStatusTitleContainer = (LinearLayout) findViewById(R.id.caseStatusTitleContainer);
        casestatusview = findViewById(R.id.casestatusview);


        // code for getting the recycler view from the layout file
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(GuestCaseHistory.this);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // add dividers to the recycler view
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(
                recycler_view.getContext(), DividerItemDecoration.VERTICAL);
        mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(
                GuestCaseHistory.this,
                R.drawable.horizontal_divider));
        recycler_view.addItemDecoration(mDividerItemDecoration);


        // Positions 1 to 4 each show one form and hide the other three, and also hide
        // impluged_order_wise_layout. Position 5 hides those four and shows only
        // impluged_order_wise_layout. Position 0, or any other position, returns at once and
        // leaves every layout as it was.
        category_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 1) {
                    case_wise_layout.setVisibility(View.VISIBLE);
                    party_name_layout.setVisibility(View.GONE);
                    advocate_name_layout.setVisibility(View.GONE);
                    fir_no_layout.setVisibility(View.GONE);
                } else if (position == 2) {
                    case_wise_layout.setVisibility(View.GONE);
                    party_name_layout.setVisibility(View.VISIBLE);
                    advocate_name_layout.setVisibility(View.GONE);
                    fir_no_layout.setVisibility(View.GONE);
                } else if (position == 3) {
                    case_wise_layout.setVisibility(View.GONE);
                    party_name_layout.setVisibility(View.GONE);
                    advocate_name_layout.setVisibility(View.VISIBLE);
                    fir_no_layout.setVisibility(View.GONE);
                } else if (position == 4) {
                    case_wise_layout.setVisibility(View.GONE);
                    party_name_layout.setVisibility(View.GONE);
                    advocate_name_layout.setVisibility(View.GONE);
                    fir_no_layout.setVisibility(View.VISIBLE);
                } else if (position == 5) {
                    case_wise_layout.setVisibility(View.GONE);
                    party_name_layout.setVisibility(View.GONE);
                    advocate_name_layout.setVisibility(View.GONE);
                    fir_no_layout.setVisibility(View.GONE);
                    impluged_order_wise_layout.setVisibility(View.VISIBLE);
                    return;
                } else {
                    return;
                }
                // Reached only for positions 1 to 4, because position 5 and the unmatched
                // positions return before this line.
                impluged_order_wise_layout.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Each position shows exactly one of the three search forms. The submit handler later
        // picks its branch from whichever layout is visible, so these visibilities decide the
        // search mode.
        searchCatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    searchCaseNumberLayout.setVisibility(View.VISIBLE);
                    searchPartyNameLayout.setVisibility(View.GONE);
                    advNAmeSearchLayout.setVisibility(View.GONE);
                } else if (position == 1) {
                    searchPartyNameLayout.setVisibility(View.VISIBLE);
                    searchCaseNumberLayout.setVisibility(View.GONE);
                    advNAmeSearchLayout.setVisibility(View.GONE);
                } else if (position == 2) {
                    searchPartyNameLayout.setVisibility(View.GONE);
                    searchCaseNumberLayout.setVisibility(View.GONE);
                    advNAmeSearchLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every new search starts at page 1, so the first pull after it asks for page 2.
                pageNumber = 1;
                // Branches are tried in this order: case number, party name, advocate name. If
                // none of the three layouts is visible the click does nothing.
                if (searchCaseNumberLayout.getVisibility() == View.VISIBLE) {
                    // Checks run top to bottom and stop at the first failure, so each click shows
                    // at most one message. A placeholder at position 0 counts as a missing value.
                    if (casespinner1.getSelectedItemPosition() == 0) {
                        mCommonBehav.getAlertDialogSingleButton("Please select case type");
                    } else if (caseNoEditText.getText().toString().trim().length() == 0) {
                        mCommonBehav.getAlertDialogSingleButton("Please Enter Case Number");
                    } else if (casespinner3.getSelectedItemPosition() == 0) {
                        mCommonBehav.getAlertDialogSingleButton("Please select year");
                    } else {
                        try {
                            // A fresh object replaces the field, so keys from an earlier search of
                            // another type cannot leak into this request or into later paging.
                            jsonObject = new JSONObject();
                            jsonObject.put("SEARCH_TYPE", "SEARCH_CASE_NUMBER");
                            // The selected position indexes mCaseTypeModel directly. This works
                            // because mCaseNameList was built from that list in the same order,
                            // placeholder included.
                            jsonObject.put("CASE_TYPE", mCaseTypeModel.get(casespinner1.getSelectedItemPosition()).getCaseId());
                            jsonObject.put("CASE_YEAR", casespinner3.getSelectedItem().toString().trim());
                            jsonObject.put("CASE_NUMBER", caseNoEditText.getText().toString().trim());
                            jsonObject.put("PAGE", pageNumber);

                            // Without a connection only a dialog is shown, but jsonObject and
                            // pageNumber have already been reset for this search.
                            if (mCommonBehav.isNetworkConnected(GuestCaseHistory.this)) {
                                // Every submit branch sends its request through
                                // CustomizedCaseStatusSearchTask, which encrypts it before
                                // posting.
                                new CustomizedCaseStatusSearchTask(jsonObject.toString()).execute();
                            } else {
                                mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
                            }
                        } catch (Exception e) {
                            Log.d("EXCEPTION", " " + e);
                        }
                    }
                } else if (searchPartyNameLayout.getVisibility() == View.VISIBLE) {
                    if (partyNameEdit.getText().toString().trim().length() == 0) {
                        mCommonBehav.getAlertDialogSingleButton("Please enter party name");
                    } else if (matchspinner1.getSelectedItemPosition() == 0) {
                        mCommonBehav.getAlertDialogSingleButton("Please select match type");
                    } else if (petitionerspinner1.getSelectedItemPosition() == 0) {
                        mCommonBehav.getAlertDialogSingleButton(getString(R.string.please_select_petetioner_type));
                    } else if (fromyearspinner.getSelectedItemPosition() == 0) {
                        mCommonBehav.getAlertDialogSingleButton("Please select from year");
                    } else if (toyearspinner.getSelectedItemPosition() == 0) {
                        mCommonBehav.getAlertDialogSingleButton("Please select to year");
                    } else if (Integer.parseInt(fromyearspinner.getSelectedItem().toString()) > Integer.parseInt(toyearspinner.getSelectedItem().toString())) {
                        mCommonBehav.getAlertDialogSingleButton("From year cannot be greater than to year");
                    } else {
                        try {
                            jsonObject = new JSONObject();
                            // SEARCH_TYPE tells the server which of the three forms produced the
                            // request. The other keys differ per form, but PAGE is always present.
                            jsonObject.put("SEARCH_TYPE", "SEARCH_PARTY_NAME");
                            jsonObject.put("PARTY_NAME", partyNameEdit.getText().toString().trim());
                            jsonObject.put("MATCH_TYPE", matchspinner1.getSelectedItem().toString().trim());
                            jsonObject.put("START_YEAR", fromyearspinner.getSelectedItem().toString().trim());
                            jsonObject.put("END_YEAR", toyearspinner.getSelectedItem().toString().trim());
                            // The party type is sent as the spinner's displayed text, not as its
                            // position.
                            jsonObject.put("PARTY_TYPE", petitionerspinner1.getSelectedItem().toString().trim());
                            jsonObject.put("PAGE", pageNumber);

                            if (mCommonBehav.isNetworkConnected(GuestCaseHistory.this)) {
                                new CustomizedCaseStatusSearchTask(jsonObject.toString()).execute();
                            } else {
                                mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
                            }
                        } catch (Exception e) {
                            Log.d("EXCEPTION", " " + e);
                        }
                    }
                } else {
                    // Reached only when neither of the first two layouts is visible. The advocate
                    // form is checked explicitly, so a state with no form visible sends nothing.
                    if (advNAmeSearchLayout.getVisibility() == View.VISIBLE) {

                        if (advocateNAmeEditText.getText().toString().trim().length() == 0) {
                            mCommonBehav.getAlertDialogSingleButton("Please enter advocate name");
                        } else if (matchspinner2.getSelectedItemPosition() == 0) {
                            mCommonBehav.getAlertDialogSingleButton("Please select match type");
                        } else if (fromyearspinneradv.getSelectedItemPosition() == 0) {
                            mCommonBehav.getAlertDialogSingleButton("Please select from year");
                        } else if (toyearspinneradv.getSelectedItemPosition() == 0) {
                            mCommonBehav.getAlertDialogSingleButton("Please select to year");
                        } else if (Integer.parseInt(fromyearspinneradv.getSelectedItem().toString()) > Integer.parseInt(toyearspinneradv.getSelectedItem().toString())) {
                            mCommonBehav.getAlertDialogSingleButton("From year cannot be greater than to year");
                        } else {
                            try {
                                jsonObject = new JSONObject();
                                jsonObject.put("SEARCH_TYPE", "SEARCH_ADVOCATE_NAME");
                                jsonObject.put("MATCH_TYPE", matchspinner2.getSelectedItem().toString().trim());
                                jsonObject.put("START_YEAR", fromyearspinneradv.getSelectedItem().toString().trim());
                                jsonObject.put("END_YEAR", toyearspinneradv.getSelectedItem().toString().trim());
                                jsonObject.put("ADVOCATE_NAME", advocateNAmeEditText.getText().toString().trim());
                                jsonObject.put("PAGE", pageNumber);

                                if (mCommonBehav.isNetworkConnected(GuestCaseHistory.this)) {
                                    new CustomizedCaseStatusSearchTask(jsonObject.toString()).execute();
                                } else {
                                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
                                }

                            } catch (Exception e) {
                                Log.d("TAG", " " + e);
                            }
                        }
                    }
                }
            }
        });

        // case_status chooses between two start-up paths. One loads this advocate's own cases by
        // bar council number and shows them without any form input; the other prepares the search
        // form by loading case types.
        if (case_status != null) {
            try {
                jsonObject = new JSONObject();
                jsonObject.put("ADV_CODE", SharedPref.getBarCounsilNumber(GuestCaseHistory.this));
                jsonObject.put("PAGE", pageNumber);

                // The rows parsed by this task get a local adapter, not the adapter field, so
                // paging after this start-up load relies on a later customised search.
                new CaseStatusSearchTaskAdv(jsonObject.toString()).execute();
            } catch (Exception e) {
                Log.d("TAG", " " + e);
            }
        } else {
            // Fetch case types from the server to display in the search box
            new CaseTypeTask().execute();
        }


        // Pulls from either edge go to loadRecyclerViewData, which ignores the direction.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // The 20-row check and the page increment both happen inside loadRecyclerViewData,
                // not here.
                loadRecyclerViewData();

            }
        });

    }

    /**
     * Fetches the case-type list with a GET and decrypts it off the main thread. Then, on the main
     * thread, it appends each entry to mCaseTypeModel and rebuilds the casespinner1 labels from
     * the whole list.
     */
    class CaseTypeTask extends AsyncTask {

        private final ProgressDialog progressDialog;

        public CaseTypeTask() {
            // The dialog is created here, on the thread that builds the task, and only shown in
            // onPreExecute.
            this.progressDialog = new ProgressDialog(GuestCaseHistory.this);
            progressDialog.setMessage("Please wait...");
        }

        @Override
        protected String doInBackground(Object[] objects) {
            String caseTypeURL = "http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/caseType";
            String response = NetworkHelper.GET(caseTypeURL);

            // Decrypt response received from server
            if (response != null) {
                // Only a non-null reply is decrypted; a null reply is returned as null, and
                // onPostExecute then skips parsing.
                response = rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD");
            }

            return response;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Skips all UI work when the activity was destroyed while the request ran, because its
            // dialog and views no longer belong to a live screen.
            if (isDestroyed()) return;
            super.onPostExecute(o);
            // The dialog is closed before parsing and outside the try, so it closes whether
            // parsing succeeds or fails.
            progressDialog.cancel();
            if (o != null) {
                try {
                    JSONObject jsonObject = new JSONObject((String) o);
                    JSONArray caseTypeArray = jsonObject.getJSONArray("result");

                    for (int i = 0; i < caseTypeArray.length(); i++) {
                        JSONObject caseObject = caseTypeArray.getJSONObject(i);
                        // Each object in the result array supplies CASE_DESC and CTYPE. A missing
                        // key throws, the loop ends, and the spinner keeps no adapter.
                        mCaseTypeModel.add(new CaseTypeModel(caseObject.getString("CASE_DESC")
                                , caseObject.getString("CTYPE")));
                    }

                    // Walks the whole list including the placeholder, so label i always matches
                    // mCaseTypeModel entry i.
                    for (CaseTypeModel object : mCaseTypeModel) {
                        mCaseNameList.add(object.getCaseId().trim());
                    }

                    ArrayAdapter caseTypeAdapter = new ArrayAdapter(GuestCaseHistory.this, android.R.layout.simple_spinner_dropdown_item, mCaseNameList);
                    casespinner1.setAdapter(caseTypeAdapter);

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
     * Posts the encrypted advocate request and decrypts the reply. On status true it replaces the
     * listed rows with numbered entries shown through a fresh adapter; otherwise it shows the
     * server's response text.
     */
    class CaseStatusSearchTaskAdv extends AsyncTask {
        private final String request;
        private final ProgressDialog progressDialog;

        public CaseStatusSearchTaskAdv(String request) {
            this.request = request;
            progressDialog = new ProgressDialog(GuestCaseHistory.this);
            progressDialog.setMessage("Please wait...");
        }

        @SuppressWarnings("deprecation")
        @Override
        protected Object doInBackground(Object[] params) {

            // The request is encrypted before posting, and the reply is decrypted here, off the
            // main thread.
            String response = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/getAdvCaseStatus", new String(rnCryptorNative.encrypt(request, "ENCRYPTION_PASSWORD")));

            // A null reply stays null instead of being passed to decrypt.
            return response == null ? null : rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Object o) {
            if (isDestroyed()) return;
            super.onPostExecute(o);
            progressDialog.cancel();
            // Rows are cleared before parsing, so old results are removed even if the reply turns
            // out to be invalid.
            mCaseStatusResultModelList.clear();
            CommomBehav.hideKeyboard(GuestCaseHistory.this);
            try {
                // A null reply makes the JSONObject constructor throw, and the catch only logs it.
                JSONObject jsonObject = new JSONObject((String) o);
                String status = jsonObject.getString("status");

                if (status.equalsIgnoreCase("true")) {
                    container.setVisibility(View.VISIBLE);
                    caseStatusTitleContainer.setVisibility(View.VISIBLE);
                    casestatusview.setVisibility(View.VISIBLE);
                    JSONArray caseStatusResultArray = jsonObject.getJSONArray("result");

                    for (int i = 0; i < caseStatusResultArray.length(); i++) {
                        JSONObject caseStatusResObject = caseStatusResultArray.getJSONObject(i);


                        // Serial numbers count from 1 in response order; for example, the third
                        // object becomes row 3.
                        mCaseStatusResultModelList.add(new CaseStatusResultModel(String.valueOf(i + 1),
                                caseStatusResObject.getString("CASE_NO"), caseStatusResObject.getString("PARTY")
                                , caseStatusResObject.getString("NEXT_DATE"), caseStatusResObject.getString("COURT_NO")));
                    }
                    // This adapter is local and is not stored in the adapter field.
                    GuestHistoryAdapter sAdapter = new GuestHistoryAdapter(GuestCaseHistory.this, mCaseStatusResultModelList);

                    recycler_view.setAdapter(sAdapter);
                } else {
                    // When status is not true, the server's own response text is shown as the
                    // message.
                    mCommonBehav.getAlertDialogSingleButton(jsonObject.getString("response"));
                }
            } catch (Exception e) {
                Log.d("TAG", " " + e);
            }


        }

    }

    /**
     * Posts the request as plain text to the cause-list endpoint. Whatever the status, it binds a
     * new adapter over mCaseStatusResultModelList; on status true it also shows the result
     * headers.
     */
    class CustomizedSearchTask extends AsyncTask {
        private final String request;
        private final ProgressDialog progressDialog;

        public CustomizedSearchTask(String request) {
            this.request = request;
            progressDialog = new ProgressDialog(GuestCaseHistory.this);
            progressDialog.setMessage("Please wait...");
        }

        @SuppressWarnings("deprecation")
        @Override
        protected Object doInBackground(Object[] params) {

            return NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/customisedCauselist", request);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }


        @Override
        protected void onPostExecute(Object o) {
            if (isDestroyed()) return;
            super.onPostExecute(o);
            progressDialog.cancel();
            // Only mCaseStatusModelList is cleared here; the rows shown come from
            // mCaseStatusResultModelList.
            mCaseStatusModelList.clear();
            // A null reply skips parsing entirely. The dialog is still closed and the adapter left
            // as it was.
            if (o != null) {
                try {
                    JSONObject jsonObject = new JSONObject((String) o);
                    String status = jsonObject.getString("status");
                    GuestHistoryAdapter searchAdapter;
                    if (status.equalsIgnoreCase("true")) {
                        container.setVisibility(View.VISIBLE);
                        caseStatusTitleContainer.setVisibility(View.VISIBLE);
                        casestatusview.setVisibility(View.VISIBLE);

                        JSONArray responseArray = jsonObject.getJSONArray("response");
                        for (int i = 0; i < responseArray.length(); i++) {
                            responseArray.getJSONObject(i);
                        }


                        searchAdapter = new GuestHistoryAdapter(GuestCaseHistory.this, mCaseStatusResultModelList);


                    } else {
                        searchAdapter = new GuestHistoryAdapter(GuestCaseHistory.this, mCaseStatusResultModelList);
                    }
                    recycler_view.setAdapter(searchAdapter);
                } catch (Exception e) {
                }
            }

        }
    }


    /**
     * Posts the request as plain text and parses the reply without decryption. It takes rows from
     * the response array rather than from result.
     */
    class CaseStatusSearchTask extends AsyncTask<String, Void, String> {
        private final String request;
        private final ProgressDialog progressDialog;

        public CaseStatusSearchTask(String request) {
            this.request = request;
            progressDialog = new ProgressDialog(GuestCaseHistory.this);
            progressDialog.setMessage("Please wait...");
        }

        @SuppressWarnings("deprecation")
        @Override
        protected String doInBackground(String... params) {

            return NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/caseStatus", request);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String response) {
            if (isDestroyed()) return;
            super.onPostExecute(response);
            progressDialog.cancel();
            // Cleared before parsing, like the other search tasks, so a failed or negative reply
            // leaves the data list empty.
            mCaseStatusResultModelList.clear();
            CommomBehav.hideKeyboard(GuestCaseHistory.this);
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");

                // Any status other than true leaves the list empty and shows no message.
                if (status.equalsIgnoreCase("true")) {
                    container.setVisibility(View.VISIBLE);
                    caseStatusTitleContainer.setVisibility(View.VISIBLE);
                    casestatusview.setVisibility(View.VISIBLE);
                    JSONArray caseStatusResultArray = jsonObject.getJSONArray("response");

                    for (int i = 0; i < caseStatusResultArray.length(); i++) {
                        JSONObject caseStatusResObject = caseStatusResultArray.getJSONObject(i);


                        mCaseStatusResultModelList.add(new CaseStatusResultModel(String.valueOf(i + 1),
                                caseStatusResObject.getString("CASE_NO"), caseStatusResObject.getString("PARTY")
                                , caseStatusResObject.getString("NEXT_DATE"), caseStatusResObject.getString("COURT_NO")));
                    }
                    GuestHistoryAdapter sAdapter = new GuestHistoryAdapter(GuestCaseHistory.this, mCaseStatusResultModelList);

                    recycler_view.setAdapter(sAdapter);
                }
            } catch (Exception e) {
                Log.d("TAG", " " + e);
            }


        }
    }


    /**
     * Runs every form search started by the submit handler. The JSON request is encrypted and
     * posted in the background, while decryption happens in onPostExecute inside the try, so a
     * decrypt or parse failure ends in the technical-issue dialog.
     */
    class CustomizedCaseStatusSearchTask extends AsyncTask {
        private final String request;
        private final ProgressDialog progressDialog;

        public CustomizedCaseStatusSearchTask(String request) {
            this.request = request;
            progressDialog = new ProgressDialog(GuestCaseHistory.this);
            progressDialog.setMessage("Please wait...");
        }

        @SuppressWarnings("deprecation")
        @Override
        protected Object doInBackground(Object[] params) {

            // Only the request is encrypted here; the raw reply is handed to onPostExecute still
            // encrypted.
            return NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/customisedCaseStatus",
                    new String(rnCryptorNative.encrypt(request, "ENCRYPTION_PASSWORD")));

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }


        @Override
        protected void onPostExecute(Object o) {
            if (isDestroyed()) return;
            super.onPostExecute(o);
            progressDialog.cancel();
            // Clearing first makes a new search replace all earlier pages instead of adding to
            // them.
            mCaseStatusResultModelList.clear();
            CommomBehav.hideKeyboard(GuestCaseHistory.this);
            try {
                // A null reply stays null, and the JSONObject constructor then throws, which is
                // reported through the catch below.
                String response = o == null ? null : rnCryptorNative.decrypt((String) o, "ENCRYPTION_PASSWORD");

                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");

                if (status.equalsIgnoreCase("true")) {
                    container.setVisibility(View.VISIBLE);
                    caseStatusTitleContainer.setVisibility(View.VISIBLE);
                    casestatusview.setVisibility(View.VISIBLE);

                    // result may hold an array of rows. Any non-array value is shown as text in a
                    // dialog instead.
                    Object object = jsonObject.get("result");
                    if (object instanceof JSONArray) {
                        JSONArray caseStatusResultArray = jsonObject.getJSONArray("result");

                        for (int i = 0; i < caseStatusResultArray.length(); i++) {
                            JSONObject caseStatusResObject = caseStatusResultArray.getJSONObject(i);


                            CaseStatusResultModel model = new CaseStatusResultModel(String.valueOf(i + 1),
                                    caseStatusResObject.getString("CASE_NO"), caseStatusResObject.getString("PARTY")
                                    , caseStatusResObject.getString("NEXT_DATE"), caseStatusResObject.getString("COURT_NO"));

                            // L_STATUS is read without a has check, so a row without it throws and
                            // goes to the technical-issue path. The four keys below are optional
                            // and set only when present.
                            model.setL_STATUS(caseStatusResObject.getString("L_STATUS"));

                            if (caseStatusResObject.has("REG_YR"))
                                model.setREG_YR(caseStatusResObject.getString("REG_YR"));
                            if (caseStatusResObject.has("CTYPE"))
                                model.setCTYPE(caseStatusResObject.getString("CTYPE"));
                            if (caseStatusResObject.has("REG_NO"))
                                model.setREG_NO(caseStatusResObject.getString("REG_NO"));
                            if (caseStatusResObject.has("type"))
                                model.setType(caseStatusResObject.getString("type"));

                            mCaseStatusResultModelList.add(model);
                        }
                        // The first array result creates the adapter over the shared list. Later
                        // searches only notify it, so PullToRefreshAsyncTask always works with
                        // this one instance.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter = new GuestHistoryAdapter(GuestCaseHistory.this, mCaseStatusResultModelList);
                        }

                        // Binding again covers the case where another task put a different adapter
                        // on the view in the meantime.
                        recycler_view.setAdapter(adapter);
                    } else {
                        mCommonBehav.getAlertDialogSingleButton(jsonObject.getString("result"));
                    }

                } else {
                    // The list was cleared above, so notifying removes the visible rows before the
                    // server's message appears.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    mCommonBehav.getAlertDialogSingleButton(jsonObject.getString("response"));
                }
            } catch (Exception e) {
                // Catches JSON errors, missing keys, decryption failures and a null reply alike,
                // and shows one generic message.
                mCommonBehav.getAlertDialogSingleButton(getString(R.string.some_technical_issue_occur));

                Log.d("TAG", " " + e);
            }


        }
    }

    /**
     * Fetches the display board with a GET and decrypts it off the main thread. It then fills
     * caseNoList with a prompt followed by each board row's case number, and binds that list to
     * casespinner2.
     */
    class DisplayBoardTask extends AsyncTask<String, Void, String> {
        private final String request;
        private final ProgressDialog progressDialog;

        public DisplayBoardTask(String request) {
            this.request = request;
            progressDialog = new ProgressDialog(GuestCaseHistory.this);
            progressDialog.setMessage("Please wait...");
        }

        @SuppressWarnings("deprecation")
        @Override
        protected String doInBackground(String... params) {

            // Any exception while fetching or decrypting is swallowed, and the current value of
            // result is returned.
            String result = null;
            try {
                result = NetworkHelper.GET("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/displayBoard");

                // decrypt response
                if (result != null) {
                    result = rnCryptorNative.decrypt(result, "ENCRYPTION_PASSWORD");
                }

                Log.d("TAG", " " + result);
                return result;
            } catch (Exception e) {

            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String response) {
            if (isDestroyed()) return;
            super.onPostExecute(response);
            progressDialog.cancel();
            // Both lists are cleared and the prompt re-added on every run, so repeated runs do not
            // stack entries. Position 0 is never a real case number.
            mDisplayBoardModelList.clear();
            caseNoList.clear();
            caseNoList.add("Select Case No");
            // A null or blank reply skips parsing, which leaves only the prompt in caseNoList.
            if (response != null && response.trim().length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");

                    if (status.equalsIgnoreCase("true")) {

                        JSONArray responseArray = jsonObject.getJSONArray("response");
                        for (int i = 0; i < responseArray.length(); i++) {
                            JSONObject InnerJsonObject = responseArray.getJSONObject(i);

                            // Rows are numbered from 1 in response order and get an empty string
                            // as the last argument.
                            mDisplayBoardModelList.add(new DisplayBoardModel(InnerJsonObject.getString("court_no"),
                                    InnerJsonObject.getString("item_no"), InnerJsonObject.getString("case_no"), String.valueOf(i + 1), ""));

                        }

                        // Case numbers are copied in board order, so spinner position j + 1
                        // matches mDisplayBoardModelList entry j.
                        for (int j = 0; j < mDisplayBoardModelList.size(); j++) {

                            caseNoList.add(mDisplayBoardModelList.get(j).getCaseNumber());
                        }
                        ArrayAdapter arrayAdapter = new ArrayAdapter(GuestCaseHistory.this, android.R.layout.simple_spinner_dropdown_item, caseNoList);
                        casespinner2.setAdapter(arrayAdapter);

                    }
                } catch (Exception e) {

                }
            }
        }
    }


    /**
     * Fetches one more page of the stored customised search using the shared progress_dialog. It
     * appends the page's rows to mCaseStatusResultModelList instead of replacing them.
     */
    class PullToRefreshAsyncTask extends AsyncTask {
        private final String request;

        public PullToRefreshAsyncTask(String request) {
            this.request = request;
            // The shared dialog is set up in the constructor, so its message is in place before
            // onPreExecute shows it.
            progress_dialog.setCanceledOnTouchOutside(false);
            progress_dialog.setMessage(getString(R.string.loading_more_items));
        }

        @SuppressWarnings("deprecation")
        @Override
        protected Object doInBackground(Object[] params) {
            String response = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/customisedCaseStatus",
                    new String(rnCryptorNative.encrypt(request, "ENCRYPTION_PASSWORD")));

            // Unlike CustomizedCaseStatusSearchTask, this task decrypts in the background, and
            // onPostExecute gets plain JSON.
            return response == null ? null : rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_dialog.show();
        }

        @Override
        protected void onPostExecute(Object o) {
            if (isDestroyed()) return;
            super.onPostExecute(o);
            progress_dialog.cancel();
            CommomBehav.hideKeyboard(GuestCaseHistory.this);
            try {
                // A null reply makes parsing throw; the catch then stops the spinner and logs the
                // error.
                JSONObject jsonObject = new JSONObject((String) o);
                String status = jsonObject.getString("status");

                if (status.equalsIgnoreCase("true")) {
                    container.setVisibility(View.VISIBLE);
                    caseStatusTitleContainer.setVisibility(View.VISIBLE);
                    casestatusview.setVisibility(View.VISIBLE);
                    // A non-array result throws here, unlike in the first-page task, and the catch
                    // just stops the spinner.
                    JSONArray caseStatusResultArray = jsonObject.getJSONArray("result");

                    for (int i = 0; i < caseStatusResultArray.length(); i++) {
                        JSONObject caseStatusResObject = caseStatusResultArray.getJSONObject(i);


                        // Numbering restarts at 1 for each page because i counts only this page's
                        // array; for example, the first row of page 2 is again numbered 1.
                        CaseStatusResultModel model = new CaseStatusResultModel(String.valueOf(i + 1),
                                caseStatusResObject.getString("CASE_NO"), caseStatusResObject.getString("PARTY")
                                , caseStatusResObject.getString("NEXT_DATE"), caseStatusResObject.getString("COURT_NO"));

                        model.setL_STATUS(caseStatusResObject.getString("L_STATUS"));

                        if (caseStatusResObject.has("REG_YR"))
                            model.setREG_YR(caseStatusResObject.getString("REG_YR"));
                        if (caseStatusResObject.has("CTYPE"))
                            model.setCTYPE(caseStatusResObject.getString("CTYPE"));
                        if (caseStatusResObject.has("REG_NO"))
                            model.setREG_NO(caseStatusResObject.getString("REG_NO"));
                        if (caseStatusResObject.has("type"))
                            model.setType(caseStatusResObject.getString("type"));

                        // The list is not cleared here, so rows from every page loaded so far
                        // accumulate in order.
                        mCaseStatusResultModelList.add(model);
                    }
                    // Uses the stored adapter field. If no customised search has created it yet,
                    // this throws and the catch stops the spinner.
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // The spinner is stopped on every path that finishes without an exception,
                // including status not true.
                mSwipeRefreshLayout.setRefreshing(false);
            } catch (Exception e) {
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d("TAG", " " + e);
            }
        }
    }

    /**
     * Opens GuestCaseHistoryDetails for one row, passing the model as a Serializable extra under
     * the key DETAILS. putSerializable needs CaseStatusResultModel to implement Serializable. Any
     * failure to start the screen is only logged.
     */
    public void openCaseStatusDetails(CaseStatusResultModel caseStatusResultModel) {
        try {
            Intent intent = new Intent(GuestCaseHistory.this, GuestCaseHistoryDetails.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("DETAILS", caseStatusResultModel);
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception e) {
            Log.d("TAG", " " + e);
        }
    }
}
