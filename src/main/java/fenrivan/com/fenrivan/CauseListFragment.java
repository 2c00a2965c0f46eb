/*
 * Shows court cause lists in two modes, plus an advocate-only mode, fetching every page from an
 * encrypted web service. onCreateView wires the views, and a radio group switches between a
 * customized search and a list of cause-list PDFs; in the customized search a category spinner
 * decides which query fields are shown and sent, and the PDF list loads as soon as that mode is
 * picked. When the fragment arguments carry a "cause_list" string, the search box is swapped for
 * one date picker and rows come from the advocate cause-list endpoint. Each AsyncTask encrypts a
 * JSON body, posts it, decrypts the reply and fills a list behind a RecyclerView adapter, while
 * the pull-up variants append the next page when a SwipyRefreshLayout is pulled. The shared
 * jsonObject keeps the last request body so that paging can resend it with only PAGE changed.
 */
package fenrivan.com.fenrivan;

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

import fenrivan.com.fenrivan.adapters.CauseListPdfAdapter;
import fenrivan.com.fenrivan.adapters.CustomizedPDfAdapter;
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
 * Fragment holding all cause-list state; its inner AsyncTask classes are non-static, so they read
 * and write these fields directly and must be created while the fragment is attached, because
 * their constructors call getActivity() and getString().
 */
public class CauseListFragment extends Fragment {
    FragmentTransaction fragmentTransaction;
    CustomizedPDfAdapter customizedAdapter;
    CauseListPdfAdapter pdfAdapter;
    /**
     * Advocate cause-list date in year-month-day order, built by the advocate submit button and
     * sent again as START_DATE on every advocate page request.
     */
    String startDate;
    private View customized_view, pdf_header_view;
    private Spinner category_spinner, advocate_spinner, judge_name_spinner;
    private LinearLayout advocateCauseListDateLayout, customized_data_layout, pdf_header, fromdate_todatecontainer,
            advocate_layout, courtno_layout, advocate_submit_button, pdf_data_layout, advocate_from_date_layout, exact_advocate_layout,
            searchBoxLayout;
    private LinearLayout text_container;
    private Button back_button;
    private MyTextViewMedium advocateDateTextView;
    private TextView searchBtn;
    private EditText advocate_edittext, courtno_edittext, exact_advocate_edittext;
    private RadioGroup radiogrp;
    /**
     * Current mode of the radio group: "1" for the customized search and "2" for the PDF list. It
     * is compared with equalsIgnoreCase, so only these two literal values matter.
     */
    private String customized_pdf = "1";
    private RelativeLayout customized_spinner_container, advocate_container, judge_name_container, from_date_layout, to_date_layout;
    private SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
    private MyTextViewMedium fromDateTextView, toDateTextView;
    private RecyclerView recycler_view, pdf_recycler_view;
    private Fragment fragment;
    /**
     * Request body shared by the search button, the radio group, the advocate tasks and
     * loadRecyclerViewData. A new search replaces it, while paging only overwrites its PAGE (and,
     * for advocates, START_DATE) key, so every other key of the last search is sent again.
     */
    private JSONObject jsonObject;
    private ArrayList<CaseStatusModel> mCustomizedDataList;
    private ArrayList<CaseStatusPdfModel> mCauseListPdfModelList;
    private ProgressDialog progress_dialog;
    /**
     * Records which date field opened the shared date picker ("from", "to" or "advocate"), so the
     * single date-change callback knows which text view and strings to update.
     */
    private String item_clicked = "";
    /**
     * Picked date strings as returned by the date picker. The search branches read the date back
     * from fromDateTextView, and the advocate submit button only uses mAdvocateDateStr to test
     * whether a date was picked at all.
     */
    private String mFromDate = "", mToDate = "", mFromDateStr = "", mToDateStr = "", mAdvocateDate = "", mAdvocateDateStr = "";
    /**
     * One DatePickerFragment serves all three date fields; item_clicked is set right before each
     * show() so the callback can tell them apart.
     */
    private DatePickerFragment datePicker;
    private RNCryptorNative rnCryptorNative;
    private CommomBehav mCommonBehav;
    private ArrayList<PurposeModel> mJudgeList;
    private ArrayList<String> mJudgeNamesList;
    private SwipyRefreshLayout mSwipeRefreshLayout, mPdfSwipeRefreshLayout;
    /**
     * Separate page counters for the customized search, the PDF list and the advocate list. Each
     * starts at 1, is reset by its own search action, and is incremented by loadRecyclerViewData
     * before a pull-up request.
     */
    private int pageNumber = 1, pdfpageNumber = 1, pageNumberAdv = 1;
    private Bundle arguments;
    /**
     * Non-null only when the arguments hold a "cause_list" string. It switches the layout, the
     * paging branch, the back target and the endpoint used by the search tasks into advocate mode.
     */
    private String causelistkey;
    private JSONObject jsonObject1;

