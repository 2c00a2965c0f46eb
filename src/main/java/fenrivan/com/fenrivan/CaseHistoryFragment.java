/*
 * Shows court case-status lists in one of two modes, chosen by the "case_status" argument. With
 * the argument, the advocate's own cases load at once and the drawer's add and search buttons are
 * shown. Without it, case types are fetched and a search form offers case-number, party-name and
 * advocate-name queries. Search requests are JSON strings that the AsyncTask inner classes mostly
 * encrypt with the shared RNCryptorNative, POST through NetworkHelper, decrypt and parse into
 * mCaseStatusResultModelList, which backs a CaseStatusAdapter on the RecyclerView. The jsonObject
 * field keeps the last request so a swipe can re-send it with the next PAGE and append the
 * results.
 */
package fenrivan.com.fenrivan;

import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import fenrivan.com.fenrivan.adapters.CaseStatusAdapter;
import fenrivan.com.fenrivan.model.CaseStatusModel;
import fenrivan.com.fenrivan.model.CaseStatusResultModel;
import fenrivan.com.fenrivan.model.CaseTypeModel;
import fenrivan.com.fenrivan.model.DisplayBoardModel;
import fenrivan.com.fenrivan.utils.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

public class CaseHistoryFragment extends Fragment {
    /**
     * Reused by every navigation handler below; each click overwrites both with a new fragment and
     * a new transaction, so nothing carries over between clicks.
     */
    private Fragment fragment;
    FragmentTransaction fragmentTransaction;
    private LinearLayout submit_button, case_wise_layout, party_name_layout, advocate_name_layout, fir_no_layout, caseStatusTitleContainer, impluged_order_wise_layout;
    private EditText caseNoEditText, partyNameEdit, advocateNAmeEditText, caseNumberEditText, partyNamedialogEdit;
    private Spinner category_spinner, casespinner1, casespinner2, matchspinner1, matchspinner2, petitionerspinner1, fromyearspinner, toyearspinner, casespinner3, fromyearspinneradv, toyearspinneradv, casetype_Spinner, yearSpinner;
    private RecyclerView recycler_view;
    private CommomBehav mCommonBehav;
    /**
     * Only ever cleared, by CustomizedSearchTask; the lists shown in the RecyclerView come from
     * mCaseStatusResultModelList instead.
     */
    private ArrayList<CaseStatusModel> mCaseStatusModelList;
    private ArrayList<DisplayBoardModel> mDisplayBoardModelList;
    /**
     * The single list handed to every CaseStatusAdapter built here. New searches clear it in place
     * and paging appends to it, so any adapter built on it sees the same instance.
     */
    private ArrayList<CaseStatusResultModel> mCaseStatusResultModelList;
    /**
     * The year lists are filled by CommomBehav.populateYearList with a label string. Validation
     * treats spinner position 0 as "nothing chosen", so that first entry must stay the label.
     */
    private ArrayList<String> caseNoList, mYearsList, mCaseNameList, mFromYearsList, mToYearsList;
    /**
     * Set by CaseStatusSearchTaskAdv and CustomizedCaseStatusSearchTask. The pull-up tasks notify
     * this field, not whatever adapter is currently on recycler_view.
     */
    CaseStatusAdapter caseStatusAdapter;
    private Bundle arguments;
    /**
     * Non-null puts the fragment in advocate mode: the search box is hidden, the advocate's cases
     * load on creation, and paging uses the advocate endpoints.
     */
    public String case_status;
    private View casestatusview;
    /**
     * Holds the body of the last list request, built in onCreateView or by the submit button.
     * loadRecyclerViewData changes only its PAGE key and re-sends it, so all other search keys
     * stay as last submitted.
     */
    private JSONObject jsonObject;
    private Button back_button;
    private LinearLayout searchCaseNumberLayout;
    private LinearLayout searchPartyNameLayout, advNAmeSearchLayout;
    private Spinner searchCatSpinner;
    private ImageView plusBtn;
    /**
     * Kept index-aligned with the case-type spinner: entry 0 is the placeholder, and entry n backs
     * spinner position n, which the submit handler relies on when it reads getCaseId().
     */
    private ArrayList<CaseTypeModel> mCaseTypeModel;
    private TextView close, searchdialogBtn;
    /**
     * One instance shared by all tasks for encrypting request bodies and decrypting responses.
     */
    private RNCryptorNative rnCryptorNative;
    /**
     * 1-based page index. It is reset to 1 on every submit and after a delete, and raised by one
     * on each accepted swipe.
     */
    private int pageNumber = 1;
    /**
     * Used only by the two pull-up tasks. The other tasks each create their own ProgressDialog, so
     * a first-page load and a page append never share a dialog.
     */
    private ProgressDialog progress_dialog;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private LinearLayout container;
    private LinearLayout searchBox;
    private LinearLayout text_container;