    /**
     * Pull-up handler shared by both refresh layouts. It picks the advocate, PDF or customized
     * branch, bumps that branch's page counter, writes it into jsonObject and starts the matching
     * pull-up task. When fewer than 20 rows are loaded, it just stops the spinner.
     */
    private void loadRecyclerViewData() {

        // Advocate mode is tested before the radio mode, so in advocate mode the PDF and
        // customized branches are never reached, whatever customized_pdf holds.
        if (causelistkey != null) {

            // Twenty rows is treated as a full page: a shorter first page means there is nothing
            // more to fetch. The test is on all rows loaded so far, so after 20 rows from page 1
            // and 5 from page 2 the list holds 25 and the next pull still asks for page 3.
            if (mCustomizedDataList != null && mCustomizedDataList.size() >= 20) {
                pageNumberAdv++;
                try {
                    // PAGE and START_DATE are put into the shared object here, but the advocate
                    // pull-up task rebuilds the body itself from pageNumberAdv and startDate. The
                    // counter must be incremented before the task starts so that the rebuilt body
                    // carries the new page.
                    jsonObject.put("PAGE", pageNumberAdv);
                    jsonObject.put("START_DATE", startDate);
                    new PullUpCustomizedSearchTaskAdv(jsonObject.toString()).execute(new String[0]);
                } catch (Exception e) {
                    // Only the JSONException from put() can reach this; the task is then not
                    // started and the refresh spinner keeps running until the next pull.
                    Log.d("TAG", " " + e);

                }
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        } else if (customized_pdf.equalsIgnoreCase("2")) {
            // PDF paging follows the same 20-row rule, applied to the PDF model list instead of
            // the customized list.
            if (mCauseListPdfModelList != null && mCauseListPdfModelList.size() >= 20) {
                mPdfSwipeRefreshLayout.setRefreshing(true);
                pdfpageNumber++;
                try {
                    // Only PAGE changes, so the filters of the last PDF request are resent with
                    // the next page number, for example page 1 becoming 2 on the first pull.
                    jsonObject.put("PAGE", pdfpageNumber);

                    new PullUpGetPdfCauseList(jsonObject.toString()).execute(new String[0]);
                } catch (Exception e) {
                    Log.d("TAG", " " + e);

                }
            } else {
                mPdfSwipeRefreshLayout.setRefreshing(false);
            }

        } else {
            // Customized search paging: jsonObject still holds the SEARCH_KEY, dates and
            // SEARCH_VALUE built by the search button, so only PAGE needs updating.
            if (mCustomizedDataList != null && mCustomizedDataList.size() >= 20) {
                mSwipeRefreshLayout.setRefreshing(true);
                pageNumber++;
                try {
                    jsonObject.put("PAGE", pageNumber);

                    new PullUpCustomizedSearchTask(jsonObject.toString()).execute(new String[0]);
                } catch (Exception e) {
                    Log.d("TAG", " " + e);

                }
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
            }

        }
    }

    /**
     * Inflates the layout, looks up every view, sets up both lists and attaches all listeners. The
     * lists are created here before any listener can start a task, so the tasks can clear and fill
     * them without null checks.
     */
    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.cause_list_fragment_layout, container, false);
        // One RNCryptor instance is shared by every task for encrypting request bodies and
        // decrypting replies.
        rnCryptorNative = new RNCryptorNative();
        progress_dialog = new ProgressDialog(getActivity());
        arguments = getArguments();
        mJudgeList = new ArrayList<>();
        mJudgeNamesList = new ArrayList<>();
        // Index 0 of the judge list is a placeholder with an empty code, so spinner position 0
        // means nothing chosen and JudgeNamesTask re-adds it every time it rebuilds the list.
        mJudgeList.add(new PurposeModel(getString(R.string.select), ""));
        searchBoxLayout = (LinearLayout) rootView.findViewById(R.id.searchBoxLayout);
        advocate_from_date_layout = (LinearLayout) rootView.findViewById(R.id.advocate_from_date_layout);
        advocate_submit_button = (LinearLayout) rootView.findViewById(R.id.advocate_submit_button);
        advocateCauseListDateLayout = (LinearLayout) rootView.findViewById(R.id.advocateCauseListDateLayout);
        advocateDateTextView = (MyTextViewMedium) rootView.findViewById(R.id.advocateDateTextView);
        mCustomizedDataList = new ArrayList<>();
        // The "cause_list" argument is optional; without arguments the fragment stays in the
        // normal search mode.
        if (arguments != null) {
            causelistkey = arguments.getString("cause_list");
        }
        // Advocate mode hides the search box and shows only the advocate date row; otherwise the
        // reverse.
        if (causelistkey != null) {
            searchBoxLayout.setVisibility(View.GONE);
            advocateCauseListDateLayout.setVisibility(View.VISIBLE);

        } else {
            searchBoxLayout.setVisibility(View.VISIBLE);
            advocateCauseListDateLayout.setVisibility(View.GONE);

        }
        exact_advocate_layout = (LinearLayout) rootView.findViewById(R.id.exact_advocate_layout);
        exact_advocate_edittext = (EditText) rootView.findViewById(R.id.exact_advocate_edittext);
        pdf_header = (LinearLayout) rootView.findViewById(R.id.pdf_header);
        pdf_header_view = rootView.findViewById(R.id.pdf_header_view);
        customized_data_layout = (LinearLayout) rootView.findViewById(R.id.customized_data_layout);
        customized_view = rootView.findViewById(R.id.customized_view);
        advocate_edittext = (EditText) rootView.findViewById(R.id.advocate_edittext);
        courtno_edittext = (EditText) rootView.findViewById(R.id.courtno_edittext);
        pdf_recycler_view = (RecyclerView) rootView.findViewById(R.id.pdf_recycler_view);
        recycler_view = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        mCommonBehav = new CommomBehav(getActivity());
        fromdate_todatecontainer = (LinearLayout) rootView.findViewById(R.id.fromdate_todatecontainer);
        advocate_layout = (LinearLayout) rootView.findViewById(R.id.advocate_layout);
        judge_name_container = (RelativeLayout) rootView.findViewById(R.id.judge_name_container);
        courtno_layout = (LinearLayout) rootView.findViewById(R.id.courtno_layout);
        category_spinner = (Spinner) rootView.findViewById(R.id.category_spinner);
        advocate_container = (RelativeLayout) rootView.findViewById(R.id.advocate_container);
        advocate_spinner = (Spinner) rootView.findViewById(R.id.advocate_spinner);
        judge_name_spinner = (Spinner) rootView.findViewById(R.id.judge_name_spinner);
        mCauseListPdfModelList = new ArrayList<>();
        // Title and the add-case control are static views on NavigationDrawerActivity, changed
        // directly from here on every view creation.
        NavigationDrawerActivity.title.setText(getString(R.string.cause_list));
        NavigationDrawerActivity.addCaseTxt.setVisibility(View.GONE);
        datePicker = new DatePickerFragment();
        searchBtn = (TextView) rootView.findViewById(R.id.searchBtn);
        back_button = (Button) rootView.findViewById(R.id.back_button);
        radiogrp = (RadioGroup) rootView.findViewById(R.id.radiogrp);
        customized_spinner_container = (RelativeLayout) rootView.findViewById(R.id.customized_spinner_container);
        customized_data_layout = (LinearLayout) rootView.findViewById(R.id.customized_data_layout);
        pdf_data_layout = (LinearLayout) rootView.findViewById(R.id.pdf_data_layout);
        from_date_layout = (RelativeLayout) rootView.findViewById(R.id.from_date_layout);
        to_date_layout = (RelativeLayout) rootView.findViewById(R.id.to_date_layout);
        // The to-date field is only shown in PDF mode, which the radio group turns on.
        to_date_layout.setVisibility(View.GONE);
        fromDateTextView = (MyTextViewMedium) rootView.findViewById(R.id.fromDateTextView);
        toDateTextView = (MyTextViewMedium) rootView.findViewById(R.id.toDateTextView);
        // This placeholder text doubles as the "no date picked" marker: the search branches
        // compare the text view against the same resource to decide whether to ask for a date.
        fromDateTextView.setText(getString(R.string.cause_list_date_small));