    /**
     * Inflates the layout, binds every view, fills the year spinners, and wires the spinner,
     * submit, back and swipe listeners. It then starts either the advocate case load or the
     * case-type fetch, depending on case_status.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.advocate_diary_case_history_layout, container, false);
        progress_dialog = new ProgressDialog(getActivity());
        rnCryptorNative = new RNCryptorNative();
        plusBtn = (ImageView) view.findViewById(R.id.plusBtn);
        this.container = (LinearLayout)view.findViewById(R.id.container);
        mYearsList = new ArrayList<>();
        mFromYearsList = new ArrayList<>();
        mToYearsList = new ArrayList<>();
        mSwipeRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        mCaseTypeModel = new ArrayList<>();
        mCaseNameList = new ArrayList<>();
        mCommonBehav = new CommomBehav(getActivity());
        // Three separate lists are filled so the case-year spinner, the from-year spinners and the
        // to-year spinners each show their own first label.
        mCommonBehav.populateYearList(mYearsList, getString(R.string.select_year));
        mCommonBehav.populateYearList(mFromYearsList, getString(R.string.from_year));
        mCommonBehav.populateYearList(mToYearsList, getString(R.string.to_year));
        // Placeholder so position 0 exists before the case-type fetch returns; showCaseTypes
        // clears this list and re-adds its own placeholder.
        mCaseTypeModel.add(new CaseTypeModel("", getString(R.string.select_case_type)));
        searchBox=(LinearLayout)view.findViewById(R.id.searchBox);
        advocateNAmeEditText=(EditText)view.findViewById(R.id.advocateNAmeEditText);
        fromyearspinneradv=(Spinner)view.findViewById(R.id.fromyearspinneradv);
        toyearspinneradv=(Spinner)view.findViewById(R.id.toyearspinneradv);
        matchspinner2=(Spinner)view.findViewById(R.id.matchspinner2);
        matchspinner1=(Spinner)view.findViewById(R.id.matchspinner1);
        petitionerspinner1=(Spinner)view.findViewById(R.id.petitionerspinner1);
        fromyearspinner=(Spinner)view.findViewById(R.id.fromyearspinner);
        toyearspinner=(Spinner)view.findViewById(R.id.toyearspinner);
        searchCatSpinner=(Spinner)view.findViewById(R.id.searchCatSpinner);
        partyNameEdit=(EditText)view.findViewById(R.id.partyNameEdit);

        searchCaseNumberLayout=(LinearLayout)view.findViewById(R.id.searchCaseNumberLayout);
        searchPartyNameLayout=(LinearLayout)view.findViewById(R.id.searchPartyNameLayout);
        advNAmeSearchLayout=(LinearLayout)view.findViewById(R.id.advNAmeSearchLayout);
        arguments = this.getArguments();
        // case_status stays null when there are no arguments or the key is absent, and both cases
        // select the search-form mode.
        if (arguments != null) {
            case_status = arguments.getString("case_status");
        }
        if(case_status!=null){
            searchBox.setVisibility(View.GONE);
        }else {
            searchBox.setVisibility(View.VISIBLE);
        }

        // Opens AddCaseFragment in the activity's content_frame and keeps this fragment on the
        // back stack.
        plusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment = new AddCaseFragment();
                fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.addToBackStack("AddCaseFragment");
                fragmentTransaction.replace(R.id.content_frame, fragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
        });

        // Writes to a static TextView on NavigationDrawerActivity, so the host activity must have
        // set it before this fragment's view is created.
        NavigationDrawerActivity.title.setText(getString(R.string.case_status));
        caseNoEditText = (EditText) view.findViewById(R.id.caseNoEditText);
        submit_button = (LinearLayout) view.findViewById(R.id.submit_button);
        mCaseStatusModelList = new ArrayList<>();
        mDisplayBoardModelList = new ArrayList<>();
        caseNoList = new ArrayList<>();
        mCaseStatusResultModelList = new ArrayList<>();
        category_spinner = (Spinner) view.findViewById(R.id.category_spinner);
        casespinner1 = (Spinner) view.findViewById(R.id.casespinner1);
        casespinner3 = (Spinner) view.findViewById(R.id.casespinner3);
        // Each ArrayAdapter wraps the list itself, so the spinner shows whatever the list held at
        // this point.
        ArrayAdapter caseYearAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, mYearsList);
        casespinner3.setAdapter(caseYearAdapter);
        ArrayAdapter fromYearAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, mFromYearsList);
        fromyearspinner.setAdapter(fromYearAdapter);
        ArrayAdapter toYearAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, mToYearsList);
        toyearspinner.setAdapter(toYearAdapter);
        // The advocate-name year spinners reuse the same adapter objects as the party-name ones,
        // so both pairs show identical entries from mFromYearsList and mToYearsList.
        fromyearspinneradv.setAdapter(fromYearAdapter);
        toyearspinneradv.setAdapter(toYearAdapter);
        case_wise_layout = (LinearLayout) view.findViewById(R.id.case_wise_layout);
        party_name_layout = (LinearLayout) view.findViewById(R.id.party_name_layout);
        advocate_name_layout = (LinearLayout) view.findViewById(R.id.advocate_name_layout);
        fir_no_layout = (LinearLayout) view.findViewById(R.id.fir_no_layout);
        impluged_order_wise_layout = (LinearLayout) view.findViewById(R.id.impluged_order_wise_layout);
        caseStatusTitleContainer = (LinearLayout) view.findViewById(R.id.caseStatusTitleContainer);
        casestatusview = view.findViewById(R.id.casestatusview);
        back_button = (Button) view.findViewById(R.id.back_button);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target depends on whether any arguments bundle exists, not on case_status. A
                // bundle without "case_status" still goes to AdvocateDiaryFragment.
                if (arguments != null) {
                    fragment = new AdvocateDiaryFragment();
                } else {
                    fragment = new DashBoardFragment();
                }
                fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.addToBackStack("DashBoardFragment");
                fragmentTransaction.replace(R.id.content_frame, fragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
        });
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        // A one-column grid behaves as a vertical list; the divider drawable separates the rows.
        GridLayoutManager verticalManager = new GridLayoutManager(getActivity(), 1);
        recycler_view.setLayoutManager(verticalManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recycler_view.getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.horizontal_divider));
        recycler_view.addItemDecoration(dividerItemDecoration);
        category_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions 1 to 4 each show exactly one of the four search layouts. Execution
                // then falls through to the line after the chain, which also hides the
                // impugned-order layout. Position 0 returns without changing anything.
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
                impluged_order_wise_layout.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Switching between case-number (0), party-name (1) and advocate-name (2) search shows one
        // form and empties the result list, so results from another search type don't stay on
        // screen.
        searchCatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position){
                    case 0:
                        searchCaseNumberLayout.setVisibility(View.VISIBLE);
                        searchPartyNameLayout.setVisibility(View.GONE);
                        advNAmeSearchLayout.setVisibility(View.GONE);
                        // The layout visibility is already set before these early returns, so a
                        // missing list or adapter only skips the clearing and refresh of results.
                        if(mCaseStatusResultModelList==null){
                            return;
                        }
                        mCaseStatusResultModelList.clear();
                        if (caseStatusAdapter==null){
                            return;
                        }
                        caseStatusAdapter.notifyDataSetChanged();
                        break;
                    case 1:
                        searchCaseNumberLayout.setVisibility(View.GONE);
                        searchPartyNameLayout.setVisibility(View.VISIBLE);
                        advNAmeSearchLayout.setVisibility(View.GONE);
                        if(mCaseStatusResultModelList==null){
                            return;
                        }
                        mCaseStatusResultModelList.clear();
                        if (caseStatusAdapter==null){
                            return;
                        }
                        caseStatusAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        searchCaseNumberLayout.setVisibility(View.GONE);
                        searchPartyNameLayout.setVisibility(View.GONE);
                        advNAmeSearchLayout.setVisibility(View.VISIBLE);
                        if(mCaseStatusResultModelList==null){
                            return;
                        }
                        mCaseStatusResultModelList.clear();
                        if (caseStatusAdapter==null){
                            return;
                        }
                        caseStatusAdapter.notifyDataSetChanged();
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every new search starts from the first page; a later swipe increments from here.
                pageNumber = 1;
                // Which form is visible decides the search type. The checks run in order and stop
                // at the first missing input, so only one alert shows per click.
                if(searchCaseNumberLayout.getVisibility()==View.VISIBLE){
                    if(casespinner1.getSelectedItemPosition()==0){
                        mCommonBehav.getAlertDialogSingleButton(getString(R.string.please_select_case_type));
                    }else if(caseNoEditText.getText().toString().trim().length()==0){
                        mCommonBehav.getAlertDialogSingleButton(getString(R.string.please_enter_case_number));
                    }else if(casespinner3.getSelectedItemPosition()==0){
                        mCommonBehav.getAlertDialogSingleButton(getString(R.string.please_select_year));
                    }else {
                        try {
                            jsonObject=new JSONObject();
                            jsonObject.put("SEARCH_TYPE","SEARCH_CASE_NUMBER");
                            // Looks up the model by spinner position, which works because
                            // mCaseTypeModel and the spinner's name list are built in the same
                            // order in showCaseTypes.
                            jsonObject.put("CASE_TYPE",mCaseTypeModel.get(casespinner1.getSelectedItemPosition()).getCaseId());
                            jsonObject.put("CASE_YEAR",casespinner3.getSelectedItem().toString().trim());
                            jsonObject.put("CASE_NUMBER",caseNoEditText.getText().toString().trim());
                            // The request object is also stored in the field, so a later swipe can
                            // re-send it with a higher PAGE.
                            jsonObject.put("PAGE",pageNumber);
                            if(mCommonBehav.isNetworkConnected(getActivity())){
                                // A raw AsyncTask is executed with an empty String array, which
                                // gives doInBackground a String[] at runtime that it can cast.
                                new  CustomizedCaseStatusSearchTask(jsonObject.toString()).execute(new String[0]);
                            }else{
                                mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
                            }
                        }catch (Exception e){
                            Log.d("EXCEPTION"," "+e);
                        }

                    }
                }else if(searchPartyNameLayout.getVisibility()==View.VISIBLE){
                    if(partyNameEdit.getText().toString().trim().length()==0){
                        mCommonBehav.getAlertDialogSingleButton(getString(R.string.please_enter_party_name));
                    }else if(matchspinner1.getSelectedItemPosition()==0){
                        mCommonBehav.getAlertDialogSingleButton(getString(R.string.please_select_match_type));
                    }else if(petitionerspinner1.getSelectedItemPosition()==0){
                        mCommonBehav.getAlertDialogSingleButton(getString(R.string.please_select_petitioner));
                    }else if(fromyearspinner.getSelectedItemPosition()==0){
                        mCommonBehav.getAlertDialogSingleButton(getString(R.string.please_select_from_year));
                    }else if(toyearspinner.getSelectedItemPosition()==0){
                        mCommonBehav.getAlertDialogSingleButton(getString(R.string.please_select_to_year));
                    }else {
                        try {
                            jsonObject=new JSONObject();
                            jsonObject.put("SEARCH_TYPE","SEARCH_PARTY_NAME");
                            jsonObject.put("PARTY_NAME",partyNameEdit.getText().toString().trim());
                            // Match type, years and party type are sent as the spinners' displayed
                            // text, not their positions.
                            jsonObject.put("MATCH_TYPE",matchspinner1.getSelectedItem().toString().trim());
                            jsonObject.put("START_YEAR",fromyearspinner.getSelectedItem().toString().trim());
                            jsonObject.put("END_YEAR",toyearspinner.getSelectedItem().toString().trim());
                            jsonObject.put("PARTY_TYPE",petitionerspinner1.getSelectedItem().toString().trim());
                            jsonObject.put("PAGE",pageNumber);
                            if(mCommonBehav.isNetworkConnected(getActivity())){
                                new  CustomizedCaseStatusSearchTask(jsonObject.toString()).execute(new String[0]);
                            }else{
                                mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
                            }
                        }catch (Exception e){
                            Log.d("EXCEPTION"," "+e);
                        }
                    }
                }else if(advNAmeSearchLayout.getVisibility()==View.VISIBLE){
                    // Advocate-name search needs a name, match type and both years. Unlike
                    // party-name search, it sends no party type.
                    if(advocateNAmeEditText.getText().toString().trim().length()==0){
                        mCommonBehav.getAlertDialogSingleButton(getString(R.string.please_enter_advocate_name));
                    }else if(matchspinner2.getSelectedItemPosition()==0){
                        mCommonBehav.getAlertDialogSingleButton(getString(R.string.please_select_match_type));
                    }else if(fromyearspinneradv.getSelectedItemPosition()==0){
                        mCommonBehav.getAlertDialogSingleButton(getString(R.string.please_select_from_year));
                    }else if(toyearspinneradv.getSelectedItemPosition()==0){
                        mCommonBehav.getAlertDialogSingleButton(getString(R.string.please_select_to_year));
                    }else {
                        try {
                            jsonObject=new JSONObject();
                            jsonObject.put("SEARCH_TYPE","SEARCH_ADVOCATE_NAME");
                            jsonObject.put("MATCH_TYPE",matchspinner2.getSelectedItem().toString().trim());
                            jsonObject.put("START_YEAR",fromyearspinneradv.getSelectedItem().toString().trim());
                            jsonObject.put("END_YEAR",toyearspinneradv.getSelectedItem().toString().trim());
                            jsonObject.put("ADVOCATE_NAME",advocateNAmeEditText.getText().toString().trim());
                            jsonObject.put("PAGE",pageNumber);
                            if(mCommonBehav.isNetworkConnected(getActivity())){
                                new  CustomizedCaseStatusSearchTask(jsonObject.toString()).execute(new String[0]);
                            }else{
                                mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
                            }
                        }catch (Exception e){
                            Log.d("TAG"," "+e);
                        }
                    }
                }
            }
        });

        // In advocate mode the drawer's shared buttons are made visible and re-bound to this
        // fragment. onStop hides the container again when the fragment stops.
        if (case_status != null) {
            try {
                NavigationDrawerActivity.buttoncontainer.setVisibility(View.VISIBLE);
                NavigationDrawerActivity.addCaseTxt.setVisibility(View.VISIBLE);
                NavigationDrawerActivity.search.setVisibility(View.VISIBLE);
                NavigationDrawerActivity.addCaseTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        fragment = new AddCaseFragment();
                        fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.addToBackStack("AddCaseFragment");
                        fragmentTransaction.replace(R.id.content_frame, fragment);
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                });
                // The drawer's search button opens the filter dialog built by createDialog.
                NavigationDrawerActivity.search.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        createDialog();
                    }
                });
                // The first-page request identifies the advocate by stored user id and mobile
                // number from SharedPref. Because it is stored in the field, later swipes page
                // through this same request.
                jsonObject = new JSONObject();
                jsonObject.put("ADV_CODE", SharedPref.getUserId(getActivity()));
                jsonObject.put("MOB", SharedPref.getUserMobile(getActivity()));
                jsonObject.put("PAGE", pageNumber);
                if (mCommonBehav.isNetworkConnected(getActivity())) {
                    // Any exception from the static drawer views or the JSON puts is caught here
                    // and only logged.
                    new CaseStatusSearchTaskAdv(jsonObject.toString()).execute(new String[0]);
                } else {
                    mCommonBehav.getAlertDialogSingleButton(
                            getString(R.string.network_connection));
                }

            } catch (Exception e) {
                Log.d("TAG", " " + e);
            }

        } else {
            // In search mode the drawer's buttons are hidden, and case types are loaded to fill
            // casespinner1 before the user can search by case number.
            NavigationDrawerActivity.buttoncontainer.setVisibility(View.GONE);
            NavigationDrawerActivity.addCaseTxt.setVisibility(View.GONE);
            NavigationDrawerActivity.search.setVisibility(View.GONE);
            if(mCommonBehav.isNetworkConnected(getActivity())){
                new CaseTypeTask().execute(new String[0]);
            }else{
                mCommonBehav.getAlertDialogSingleButton(
                        getString(R.string.network_connection));
            }

        }

        // The direction argument is ignored, so a pull from either edge runs the same page-loading
        // logic.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {

                loadRecyclerViewData();
            }
        });


        return view;
    }

    /**
     * Loads the next page for whichever request jsonObject last held. A list with fewer than 20
     * items is taken as complete, so the spinner is stopped and no request is sent.
     */
    private void loadRecyclerViewData() {
        mSwipeRefreshLayout.setRefreshing(true);

        if (case_status != null) {
            try {
                // The size counts every item collected so far. For example, a first page of 20
                // allows page 2, and after 20 + 5 = 25 items the check still passes and page 3 is
                // requested.
                if(mCaseStatusResultModelList == null || mCaseStatusResultModelList.size()<20){
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                pageNumber++;
                try {

                    // Only PAGE changes; all other search keys in jsonObject stay as they were
                    // last sent.
                    jsonObject.put("PAGE", pageNumber);
                    // Advocate mode pages through PullUpCaseStatusSearchTaskAdv, which posts to a
                    // different endpoint from the one used for the first page.
                    new PullUpCaseStatusSearchTaskAdv (jsonObject.toString()).execute(new String[0]);
                }catch (Exception e){
                    Log.d("TAG"," "+e);
                }
            } catch (Exception e) {
                Log.d("TAG"," "+e);
            }

        } else {
            // Search mode applies the same 20-item rule, then appends through
            // PullUpCustomizedCaseStatusSearchTask.
            if(mCaseStatusResultModelList == null || mCaseStatusResultModelList.size()<20){
                mSwipeRefreshLayout.setRefreshing(false);
                return;
            }
            pageNumber++;
            try {

                jsonObject.put("PAGE", pageNumber);
                new PullUpCustomizedCaseStatusSearchTask(jsonObject.toString()).execute(new String[0]);
            }catch (Exception e){
                Log.d("TAG"," "+e);
            }
        }
    }

    /**
     * Builds the drawer-search dialog with a case-type spinner, year spinner, case number and
     * party name. A successful search replaces the list with SearchCaseStatusSearchTaskAdv
     * results.
     */
    public void createDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.search_case_status_layout);
        casetype_Spinner = (Spinner) dialog.findViewById(R.id.casetype_Spinner);
        yearSpinner = (Spinner) dialog.findViewById(R.id.yearSpinner);
        // The dialog's layout reuses the partyNameEdit id, but this lookup is on the dialog, so it
        // binds a different EditText from the fragment's partyNameEdit field.
        partyNamedialogEdit = (EditText) dialog.findViewById(R.id.partyNameEdit);
        searchdialogBtn = (TextView) dialog.findViewById(R.id.searchdialogBtn);
        caseNumberEditText = (EditText) dialog.findViewById(R.id.caseNumberEditText);
        close = (TextView) dialog.findViewById(R.id.close);
        ArrayAdapter yearadapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, mYearsList);
        yearSpinner.setAdapter(yearadapter);
        // Runs CaseTypeTask again after casetype_Spinner has been bound, because showCaseTypes
        // only sets the dialog spinner's adapter when that field is non-null.
        if(mCommonBehav.isNetworkConnected(getActivity())){
            new CaseTypeTask().execute(new String[0]);
        }else{
            mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
        }
        searchdialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All four inputs are required and checked in order, with position 0 of each
                // spinner treated as unselected.
                if (casetype_Spinner.getSelectedItemPosition() == 0) {
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.select_case_type));
                } else if (caseNumberEditText.getText().toString().trim().length() == 0) {
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.enter_case_number));
                } else if (yearSpinner.getSelectedItemPosition() == 0) {
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.select_year));
                } else if (partyNamedialogEdit.getText().toString().trim().length() == 0) {
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.enter_party));
                } else {
                    try {
                        // A local object that shadows the field, so the dialog search does not
                        // change the request a later swipe re-sends.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("ADV_CODE", SharedPref.getUserId(getActivity()));
                        jsonObject.put("MOB", SharedPref.getUserMobile(getActivity()));
                        jsonObject.put("PAGE", 1);
                        // Case type is sent as the spinner's displayed text, not as a lookup in
                        // mCaseTypeModel.
                        jsonObject.put("CASE_TYPE", casetype_Spinner.getSelectedItem().toString().trim());
                        jsonObject.put("CASE_YEAR", yearSpinner.getSelectedItem().toString().trim());
                        jsonObject.put("CASE_NUMBER", caseNumberEditText.getText().toString().trim());
                        jsonObject.put("PARTY", partyNamedialogEdit.getText().toString().trim());
                        // The dialog is dismissed before the network check, so a missing
                        // connection shows its alert with the dialog already gone.
                        dialog.dismiss();
                        if(mCommonBehav.isNetworkConnected(getActivity())){
                            new SearchCaseStatusSearchTaskAdv(jsonObject.toString()).execute(new String[0]);
                        }else{
                            mCommonBehav.getAlertDialogSingleButton(
                                    getString(R.string.network_connection));
                        }

                    } catch (Exception e) {
                        Log.d("TAG", " " + e);
                    }
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Hides the drawer's shared button container whenever this fragment stops, so the buttons
     * shown in advocate mode don't stay on other screens. Any exception is only logged.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            NavigationDrawerActivity.buttoncontainer.setVisibility(View.GONE);
        } catch (Exception e) {
            Log.d("TAG", " " + e);
        }
    }


    /**
     * Fetches the case-type list with a GET, decrypts it, and rebuilds mCaseTypeModel together
     * with the spinner name list.
     */
    class CaseTypeTask extends AsyncTask {
        /**
         * Created when the task object is built, which needs getActivity() to be non-null at that
         * moment.
         */
        ProgressDialog progressDialog = new ProgressDialog(getActivity());

        public CaseTypeTask() {
            progressDialog.setMessage(getString(R.string.please_wait));
        }
        /**
         * A null response skips decryption and is returned as null.
         */
        protected String fetchCaseTypes(String... params) {
            String response = NetworkHelper.GET("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/caseType");
            if(response!=null){
                response = rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD");
            }

            return response;

        }

        /**
         * Both lists are cleared before the null check. A null result therefore leaves them empty
         * and keeps the spinners' previous adapters.
         */
        protected void showCaseTypes(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            mCaseNameList.clear();
            mCaseTypeModel.clear();
            if (result != null) {
                try {
                    JSONObject js = new JSONObject(result);
                    JSONArray jsonArray = js.getJSONArray("result");
                    // The placeholder is re-added at index 0 so that server entry i lands at index
                    // i + 1, matching spinner position i + 1.
                    mCaseTypeModel.add(new CaseTypeModel("",getString(R.string.select)));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        mCaseTypeModel.add(new CaseTypeModel(jsonObject.getString("CASE_DESC"), jsonObject.getString("CTYPE")));
                    }
                    // Builds the spinner's displayed strings from getCaseId() of each model, in
                    // the same order as mCaseTypeModel.
                    for (CaseTypeModel model : mCaseTypeModel) {
                        mCaseNameList.add(model.getCaseId().trim());
                    }
                    ArrayAdapter casespinnerAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, mCaseNameList);
                    casespinner1.setAdapter(casespinnerAdapter);
                    // One adapter is shared by the form spinner and, if the dialog has been
                    // opened, the dialog spinner.
                    if (casetype_Spinner != null)
                        casetype_Spinner.setAdapter(casespinnerAdapter);
                } catch (Exception e) {

                }
            }
        }


        /**
         * The raw AsyncTask passes Object[]. The cast holds because execute is always given a
         * String[] in this file, and the helper ignores the array anyway.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return fetchCaseTypes((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showCaseTypes((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
    }

    /**
     * Replaces the content with CaseHistoryDetailsFragment, passing the chosen case as a
     * Serializable under "DETAILS".
     */
    public void openCaseStatusDetails(CaseStatusResultModel caseModel) {
        try {
            fragment = new CaseHistoryDetailsFragment();
            fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            Bundle bundle=new Bundle();
            // NAVIGATE is "ADV" in advocate mode and the other literal in search mode, which tells
            // the details screen which origin the request came from.
            bundle.putString("NAVIGATE",case_status==null?"DAHSBOARD":"ADV");
            bundle.putSerializable("DETAILS",caseModel);
            fragment.setArguments(bundle);
            fragmentTransaction.addToBackStack("CaseHistoryDetailsFragment");
            fragmentTransaction.replace(R.id.content_frame, fragment);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Log.d("TAG", " " + e);
        }
    }

    /**
     * Loads the first page of the advocate's cases from the advocateAllCases endpoint. It replaces
     * the whole list and installs a new adapter.
     */
    class CaseStatusSearchTaskAdv extends AsyncTask {
        String requestJson;
        ProgressDialog progressDialog;

        public CaseStatusSearchTaskAdv(String requestJson) {
            this.requestJson = requestJson;
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(
                    getString(R.string.please_wait));
        }

        /**
         * The request body is encrypted before the POST; a null response is passed on as null
         * without decryption.
         */
        protected String fetchCaseStatus(String... params) {
            String response = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/advocateAllCases", new String(rnCryptorNative.encrypt(requestJson, "ENCRYPTION_PASSWORD")));
            return response == null ? null : rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD");

        }

        protected void showCaseStatus(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            // The old list is cleared and the current adapter notified before parsing, so the
            // screen shows no stale rows even if parsing then fails.
            mCaseStatusResultModelList.clear();
            if (recycler_view.getAdapter() != null) recycler_view.getAdapter().notifyDataSetChanged();
            CommomBehav.hideKeyboard(getActivity());
            try {
                JSONObject js = new JSONObject(result);
                // status is compared case-insensitively as a string, so "true" and "TRUE" both
                // count as success.
                if (js.getString("status").equalsIgnoreCase("true")) {
                    container.setVisibility(View.VISIBLE);
                    caseStatusTitleContainer.setVisibility(View.VISIBLE);
                    casestatusview.setVisibility(View.VISIBLE);
                    JSONArray jsonArray = js.getJSONArray("result");
                    // "extracase" is required: if it is missing, getJSONArray throws and the catch
                    // shows the technical-issue alert instead of any results.
                    JSONArray extraArray = js.getJSONArray("extracase");
                    if (extraArray.length() > 0) {
                        for (int i = 0; i < extraArray.length(); i++) {
                            // Entries from "extracase" come first in the list, ahead of the
                            // entries from "result".
                            CaseStatusResultModel listModel;
                            JSONObject extracase = extraArray.getJSONObject(i);
                            // The serial number is the position within its own array, so extra
                            // cases and regular cases each start again at 1.
                            listModel= new CaseStatusResultModel(
                                    String.valueOf(i + 1),
                                    extracase.getString("CASE_NO"),
                                    extracase.getString("PARTY"),
                                    extracase.getString("NEXT_DATE"),
                                    extracase.getString("COURT_NO")
                            );
                            // A missing L_STATUS defaults to "N". The registration fields are only
                            // set when present, so otherwise they keep whatever the model's
                            // constructor leaves.
                            if(extracase.has("L_STATUS"))
                                listModel.setL_STATUS(extracase.getString("L_STATUS"));
                            else
                                listModel.setL_STATUS("N");
                            if(extracase.has("REG_YR")){
                                listModel.setREG_YR(extracase.getString("REG_YR"));
                            }
                            if(extracase.has("CTYPE")){
                                listModel.setCTYPE(extracase.getString("CTYPE"));
                            }
                            if(extracase.has("REG_NO")){
                                listModel.setREG_NO(extracase.getString("REG_NO"));
                            }
                            mCaseStatusResultModelList.add(listModel);
                        }
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        CaseStatusResultModel listModel;
                        listModel=new CaseStatusResultModel(
                                String.valueOf(i + 1),
                                jsonObject.getString("CASE_NO"),
                                jsonObject.getString("PARTY"),
                                jsonObject.getString("NEXT_DATE"),
                                jsonObject.getString("COURT_NO")
                        );
                        // Regular entries must carry "type". Its absence throws and drops the
                        // whole response into the catch.
                        listModel.setType(jsonObject.getString("type"));
                        if(jsonObject.has("L_STATUS"))
                            listModel.setL_STATUS(jsonObject.getString("L_STATUS"));
                        else
                            listModel.setL_STATUS("N");

                        if(jsonObject.has("REG_YR"))
                            listModel.setREG_YR(jsonObject.getString("REG_YR"));

                        if(jsonObject.has("CTYPE"))
                            listModel.setCTYPE(jsonObject.getString("CTYPE"));
                        if(jsonObject.has("REG_NO")){
                            listModel.setREG_NO(jsonObject.getString("REG_NO"));
                        }
                        mCaseStatusResultModelList.add(listModel);
                    }

                    // A fresh adapter is stored in the field, so the pull-up task's notifications
                    // reach the adapter that is on screen.
                    caseStatusAdapter = new CaseStatusAdapter(getActivity(), CaseHistoryFragment.this, mCaseStatusResultModelList);
                    recycler_view.setAdapter(caseStatusAdapter);
                } else if (js.has("response")) {
                    mCommonBehav.getAlertDialogSingleButton(js.getString("response"));
                }
            } catch (Exception e) {
                mCommonBehav.getAlertDialogSingleButton(getString(R.string.some_technical_issue_occur));
                Log.d("TAG", " " + e);
            }
        }


        @Override
        protected Object doInBackground(Object[] params) {
            return fetchCaseStatus((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showCaseStatus((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
    }

    /**
     * Runs the drawer dialog's filtered search against the same endpoint as the advocate case
     * load. It tags each row as advocate-added or not.
     */
    class SearchCaseStatusSearchTaskAdv extends AsyncTask {
        String requestJson;
        ProgressDialog progressDialog;

        public SearchCaseStatusSearchTaskAdv(String requestJson) {
            this.requestJson = requestJson;
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(
                    getString(R.string.please_wait));
        }

        /**
         * Any exception during the POST or decryption is swallowed, and a null result becomes "".
         * The empty string then fails JSON parsing and shows the technical-issue alert.
         */
        protected String fetchSearchResults(String... params) {
            String response = null;
            try{
                response = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/advocateAllCases", new String(rnCryptorNative.encrypt(requestJson, "ENCRYPTION_PASSWORD")));
                response = rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD");
            }catch (Exception e){

            }
            if(response!=null){
                return response;
            }else {
                return "";
            }
        }

        protected void showSearchResults(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            mCaseStatusResultModelList.clear();
            if (recycler_view.getAdapter() != null) recycler_view.getAdapter().notifyDataSetChanged();
            CommomBehav.hideKeyboard(getActivity());
            try {
                JSONObject js = new JSONObject(result);
                if (js.getString("status").equalsIgnoreCase("true")) {
                    container.setVisibility(View.VISIBLE);
                    caseStatusTitleContainer.setVisibility(View.VISIBLE);
                    casestatusview.setVisibility(View.VISIBLE);
                    JSONArray jsonArray = js.getJSONArray("result");
                    JSONArray extraArray = js.getJSONArray("extracase");
                    if (extraArray.length() > 0) {
                        for (int i = 0; i < extraArray.length(); i++) {
                            CaseStatusResultModel model;
                            JSONObject extracaseJson = extraArray.getJSONObject(i);
                            model = new CaseStatusResultModel(
                                    String.valueOf(i + 1),
                                    extracaseJson.getString("CASE_NO"),
                                    extracaseJson.getString("PARTY"),
                                    extracaseJson.getString("NEXT_DATE"),
                                    extracaseJson.getString("COURT_NO")
                            );
                            // Rows from "extracase" are flagged as advocate-added, and rows from
                            // "result" are flagged false below.
                            model.setAdvocateAddedCase(true);
                            if(extracaseJson.has("L_STATUS"))
                                model.setL_STATUS(extracaseJson.getString("L_STATUS"));
                            else
                                model.setL_STATUS("N");
                            if(extracaseJson.has("REG_YR"))
                                model.setREG_YR(extracaseJson.getString("REG_YR"));
                            if(extracaseJson.has("CTYPE"))
                                model.setCTYPE(extracaseJson.getString("CTYPE"));
                            if(extracaseJson.has("REG_NO")){
                                model.setREG_NO(extracaseJson.getString("REG_NO"));
                            }
                            mCaseStatusResultModelList.add(model);
                        }
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        CaseStatusResultModel model;
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        model = new CaseStatusResultModel(
                                String.valueOf(i + 1),
                                jsonObject.getString("CASE_NO"),
                                jsonObject.getString("PARTY"),
                                jsonObject.getString("NEXT_DATE"),
                                jsonObject.getString("COURT_NO")
                        );
                        model.setAdvocateAddedCase(false);
                        if(jsonObject.has("L_STATUS"))
                            model.setL_STATUS(jsonObject.getString("L_STATUS"));
                        else
                            model.setL_STATUS("N");
                        if(jsonObject.has("REG_YR"))
                            model.setREG_YR(jsonObject.getString("REG_YR"));
                        if(jsonObject.has("CTYPE"))
                            model.setCTYPE(jsonObject.getString("CTYPE"));
                        if(jsonObject.has("REG_NO")){
                            model.setREG_NO(jsonObject.getString("REG_NO"));
                        }
                        mCaseStatusResultModelList.add(model);
                    }

                    // This adapter is a local variable, so the caseStatusAdapter field keeps
                    // whichever adapter it held before and pull-up notifications go to that one.
                    CaseStatusAdapter caseStatusAdapter = new CaseStatusAdapter(getActivity(), CaseHistoryFragment.this, mCaseStatusResultModelList);
                    recycler_view.setAdapter(caseStatusAdapter);
                } else {
                    mCommonBehav.getAlertDialogSingleButton(js.getString("response"));
                }
            } catch (Exception e) {
                mCommonBehav.getAlertDialogSingleButton(getString(R.string.some_technical_issue_occur));
                Log.d("TAG", " " + e);
            }
        }


        @Override
        protected Object doInBackground(Object[] params) {
            return fetchSearchResults((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showSearchResults((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
    }
    /**
     * Posts a request to the customised cause-list endpoint and rebinds the result list to a new
     * adapter on either status.
     */
    class CustomizedSearchTask extends AsyncTask {

        String requestJson;
        ProgressDialog progressDialog;

        public CustomizedSearchTask(String requestJson) {
            this.requestJson = requestJson;
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
        }

        /**
         * This body is sent as given, without the encryption the other tasks apply, and the
         * response is used without decryption.
         */
        protected String fetchCustomizedList(String... params) {
            return NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/customisedCauselist", requestJson);

        }

        protected void showCustomizedList(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            // Clears mCaseStatusModelList while the adapters below are built on
            // mCaseStatusResultModelList, which this task leaves unchanged.
            mCaseStatusModelList.clear();
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {

                        container.setVisibility(View.VISIBLE);
                        caseStatusTitleContainer.setVisibility(View.VISIBLE);
                        casestatusview.setVisibility(View.VISIBLE);
                        JSONArray jsonArray = jsonObject.getJSONArray("response");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonArray.getJSONObject(i);
                        }
                        // Both branches install a new adapter over the unchanged result list; a
                        // null result or a parse failure leaves the current adapter in place.
                        CaseStatusAdapter caseStatusAdapter = new CaseStatusAdapter(getActivity(), CaseHistoryFragment.this, mCaseStatusResultModelList);
                        recycler_view.setAdapter(caseStatusAdapter);
                    } else {
                        CaseStatusAdapter caseStatusAdapter = new CaseStatusAdapter(getActivity(), CaseHistoryFragment.this, mCaseStatusResultModelList);
                        recycler_view.setAdapter(caseStatusAdapter);
                    }
                } catch (Exception e) {

                }
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchCustomizedList((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showCustomizedList((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
    }

    /**
     * Entry point for removing a case: the caller supplies the complete request JSON, and the task
     * encrypts and posts it.
     */
    public void delete(String requestJson) {
        new DeleteTask(requestJson).execute(new String[0]);
    }

    /**
     * Posts a delete request and, on success, reloads the advocate's first page so the list
     * reflects the removal.
     */
    class DeleteTask extends AsyncTask {
        ProgressDialog progressDialog;
        String requestJson;

        public DeleteTask(String requestJson) {
            this.requestJson=requestJson;
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
        }

        /**
         * A null response is passed on as null; otherwise it is decrypted before parsing.
         */
        protected String requestDelete(String... params) {
            String response;
                response = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/deleteOtherCase", new String(rnCryptorNative.encrypt(requestJson, "ENCRYPTION_PASSWORD")));
            return response == null ? null : rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD");

        }

        protected void handleDeleteResult(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            CommomBehav.hideKeyboard(getActivity());
            try {
                JSONObject jsonObject = new JSONObject(result);
                // On success a new first-page request is built from SharedPref. It does not update
                // the jsonObject field, so later swipes still re-send the previous request.
                if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                    JSONObject jsonObject1=new JSONObject();
                    jsonObject1.put("ADV_CODE", SharedPref.getUserId(getActivity()));
                    jsonObject1.put("MOB", SharedPref.getUserMobile(getActivity()));
                    // Paging restarts, because the reloaded list replaces everything appended
                    // before.
                    pageNumber = 1;
                    jsonObject1.put("PAGE", 1);
                    if(mCommonBehav.isNetworkConnected(getActivity())){
                        new CaseStatusSearchTaskAdv (jsonObject1.toString()).execute(new String[0]);
                    }else{
                        mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
                    }
                } else {
                    mCommonBehav.getAlertDialogSingleButton(jsonObject.getString("response"));
                }
            } catch (Exception e) {
                Log.d("TAG", " " + e);
            }

        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestDelete((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleDeleteResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
    }

    /**
     * Runs a form search (case number, party name or advocate name) against the customised
     * case-status endpoint and replaces the list with the first page.
     */
    class CustomizedCaseStatusSearchTask extends AsyncTask {

        String requestJson;
        ProgressDialog progressDialog;

        public CustomizedCaseStatusSearchTask(String requestJson) {
            this.requestJson = requestJson;
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(
                    getString(R.string.please_wait));
        }

        /**
         * Encrypted like the advocate tasks, with a null response returned as null.
         */
        protected String fetchCustomizedCaseStatus(String... params) {
            String response = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/customisedCaseStatus", new String(rnCryptorNative.encrypt(requestJson, "ENCRYPTION_PASSWORD")));
            return response == null ? null : rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD");

        }

        protected void showCustomizedCaseStatus(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            // Clearing before parsing means a failed search leaves an empty list instead of the
            // previous results.
            mCaseStatusResultModelList.clear();
            if (recycler_view.getAdapter() != null) recycler_view.getAdapter().notifyDataSetChanged();
            CommomBehav.hideKeyboard(getActivity());
            try {
                JSONObject js = new JSONObject(result);
                if (js.getString("status").equalsIgnoreCase("true")) {
                    container.setVisibility(View.VISIBLE);
                    caseStatusTitleContainer.setVisibility(View.VISIBLE);
                    casestatusview.setVisibility(View.VISIBLE);
                    JSONArray jsonArray = js.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        CaseStatusResultModel model;
                        // The serial number restarts at 1 for each response, counting from the
                        // first entry of "result".
                        model=new CaseStatusResultModel(
                                String.valueOf(i + 1),
                                jsonObject.getString("CASE_NO"),
                                jsonObject.getString("PARTY"),
                                jsonObject.getString("NEXT_DATE"),
                                jsonObject.getString("COURT_NO")
                        );
                        // Here L_STATUS is required with no default. A missing key throws, and the
                        // catch only logs, leaving the rows added so far.
                        model.setL_STATUS(jsonObject.getString("L_STATUS"));
                        if(jsonObject.has("REG_YR")){
                            model.setREG_YR(jsonObject.getString("REG_YR"));
                        }
                        if(jsonObject.has("CTYPE")){
                            model.setCTYPE(jsonObject.getString("CTYPE"));
                        }
                        if(jsonObject.has("REG_NO")){
                            model.setREG_NO(jsonObject.getString("REG_NO"));
                        }
                        mCaseStatusResultModelList.add(model);
                    }
                    // Stored in the field so that PullUpCustomizedCaseStatusSearchTask notifies
                    // the adapter that is on screen.
                    caseStatusAdapter = new CaseStatusAdapter(getActivity(), CaseHistoryFragment.this, mCaseStatusResultModelList);
                    recycler_view.setAdapter(caseStatusAdapter);
                } else {
                    mCommonBehav.getAlertDialogSingleButton(js.getString("response"));
                }
            } catch (Exception e) {
                Log.d("TAG", " " + e);
            }
        }


        @Override
        protected Object doInBackground(Object[] params) {
            return fetchCustomizedCaseStatus((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showCustomizedCaseStatus((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
    }

    /**
     * Fetches the next page of the advocate's cases from the getAdvCaseStatus endpoint and appends
     * the rows to the existing list.
     */
    class PullUpCaseStatusSearchTaskAdv extends AsyncTask {
        String requestJson;

        public PullUpCaseStatusSearchTaskAdv(String requestJson) {
            this.requestJson = requestJson;
            // Configures the shared fragment-level dialog; outside taps won't dismiss it while
            // more items load.
            progress_dialog.setCanceledOnTouchOutside(false);
            progress_dialog.setMessage(getString(R.string.loading_more_items));
        }

        /**
         * A null response is passed on as null; otherwise it is decrypted before parsing.
         */
        protected String fetchMoreCaseStatus(String... params) {
            String response = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/getAdvCaseStatus", new String(rnCryptorNative.encrypt(requestJson, "ENCRYPTION_PASSWORD")));
            return response == null ? null : rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD");

        }

        /**
         * Appends instead of clearing, so earlier pages stay on screen, and the swipe indicator is
         * stopped on both the success and the exception paths.
         */
        protected void appendCaseStatus(String result) {
            super.onPostExecute(result);
            progress_dialog.cancel();
            CommomBehav.hideKeyboard(getActivity());
            try {
                JSONObject js = new JSONObject(result);
                if (js.getString("status").equalsIgnoreCase("true")) {
                    container.setVisibility(View.VISIBLE);
                    caseStatusTitleContainer.setVisibility(View.VISIBLE);
                    casestatusview.setVisibility(View.VISIBLE);
                    JSONArray jsonArray = js.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        CaseStatusResultModel model;
                        // Serial numbers restart at 1 for every page, so page 2's first row is
                        // numbered 1 again.
                        model = new CaseStatusResultModel(
                                String.valueOf(i + 1),
                                jsonObject.getString("CASE_NO"),
                                jsonObject.getString("PARTY"),
                                jsonObject.getString("NEXT_DATE"),
                                jsonObject.getString("COURT_NO")
                        );
                        // "type" is required for each row, while a missing L_STATUS defaults to
                        // "N" as in the first-page loader.
                        model.setType(jsonObject.getString("type"));
                        model.setL_STATUS(jsonObject.has("L_STATUS") ? jsonObject.getString("L_STATUS") : "N");
                        if(jsonObject.has("REG_YR"))
                            model.setREG_YR(jsonObject.getString("REG_YR"));
                        if(jsonObject.has("CTYPE"))
                            model.setCTYPE(jsonObject.getString("CTYPE"));
                        if(jsonObject.has("REG_NO")){
                            model.setREG_NO(jsonObject.getString("REG_NO"));
                        }

                        mCaseStatusResultModelList.add(model);
                    }
                    // Notifies the field adapter for all current items. Its count already includes
                    // the appended rows because it shares mCaseStatusResultModelList.
                    caseStatusAdapter.notifyItemRangeChanged(
                            0, caseStatusAdapter.getItemCount());
                }
                mSwipeRefreshLayout.setRefreshing(false);

            } catch (Exception e) {
                Log.d("TAG"," "+e);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }


        @Override
        protected Object doInBackground(Object[] params) {
            return fetchMoreCaseStatus((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            appendCaseStatus((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_dialog.show();
        }
    }
    /**
     * Fetches the next page of a form search from the customised case-status endpoint and appends
     * it to the current list.
     */
    class PullUpCustomizedCaseStatusSearchTask extends AsyncTask {
        String requestJson;

        public PullUpCustomizedCaseStatusSearchTask(String requestJson) {
            this.requestJson = requestJson;
            progress_dialog.setCanceledOnTouchOutside(false);
            progress_dialog.setMessage(getString(R.string.loading_more_items));
        }

        protected String fetchMoreCustomizedCaseStatus(String... params) {
            // Decryption is skipped when the POST returns null, so a null result reaches the
            // parser unchanged.
            String response = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/customisedCaseStatus", new String(rnCryptorNative.encrypt(requestJson, "ENCRYPTION_PASSWORD")));
            if(response!=null){
                response = rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD");
            }
            return response;

        }

        /**
         * Like appendCaseStatus, this appends rows instead of clearing them and uses the shared
         * progress_dialog.
         */
        protected void appendCustomizedCaseStatus(String result) {
            super.onPostExecute(result);
            progress_dialog.cancel();
            CommomBehav.hideKeyboard(getActivity());
            try {
                JSONObject js = new JSONObject(result);
                if (js.getString("status").equalsIgnoreCase("true")) {
                    container.setVisibility(View.VISIBLE);
                    caseStatusTitleContainer.setVisibility(View.VISIBLE);
                    casestatusview.setVisibility(View.VISIBLE);
                    JSONArray jsonArray = js.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        CaseStatusResultModel model;
                        model = new CaseStatusResultModel(
                                String.valueOf(i + 1),
                                jsonObject.getString("CASE_NO"),
                                jsonObject.getString("PARTY"),
                                jsonObject.getString("NEXT_DATE"),
                                jsonObject.getString("COURT_NO")
                        );
                        // L_STATUS is required here as in the first-page form search; a missing
                        // key throws and the catch only logs.
                        model.setL_STATUS(jsonObject.getString("L_STATUS"));
                        if(jsonObject.has("REG_YR")){
                            model.setREG_YR(jsonObject.getString("REG_YR"));
                        }
                        if(jsonObject.has("CTYPE")){
                            model.setCTYPE(jsonObject.getString("CTYPE"));
                        }
                        if(jsonObject.has("REG_NO")){
                            model.setREG_NO(jsonObject.getString("REG_NO"));
                        }
                        mCaseStatusResultModelList.add(model);
                    }
                    // Notifies only when an adapter exists, for example when this page follows a
                    // first page loaded by CustomizedCaseStatusSearchTask.
                    if(caseStatusAdapter!=null&&mCaseStatusResultModelList!=null)
                    caseStatusAdapter.notifyItemRangeChanged(
                            0, caseStatusAdapter.getItemCount());
                }
                // The swipe indicator is stopped here in the try block, whether or not the status
                // was true.
                mSwipeRefreshLayout.setRefreshing(false);

            } catch (Exception e) {
                Log.d("TAG"," "+e);
            }
        }


        @Override
        protected Object doInBackground(Object[] params) {
            return fetchMoreCustomizedCaseStatus((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            appendCustomizedCaseStatus((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_dialog.show();
        }
    }
}