        //recycler view for pdf
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);

        pdf_recycler_view.setLayoutManager(mLayoutManager);
        pdf_recycler_view.setItemAnimator(new DefaultItemAnimator());
        // Divider drawn between PDF rows using the horizontal_divider drawable.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(
                pdf_recycler_view.getContext(), DividerItemDecoration.VERTICAL
        );
        itemDecoration.setDrawable(
                ContextCompat.getDrawable(getActivity(), R.drawable.horizontal_divider)
        );
        pdf_recycler_view.addItemDecoration(itemDecoration);

        //recycler view for customized results
        GridLayoutManager mLayoutManager1 = new GridLayoutManager(getActivity(), 1);

        recycler_view.setLayoutManager(mLayoutManager1);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration itemDecoration1 = new DividerItemDecoration(
                recycler_view.getContext(), DividerItemDecoration.VERTICAL
        );
        itemDecoration.setDrawable(
                ContextCompat.getDrawable(getActivity(), R.drawable.horizontal_divider)
        );
        recycler_view.addItemDecoration(itemDecoration1);
        mSwipeRefreshLayout = (SwipyRefreshLayout) rootView.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);

        mPdfSwipeRefreshLayout = (SwipyRefreshLayout) rootView.findViewById(R.id.swipe_container1);
        mPdfSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        // Both refresh layouts call the same loader, which decides what to fetch from causelistkey
        // and customized_pdf rather than from which layout was pulled; the direction argument is
        // ignored.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                loadRecyclerViewData();
            }
        });

        mPdfSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                loadRecyclerViewData();
            }
        });
        // Each date row sets item_clicked before showing the shared picker, which is shown through
        // the activity's framework fragment manager.
        from_date_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item_clicked = "from";

                datePicker.show(getActivity().getFragmentManager(), "datePicker");
            }
        });
        to_date_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item_clicked = "to";

                datePicker.show(getActivity().getFragmentManager(), "datePicker");
            }
        });
        advocate_from_date_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item_clicked = "advocate";
                datePicker.show(getActivity().getFragmentManager(), "datePicker");
            }
        });
        // Advocate search: needs a picked date, converts it to year-month-day, resets advocate
        // paging to page 1 and starts the first advocate request.
        advocate_submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mAdvocateDateStr is empty until the picker reports a date for the "advocate"
                // field, so this catches a press made before any date was chosen.
                if (mAdvocateDateStr.trim().length() == 0) {

                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.please_select_date));

                } else {

                    String advocateDateString = advocateDateTextView.getText().toString().trim();
                    // The shown date is split on dashes and its three parts reversed, for example
                    // "05-03-2019" becomes "2019-03-05". This needs the text to have at least
                    // three dash-separated parts, which holds once a date has been picked.
                    String splittedDate[] = advocateDateString.split("-");
                    startDate = splittedDate[2] + "-" + splittedDate[1] + "-" + splittedDate[0];
                    pageNumberAdv = 1;
                    if (mCommonBehav.isNetworkConnected(getActivity())) {
                        // In advocate mode the task ignores this string and builds its own body
                        // from the stored user id, mobile, pageNumberAdv and startDate.
                        new CustomizedSearchTaskAdv(startDate).execute(new String[0]);
                    } else {
                        mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
                    }

                }
            }
        });


        datePicker.getTodayDate();
        // One callback handles all three date fields, routed by item_clicked. Each branch stores
        // the picker's date string and shows it in the matching text view; an unknown item_clicked
        // value changes nothing.
        datePicker.setOnDateChangeListener(new DateChangeCallbackInterface() {

            @Override
            public void dateChangeCallback() {
                if (item_clicked.equalsIgnoreCase("from")) {
                    mFromDate = datePicker.setDate();
                    fromDateTextView.setText(datePicker.setDate());
                    mFromDateStr = datePicker.setDate();
                } else if (item_clicked.equalsIgnoreCase("to")) {
                    mToDate = datePicker.setDate();
                    mToDateStr = datePicker.setDate();
                    toDateTextView.setText(datePicker.setDate());
                } else if (item_clicked.equalsIgnoreCase("advocate")) {
                    mAdvocateDate = datePicker.setDate();
                    mAdvocateDateStr = datePicker.setDate();
                    advocateDateTextView.setText(datePicker.setDate());
                }

            }
        });
        fromDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Search button: resets both page counters, then either reloads the PDF list or checks the
        // category inputs and starts a customized search with a fresh body.
        searchBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pageNumber = 1;
                        pdfpageNumber = 1;

                        // In PDF mode the existing jsonObject is reused, so keys left from an
                        // earlier customized search travel with the PDF request too; only PAGE is
                        // reset to 1.
                        if (customized_pdf.equalsIgnoreCase("2")) {
                            //hit pdf api

                            try {
                                if (jsonObject == null) {
                                    jsonObject = new JSONObject();
                                }
                                jsonObject.put("PAGE", pdfpageNumber);

                                if (mCommonBehav.isNetworkConnected(getActivity())) {
                                            new GetPdfCauseList(jsonObject.toString()).execute(new String[0]);

                                } else {
                                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
                                }
                            } catch (Exception e) {

                            }

                        } else {

                            try {

                                // Position 0 of the category spinner is a prompt, so a search is
                                // refused until a real category is chosen.
                                if (category_spinner.getSelectedItemPosition() == 0) {

                                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.please_select_search_category));

                                } else if (category_spinner.getSelectedItem().toString().equalsIgnoreCase("Exact")) {

                                    if (exact_advocate_edittext.getText().toString().trim().length() == 0) {

                                        mCommonBehav.getAlertDialogSingleButton(getString(R.string.please_enter_advocate));

                                    } else if (fromDateTextView.getText().toString().equalsIgnoreCase(getString(R.string.cause_list_date_small))) {

                                        CommomBehav commomBehav = new CommomBehav(getActivity());
                                        commomBehav.getAlertDialogSingleButton(getString(R.string.enter_cause_list_date));

                                    } else {
                                        // Same dash split and reversal as the advocate date:
                                        // "12-11-2020" is sent as START_DATE "2020-11-12". A text
                                        // with fewer than three parts throws and ends in the outer
                                        // catch, which only logs it.
                                        String dateString = fromDateTextView.getText().toString().trim();
                                        String splittedDate[] = dateString.split("-");
                                        String fromDateFinal = splittedDate[2] + "-" + splittedDate[1] + "-" + splittedDate[0];
                                        // A fresh object drops every key of the previous search,
                                        // so the PDF or other-category keys are not carried over.
                                        // END_DATE is sent empty because only one date is picked
                                        // in this mode.
                                        jsonObject = new JSONObject();
                                        jsonObject.put("SEARCH_KEY", "Exact");
                                        jsonObject.put("START_DATE", fromDateFinal);
                                        jsonObject.put("END_DATE", "");
                                        jsonObject.put("SEARCH_VALUE", exact_advocate_edittext.getText().toString().trim());
                                        // pageNumber was just reset to 1, so each new search
                                        // starts from the first page and clears paging progress.
                                        jsonObject.put("PAGE", pageNumber);

                                        if (mCommonBehav.isNetworkConnected(getActivity())) {
                                            new CustomizedSearchTask(jsonObject.toString()).execute(new String[0]);
                                        } else {
                                            mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
                                        }
                                    }

                                } else if (category_spinner.getSelectedItem().toString().equalsIgnoreCase("SubString(Advocate Name)")) {

                                    if (advocate_edittext.getText().toString().trim().length() == 0) {

                                        mCommonBehav.getAlertDialogSingleButton(getString(R.string.please_enter_advocate_name));

                                    } else if (fromDateTextView.getText().toString().equalsIgnoreCase("Cause list Date")) {

                                        CommomBehav commomBehav = new CommomBehav(getActivity());
                                        commomBehav.getAlertDialogSingleButton(getString(R.string.enter_cause_list_date));

                                    } else {
                                        String dateString = fromDateTextView.getText().toString().trim();
                                        String splittedDate[] = dateString.split("-");
                                        String fromDateFinal = splittedDate[2] + "-" + splittedDate[1] + "-" + splittedDate[0];
                                        jsonObject = new JSONObject();
                                        // The key is sent as "Substring(Advocate Name)", which
                                        // differs in case and wording from the spinner entry it
                                        // was matched against.
                                        jsonObject.put("SEARCH_KEY", "Substring(Advocate " + "Name)");
                                        jsonObject.put("START_DATE", fromDateFinal);
                                        jsonObject.put("END_DATE", "");
                                        jsonObject.put("SEARCH_VALUE", advocate_edittext.getText().toString().trim());
                                        jsonObject.put("PAGE", pageNumber);

                                        if (mCommonBehav.isNetworkConnected(getActivity())) {
                                            new CustomizedSearchTask(jsonObject.toString()).execute(new String[0]);
                                        } else {
                                            mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
                                        }
                                    }
                                } else if (category_spinner.getSelectedItem().toString().trim().equalsIgnoreCase("Court No.(Number only)")) {
                                    // Court number category: the value is sent as typed, after
                                    // trimming, with no check that it is numeric.
                                    if (courtno_edittext.getText().toString().trim().length() == 0) {

                                        mCommonBehav.getAlertDialogSingleButton(getString(R.string.please_enter_court_no));

                                    } else if (fromDateTextView.getText().toString().equalsIgnoreCase(getString(R.string.cause_list_date_small))) {

                                        CommomBehav commomBehav = new CommomBehav(getActivity());
                                        commomBehav.getAlertDialogSingleButton(getString(R.string.enter_cause_list_date));

                                    } else {
                                        String dateString = fromDateTextView.getText().toString().trim();
                                        String splittedDate[] = dateString.split("-");
                                        String fromDateFinal = splittedDate[2] + "-" + splittedDate[1] + "-" + splittedDate[0];
                                        jsonObject = new JSONObject();
                                        // The key sent is "Court No(Number Only)", spelled
                                        // differently from the spinner text "Court No.(Number
                                        // only)".
                                        jsonObject.put("SEARCH_KEY", "Court No(Number Only)");
                                        jsonObject.put("START_DATE", fromDateFinal);
                                        jsonObject.put("END_DATE", "");
                                        jsonObject.put("SEARCH_VALUE", courtno_edittext.getText().toString().trim());
                                        jsonObject.put("PAGE", pageNumber);

                                        if (mCommonBehav.isNetworkConnected(getActivity())) {
                                            new CustomizedSearchTask(jsonObject.toString()).execute(new String[0]);
                                        } else {
                                            mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
                                        }
                                    }

                                } else if (category_spinner.getSelectedItem().toString().trim().equalsIgnoreCase("Judge Wise")) {

                                    // Judge position 0 is the placeholder added in onCreateView
                                    // and JudgeNamesTask, so it counts as no judge chosen.
                                    if (judge_name_spinner.getSelectedItemPosition() == 0) {

                                        mCommonBehav.getAlertDialogSingleButton(getString(R.string.please_select_judge));

                                    } else if (fromDateTextView.getText().toString().equalsIgnoreCase(getString(R.string.cause_list_date_small))) {

                                        CommomBehav commomBehav = new CommomBehav(getActivity());
                                        commomBehav.getAlertDialogSingleButton(getString(R.string.enter_cause_list_date));

                                    } else {
                                        String dateString = fromDateTextView.getText().toString().trim();
                                        String splittedDate[] = dateString.split("-");
                                        String fromDateFinal = splittedDate[2] + "-" + splittedDate[1] + "-" + splittedDate[0];
                                        jsonObject = new JSONObject();
                                        jsonObject.put("SEARCH_KEY", "Judge Wise");
                                        jsonObject.put("START_DATE", fromDateFinal);
                                        jsonObject.put("END_DATE", "");
                                        // The spinner's position indexes straight into mJudgeList
                                        // because mJudgeNamesList was built from it in the same
                                        // order; for example position 2 sends the JUDGE_CODE of
                                        // the second judge in the service's reply.
                                        jsonObject.put("SEARCH_VALUE", mJudgeList.get(judge_name_spinner.getSelectedItemPosition()).getPurposeId());
                                        jsonObject.put("PAGE", pageNumber);

                                        if (mCommonBehav.isNetworkConnected(getActivity())) {
                                            new CustomizedSearchTask(jsonObject.toString()).execute(new String[0]);
                                        } else {
                                            mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
                                        }
                                    }

                                } else if (category_spinner.getSelectedItem().toString().trim().equalsIgnoreCase("Full Causelist")) {
                                    if (fromDateTextView.getText().toString().equalsIgnoreCase(getString(R.string.cause_list_date_small))) {

                                        CommomBehav commomBehav = new CommomBehav(getActivity());
                                        commomBehav.getAlertDialogSingleButton(getString(R.string.enter_cause_list_date));

                                    } else {
                                        String dateString = fromDateTextView.getText().toString().trim();
                                        String splittedDate[] = dateString.split("-");
                                        String fromDateFinal = splittedDate[2] + "-" + splittedDate[1] + "-" + splittedDate[0];
                                        jsonObject = new JSONObject();
                                        // Full cause list needs only the date, so no SEARCH_VALUE
                                        // key is sent.
                                        jsonObject.put("SEARCH_KEY", "Full Causelist");
                                        jsonObject.put("START_DATE", fromDateFinal);
                                        jsonObject.put("END_DATE", "");
                                        jsonObject.put("PAGE", pageNumber);

                                        if (mCommonBehav.isNetworkConnected(getActivity())) {
                                            new CustomizedSearchTask(jsonObject.toString()).execute(new String[0]);
                                        } else {
                                            mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
                                        }
                                    }
                                }


                            } catch (Exception e) {
                                Log.d("TAG", " " + e);
                            }
                        }

                    }
                });

        // Back goes to the advocate diary in advocate mode and to the dashboard otherwise, by
        // replacing the content frame.
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (causelistkey != null) {
                    fragment = new AdvocateDiaryFragment();
                } else {
                    fragment = new DashBoardFragment();
                }
                fragmentTransaction = getActivity().getSupportFragmentManager().
                        beginTransaction();
                // The replaced fragment goes on the back stack, so the system back button returns
                // to this cause list.
                fragmentTransaction.addToBackStack("DashBoardFragment");
                fragmentTransaction.replace(R.id.
                        content_frame, fragment);

                // commitAllowingStateLoss lets the commit go through even after the activity has
                // saved its state, instead of throwing.
                fragmentTransaction.commitAllowingStateLoss();
            }
        });
        // Switches between the customized search ("1") and the PDF list ("2"), showing and hiding
        // the matching views and updating the mode used by search and paging.
        radiogrp.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.customizedbtn) {
                            customized_pdf = "1";
                            // Restoring the placeholder text re-arms the "date not picked" check
                            // in the search branches after PDF mode had changed the label.
                            fromDateTextView.setText(getString(R.string.cause_list_date_small));
                            customized_spinner_container.setVisibility(View.VISIBLE);
                            // Customized results stay hidden until a search task shows them again.
                            customized_data_layout.setVisibility(View.GONE);
                            customized_view.setVisibility(View.GONE);
                            pdf_data_layout.setVisibility(View.GONE);
                            fromdate_todatecontainer.setVisibility(View.GONE);
                            to_date_layout.setVisibility(View.GONE);
                            searchBtn.setVisibility(View.VISIBLE);

                        } else if (checkedId == R.id.pdfrdbtn) {
                            // PDF mode hides the search button and every customized input, and
                            // loads the PDF list at once without waiting for a search.
                            searchBtn.setVisibility(View.GONE);
                            customized_pdf = "2";
                            // The first date row is relabelled for PDF mode, and the to-date row
                            // is shown next to it.
                            fromDateTextView.setText(getString(R.string.from_date));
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
                            //call pdf api

                            try {

                                // jsonObject may still hold a customized search body; it is reused
                                // with PAGE set to the current pdfpageNumber, which is not reset
                                // here, so this may ask for a later page than 1.
                                if (jsonObject == null) {
                                    jsonObject = new JSONObject();
                                }
                                jsonObject.put("PAGE", pdfpageNumber);

                                if (mCommonBehav.isNetworkConnected(getActivity())) {
                                            new GetPdfCauseList(jsonObject.toString()).execute(new String[0]);
                                } else {
                                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                }
        );


        // Shows only the input row that belongs to the chosen category and clears any earlier
        // results. Position 0 does nothing.
        category_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 1 shows the exact advocate field.
                if (position == 1) {

                    exact_advocate_layout.setVisibility(View.VISIBLE);
                    fromdate_todatecontainer.setVisibility(View.GONE);
                    advocate_layout.setVisibility(View.GONE);
                    courtno_layout.setVisibility(View.GONE);
                    judge_name_container.setVisibility(View.GONE);
                    // The date row is hidden and then shown again a few lines apart, so it ends
                    // visible for every category from 1 to 5.
                    fromdate_todatecontainer.setVisibility(View.VISIBLE);
                    // These early returns only skip clearing the results; the visibility changes
                    // above have already been applied.
                    if (mCustomizedDataList == null) {
                        return;
                    }
                    mCustomizedDataList.clear();
                    if (customizedAdapter == null) {
                        return;
                    }
                    customizedAdapter.notifyDataSetChanged();

                } else if (position == 2) {

                    exact_advocate_layout.setVisibility(View.GONE);
                    fromdate_todatecontainer.setVisibility(View.GONE);
                    advocate_layout.setVisibility(View.VISIBLE);
                    courtno_layout.setVisibility(View.GONE);
                    judge_name_container.setVisibility(View.GONE);
                    fromdate_todatecontainer.setVisibility(View.VISIBLE);
                    if (mCustomizedDataList == null) {
                        return;
                    }
                    mCustomizedDataList.clear();
                    if (customizedAdapter == null) {
                        return;
                    }
                    customizedAdapter.notifyDataSetChanged();
                } else if (position == 3) {

                    exact_advocate_layout.setVisibility(View.GONE);
                    fromdate_todatecontainer.setVisibility(View.GONE);
                    advocate_layout.setVisibility(View.GONE);
                    courtno_layout.setVisibility(View.GONE);
                    judge_name_container.setVisibility(View.GONE);
                    fromdate_todatecontainer.setVisibility(View.VISIBLE);
                    if (mCustomizedDataList == null) {
                        return;
                    }
                    mCustomizedDataList.clear();
                    if (customizedAdapter == null) {
                        return;
                    }
                    customizedAdapter.notifyDataSetChanged();
                } else if (position == 4) {

                    exact_advocate_layout.setVisibility(View.GONE);
                    fromdate_todatecontainer.setVisibility(View.GONE);
                    advocate_layout.setVisibility(View.GONE);
                    courtno_layout.setVisibility(View.VISIBLE);
                    judge_name_container.setVisibility(View.GONE);
                    fromdate_todatecontainer.setVisibility(View.VISIBLE);
                    if (mCustomizedDataList == null) {
                        return;
                    }
                    mCustomizedDataList.clear();
                    if (customizedAdapter == null) {
                        return;
                    }
                    customizedAdapter.notifyDataSetChanged();
                } else if (position == 5) {

                    exact_advocate_layout.setVisibility(View.GONE);
                    fromdate_todatecontainer.setVisibility(View.GONE);
                    advocate_layout.setVisibility(View.GONE);
                    courtno_layout.setVisibility(View.GONE);
                    judge_name_container.setVisibility(View.VISIBLE);
                    // Unlike the other positions this one uses nested checks, so the judge list is
                    // still fetched when there is no adapter yet.
                    if (mCustomizedDataList != null) {
                        mCustomizedDataList.clear();
                        if (customizedAdapter != null) {
                            customizedAdapter.notifyDataSetChanged();
                        }
                    }

                    if (mCommonBehav.isNetworkConnected(getActivity())) {
                        // The judge names are downloaded again on every selection of this
                        // category, and the judge spinner's adapter is replaced each time.
                        new JudgeNamesTask().execute(new String[0]);
                    } else {
                        mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
                    }

                    fromdate_todatecontainer.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        if (causelistkey != null){

        }
        return rootView;
    }

    /**
     * Downloads the judge list with a GET, decrypts it and rebuilds the judge spinner. It uses its
     * own progress dialog, shown before the request and cancelled on the result.
     */
    class JudgeNamesTask extends AsyncTask {
        ProgressDialog progressDialog;

        public JudgeNamesTask() {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.please_wait));

        }

        protected String sendRequest(String... params) {

            // A GET with no body; only the reply is encrypted, so it is decrypted when not null.
            String response = NetworkHelper.GET("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/judgeDetails");
            if(response!=null) {
                response = rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD");
            }
            return response;
        }

        /**
         * Runs on the UI thread via onPostExecute. Both judge lists are emptied first and the
         * placeholder re-added, so repeated fetches do not duplicate entries; a null reply leaves
         * only the placeholder in mJudgeList while the spinner keeps its previous adapter.
         */
        protected void handleResponse(String result) {
            // AsyncTask's default onPostExecute does nothing, so this super call has no effect.
            super.onPostExecute(result);
            progressDialog.cancel();
           mJudgeList.clear();
            mJudgeNamesList.clear();
            mJudgeList.add(new PurposeModel(getString(R.string.select), ""));
            if (result != null) {
                JSONObject resultObject;
                try {
                    resultObject = new JSONObject(result);
                    JSONArray resultArray = resultObject.getJSONArray("result");
                    // Each entry needs both JUDGE_NAME and JUDGE_CODE; a missing key throws and
                    // abandons the rest of the loop, and the spinner is not updated.
                    for (int i = 0; i < resultArray.length(); i++) {
                        JSONObject body = resultArray.getJSONObject(i);
                        PurposeModel model = new PurposeModel(body.getString("JUDGE_NAME"), body.getString("JUDGE_CODE"));
                        mJudgeList.add(model);

                    }

                    // The display names are copied in list order, placeholder first, which keeps
                    // spinner positions aligned with mJudgeList indexes.
                    for (PurposeModel model : mJudgeList) {
                        mJudgeNamesList.add(model.getPurposeName());
                    }

                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, mJudgeNamesList);
                    judge_name_spinner.setAdapter(dataAdapter);

                } catch (Exception e) {

                }

            }
        }

        /**
         * The tasks are started with execute(new String[0]); because a String[] is an Object[], it
         * is passed as the varargs array itself, which keeps this cast valid.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return sendRequest((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResponse((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();

        }

    }


    /**
     * Full (first page) search task. In advocate mode it fetches the advocate cause list for the
     * chosen date; otherwise it sends the customized search body. The result replaces the whole
     * results list.
     */
    class CustomizedSearchTaskAdv extends AsyncTask {
        String requestBody;
        ProgressDialog progressDialog;

        public CustomizedSearchTaskAdv(String requestbody) {
            this.requestBody = requestbody;
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.please_wait));

        }

        /**
         * Runs on a background thread. The advocate branch rebuilds the shared jsonObject with the
         * user id, mobile, current page and date, so a later pull-up in loadRecyclerViewData edits
         * this same object.
         */
        protected String sendRequest(String... params) {
            String response = null;
            if (causelistkey != null) {
                jsonObject = new JSONObject();
                try {
                    jsonObject.put("ADV_CODE", SharedPref.getUserId(getActivity()));
                    jsonObject.put("MOB", SharedPref.getUserMobile(getActivity()));
                    jsonObject.put("PAGE", pageNumberAdv);
                    jsonObject.put("START_DATE", startDate);
                } catch (Exception e) {
                    Log.d("EXCEPTION", " " + e);
                }
                // The JSON text is encrypted with RNCryptor and the encrypted bytes are turned
                // back into a String for the POST body.
                String encryptedBody = new String(rnCryptorNative.encrypt(jsonObject.toString(), "ENCRYPTION_PASSWORD"));

                response = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/getAdvCauseList", encryptedBody);
            } else {
                String encryptedBody = new String(rnCryptorNative.encrypt(requestBody, "ENCRYPTION_PASSWORD"));

                response = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/customisedCauselist", encryptedBody);
            }


            // A null reply, as when the POST fails, is passed on as null so handleResponse skips
            // parsing.
            return response == null ? null : rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD");
        }

        /**
         * Shows the results area, clears the old rows, then rebuilds the adapter from the reply. A
         * null reply leaves the area empty with no message.
         */
        protected void handleResponse(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            CommomBehav.hideKeyboard(getActivity());
            customized_data_layout.setVisibility(View.VISIBLE);
            customized_view.setVisibility(View.VISIBLE);

            // The list is cleared and the old adapter told before parsing, so a failed or empty
            // reply leaves no stale rows on screen.
            mCustomizedDataList.clear();
            if (customizedAdapter != null) customizedAdapter.notifyDataSetChanged();
            if (result != null) {
                JSONObject resultObject;
                try {
                    resultObject = new JSONObject(result);
                    String status = resultObject.getString("status");
                    // The service reports success as the string "true"; any other value means the
                    // "response" field holds a message for the user.
                    if (status.equalsIgnoreCase("true")) {
                        JSONArray array = resultObject.getJSONArray("result");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonobject = array.getJSONObject(i);
                            // Every result row needs COURT_NO, CASE_NO, JUDGE_NAME, PARTY and
                            // CTYPE; one missing key throws, skips the adapter set-up and shows
                            // the technical-issue alert.
                            CaseStatusModel model = new CaseStatusModel(jsonobject.getString("COURT_NO"),
                                    jsonobject.getString("CASE_NO"), jsonobject.getString("JUDGE_NAME"), jsonobject.getString("PARTY"));
                            model.setCTYPE(jsonobject.getString("CTYPE"));
                            mCustomizedDataList.add(model);
                        }

                        // A new adapter is made over the same list object, so later pull-up tasks
                        // that append to mCustomizedDataList show through this adapter.
                        customizedAdapter = new CustomizedPDfAdapter(getActivity(), CauseListFragment.this, mCustomizedDataList);
                        recycler_view.setAdapter(customizedAdapter);

                    } else {

                        mCommonBehav.getAlertDialogSingleButton(resultObject.getString("response"));

                        // On a failed status the empty list still gets an adapter, so an advocate
                        // pull-up before a later success has an adapter to notify.
                        customizedAdapter = new CustomizedPDfAdapter(getActivity(), CauseListFragment.this, mCustomizedDataList);
                        recycler_view.setAdapter(customizedAdapter);
                    }

                } catch (Exception e) {
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.some_technical_issue_occur));

                }

            }

        }

        @Override
        protected Object doInBackground(Object[] params) {
            return sendRequest((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResponse((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();

        }

    }

    /**
     * Next-page advocate or customized request started by loadRecyclerViewData. It appends to the
     * existing rows instead of replacing them and stops the refresh spinner when done.
     */
    class PullUpCustomizedSearchTaskAdv extends AsyncTask {
        String requestBody;

        public PullUpCustomizedSearchTaskAdv(String requestBody) {
            this.requestBody = requestBody;

            // Pull-up tasks share the fragment's progress_dialog instead of making their own, so
            // the constructor only re-sets its message and blocks outside touches.
            progress_dialog.setCanceledOnTouchOutside(false);
            progress_dialog.setMessage(getString(R.string.loading_more_items));
        }

        protected String sendRequest(String... params) {
            String response = null;
            if (causelistkey != null) {

                // The body is rebuilt from pageNumberAdv, already incremented by
                // loadRecyclerViewData, so the requestBody given to the constructor is not used in
                // advocate mode.
                jsonObject = new JSONObject();
                try {
                    jsonObject.put("ADV_CODE", SharedPref.getUserId(getActivity()));
                    jsonObject.put("MOB", SharedPref.getUserMobile(getActivity()));
                    jsonObject.put("PAGE", pageNumberAdv);
                    jsonObject.put("START_DATE", startDate);
                } catch (Exception e) {
                    Log.d("EXCEPTION", " " + e);
                }
                String encryptedBody = new String(rnCryptorNative.encrypt(jsonObject.toString(), "ENCRYPTION_PASSWORD"));

                response = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/getAdvCauseList", encryptedBody);

            } else {
                String encryptedBody = new String(rnCryptorNative.encrypt(requestBody, "ENCRYPTION_PASSWORD"));

                response = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/customisedCauselist", encryptedBody);
            }

            return response == null ? null : rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD");

        }

        /**
         * Rows from the reply are appended after those already shown; nothing is cleared, so a
         * failed reply keeps the earlier pages on screen.
         */
        protected void handleResponse(String result) {
            super.onPostExecute(result);
            progress_dialog.cancel();
            CommomBehav.hideKeyboard(getActivity());
            customized_data_layout.setVisibility(View.VISIBLE);
            customized_view.setVisibility(View.VISIBLE);

            if (result != null) {
                JSONObject resultObject;
                try {
                    resultObject = new JSONObject(result);
                    String status = resultObject.getString("status");
                    if (status.equalsIgnoreCase("true")) {
                        JSONArray array = resultObject.getJSONArray("result");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonobject = array.getJSONObject(i);
                            CaseStatusModel model =
                                    new CaseStatusModel(jsonobject.getString("COURT_NO"),
                                            jsonobject.getString("CASE_NO"),
                                            jsonobject.getString("JUDGE_NAME"),
                                            jsonobject.getString("PARTY"));
                            model.setCTYPE(jsonobject.getString("CTYPE"));
                            // This path also reads ADV_NAME, so a reply row without it throws and
                            // leaves the remaining rows of that page unadded.
                            model.setADV_NAME(jsonobject.getString("ADV_NAME"));
                            mCustomizedDataList.add(model);

                        }

                        // The whole range is re-bound so the appended rows appear; this assumes
                        // the adapter already wraps mCustomizedDataList, as set by the first
                        // search.
                        if (customizedAdapter!=null && mCustomizedDataList!=null){
                            customizedAdapter.notifyItemRangeChanged(0,customizedAdapter.getItemCount());
                        }

                    } else {
                        if (customizedAdapter!=null && mCustomizedDataList!=null){
                            customizedAdapter.notifyItemRangeChanged(0,customizedAdapter.getItemCount());
                        }

                    }

                } catch (Exception e) {

                }

            }
            // Runs for every outcome, including a null reply or a parse error, so the pull spinner
            // is always stopped.
            mSwipeRefreshLayout.setRefreshing(false);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return sendRequest((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResponse((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_dialog.show();

        }

    }

    /**
     * Next-page request for the customized search, posting the shared body with its updated PAGE
     * and appending the returned rows.
     */
    class PullUpCustomizedSearchTask extends AsyncTask {
        String requestBody;

        public PullUpCustomizedSearchTask(String requestbody) {
            this.requestBody = requestbody;
            progress_dialog.setCanceledOnTouchOutside(false);
            progress_dialog.setMessage(getString(R.string.loading_more_items));
        }

        protected String sendRequest(String... params) {
            // Encrypts the body prepared by loadRecyclerViewData; unlike the Adv variant there is
            // no advocate branch, since loadRecyclerViewData only starts this task outside
            // advocate mode.
            String encryptedBody = new String(rnCryptorNative.encrypt(requestBody, "ENCRYPTION_PASSWORD"));
            String response = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/customisedCauselist", encryptedBody);
            return response != null ? rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD") : response;
        }

        /**
         * Appends the parsed rows to mCustomizedDataList and re-binds the adapter; on a non-"true"
         * status nothing is added and no message is shown.
         */
        protected void handleResponse(String result) {
            super.onPostExecute(result);
            progress_dialog.cancel();
            CommomBehav.hideKeyboard(getActivity());
            customized_data_layout.setVisibility(View.VISIBLE);
            customized_view.setVisibility(View.VISIBLE);

            if (result != null) {
                JSONObject resultObject;
                try {
                    resultObject = new JSONObject(result);
                    String status = resultObject.getString("status");
                    if (status.equalsIgnoreCase("true")) {
                        JSONArray array = resultObject.getJSONArray("result");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonobject = array.getJSONObject(i);
                            CaseStatusModel model = new CaseStatusModel(jsonobject.getString("COURT_NO"),
                                    jsonobject.getString("CASE_NO"), jsonobject.getString("JUDGE_NAME"),
                                    jsonobject.getString("PARTY"));
                            model.setCTYPE(jsonobject.getString("CTYPE"));
                            mCustomizedDataList.add(model);
                        }
                        if (customizedAdapter!=null && mCustomizedDataList!=null){
                            customizedAdapter.notifyItemRangeChanged(0,customizedAdapter.getItemCount());
                        }

                    } else {
                        if (customizedAdapter!=null && mCustomizedDataList!=null){
                            customizedAdapter.notifyItemRangeChanged(0,customizedAdapter.getItemCount());
                        }
                    }

                } catch (Exception e) {
                    // The spinner is stopped both here and again after the if block, so a parse
                    // failure ends the pull silently.
                    mSwipeRefreshLayout.setRefreshing(false);

                }

            }
            mSwipeRefreshLayout.setRefreshing(false);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return sendRequest((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResponse((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_dialog.show();

        }

    }

    /**
     * First-page search started by the search button. In advocate mode it posts only the bar
     * council number to the advocate endpoint; otherwise it posts the customized search body. Its
     * result replaces the list.
     */
    class CustomizedSearchTask extends AsyncTask {
        String requestBody;
        ProgressDialog progressDialog;

        public CustomizedSearchTask(String requestbody) {
            this.requestBody = requestbody;
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.please_wait));

        }

        protected String sendRequest(String... params) {
            String response = null;
            // This advocate request carries ADV_CODE alone, taken from the bar council number
            // rather than the user id used by the Adv tasks, and sends no page or date.
            if (causelistkey != null) {
                JSONObject requestObject = new JSONObject();
                try {
                    requestObject.put("ADV_CODE", SharedPref.getBarCounsilNumber(getActivity()));
                } catch (Exception e) {
                    Log.d("EXCEPTION", " " + e);
                }
                String encryptedBody = new String(rnCryptorNative.encrypt(requestObject.toString(), "ENCRYPTION_PASSWORD"));

                response = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/getAdvCauseList", encryptedBody);
                // Returning here on null skips decryption; the final line would also return null,
                // so both paths give the same result.
                if (response == null) {
                    return response;
                }
            } else {
                String encryptedBody = new String(rnCryptorNative.encrypt(requestBody, "ENCRYPTION_PASSWORD"));
                response = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/customisedCauselist", encryptedBody);
            }

            return response == null ? null : rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD");
        }

        /**
         * Same flow as the Adv task's handler: show the area, clear the rows, parse, rebuild the
         * adapter or alert. This path also needs ADV_NAME on every row.
         */
        protected void handleResponse(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            CommomBehav.hideKeyboard(getActivity());
            customized_data_layout.setVisibility(View.VISIBLE);
            customized_view.setVisibility(View.VISIBLE);

            mCustomizedDataList.clear();
            if (customizedAdapter != null) customizedAdapter.notifyDataSetChanged();
            if (result != null) {
                JSONObject resultObject;
                try {
                    resultObject = new JSONObject(result);
                    String status = resultObject.getString("status");
                    if (status.equalsIgnoreCase("true")) {
                        JSONArray array = resultObject.getJSONArray("result");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonobject = array.getJSONObject(i);
                            CaseStatusModel model = new CaseStatusModel(jsonobject.getString("COURT_NO"),
                                    jsonobject.getString("CASE_NO"), jsonobject.getString("JUDGE_NAME"), jsonobject.getString("PARTY"));
                            model.setCTYPE(jsonobject.getString("CTYPE"));
                            model.setADV_NAME(jsonobject.getString("ADV_NAME"));
                            mCustomizedDataList.add(model);
                        }

                        customizedAdapter = new CustomizedPDfAdapter(getActivity(), CauseListFragment.this, mCustomizedDataList);
                        recycler_view.setAdapter(customizedAdapter);


                    } else {

                        // The server's own message is shown, and an adapter over the now-empty
                        // list is still set so old rows disappear.
                        mCommonBehav.getAlertDialogSingleButton(resultObject.getString("response"));

                        customizedAdapter = new CustomizedPDfAdapter(getActivity(), CauseListFragment.this, mCustomizedDataList);
                        recycler_view.setAdapter(customizedAdapter);
                    }

                } catch (Exception e) {
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.some_technical_issue_occur));

                }

            }

        }

        @Override
        protected Object doInBackground(Object[] params) {
            return sendRequest((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResponse((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();

        }

    }

    /**
     * Next-page PDF list request started by loadRecyclerViewData; it appends PDF entries to the
     * existing list and stops the PDF refresh spinner.
     */
    class PullUpGetPdfCauseList extends AsyncTask {
        String requestBody;

        public PullUpGetPdfCauseList(String requestBody) {
            this.requestBody = requestBody;
            progress_dialog.setCanceledOnTouchOutside(false);
            progress_dialog.setMessage(getString(R.string.loading_more_items));
        }

        protected String sendRequest(String... params) {
            String encryptedBody = new String(rnCryptorNative.encrypt(requestBody, "ENCRYPTION_PASSWORD"));
            // PDF entries come from a separate endpoint from the customized search, with the same
            // encrypt-post-decrypt steps.
            String response = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/displayCauseList", encryptedBody);
            return response != null ? rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD") : response;
        }

        protected void handleResponse(String result) {
            super.onPostExecute(result);
            progress_dialog.cancel();
            // Each entry needs CauseListId, CauseListPostedDate, CauseListTitle and CauseListFile;
            // a missing key ends parsing of that page.
            if (result != null) {
                JSONObject resultObject;
                try {
                    resultObject = new JSONObject(result);
                    String status = resultObject.getString("status");

                    if (status.equalsIgnoreCase("true")) {
                        JSONArray array = resultObject.getJSONArray("result");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonobject = array.getJSONObject(i);
                            // Entries are appended to the list already held by pdfAdapter, which
                            // GetPdfCauseList created over the same list object.
                            mCauseListPdfModelList.add(new CaseStatusPdfModel(
                                    jsonobject.getString("CauseListId"),
                                    jsonobject.getString("CauseListPostedDate"),
                                    jsonobject.getString("CauseListTitle"),
                                    jsonobject.getString("CauseListFile")));
                        }
                        // The header row and its divider are shown again in case they were still
                        // hidden.
                        pdf_header.setVisibility(View.VISIBLE);
                        pdf_header_view.setVisibility(View.VISIBLE);
                        pdfAdapter.notifyItemChanged(0, pdfAdapter.getItemCount());
                    }

                } catch (Exception e) {
                    mPdfSwipeRefreshLayout.setRefreshing(false);

                }

            }

            // Stops the PDF spinner for every outcome, including a null reply.
            mPdfSwipeRefreshLayout.setRefreshing(false);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return sendRequest((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResponse((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_dialog.show();

        }

    }

    /**
     * First-page PDF list request, started by the PDF radio button and by the search button in PDF
     * mode; it replaces the list and creates the PDF adapter.
     */
    class GetPdfCauseList extends AsyncTask {
        String requestBody;
        ProgressDialog progressDialog;

        public GetPdfCauseList(String requestbody) {
            this.requestBody = requestbody;
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.please_wait));

        }

        protected String sendRequest(String... params) {
            String encryptedBody = new String(rnCryptorNative.encrypt(requestBody, "ENCRYPTION_PASSWORD"));
            String response = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/displayCauseList", encryptedBody);

            // Null replies stay null so the handler can skip parsing.
            return response == null ? null : rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD");
        }

        protected void handleResponse(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            // The old entries are cleared first so a reload never shows rows from an earlier page
            // or filter.
            mCauseListPdfModelList.clear();
            if (pdfAdapter != null) pdfAdapter.notifyDataSetChanged();
            if (result != null) {
                JSONObject resultObject;
                try {
                    resultObject = new JSONObject(result);
                    String status = resultObject.getString("status");

                    if (status.equalsIgnoreCase("true")) {
                        JSONArray array = resultObject.getJSONArray("result");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonobject = array.getJSONObject(i);
                            mCauseListPdfModelList.add(new CaseStatusPdfModel(
                                    jsonobject.getString("CauseListId"),
                                    jsonobject.getString("CauseListPostedDate"),
                                    jsonobject.getString("CauseListTitle"),
                                    jsonobject.getString("CauseListFile")));
                        }
                        // The adapter is made over mCauseListPdfModelList, the same list the
                        // pull-up task appends to, so appended entries appear through it.
                        pdfAdapter = new CauseListPdfAdapter(getActivity(), CauseListFragment.this, mCauseListPdfModelList);
                        pdf_header.setVisibility(View.VISIBLE);
                        pdf_header_view.setVisibility(View.VISIBLE);
                        pdf_recycler_view.setAdapter(pdfAdapter);

                    } else {
                        // A non-"true" status shows the server's message; the list stays empty and
                        // the header stays as it was.
                        mCommonBehav.getAlertDialogSingleButton(resultObject.getString("response"));
                    }

                } catch (Exception e) {
                    // Any parse failure, for example a missing field, shows a general
                    // technical-issue alert instead of a partial list.
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.some_technical_issue_occur));

                }

            }

        }

        @Override
        protected Object doInBackground(Object[] params) {
            return sendRequest((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResponse((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();

        }

    }


}
