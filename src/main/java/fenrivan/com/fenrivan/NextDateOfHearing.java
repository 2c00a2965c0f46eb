/*
 * Shows an advocate's cases listed between two chosen dates, fetched from a remote service one
 * page at a time. The user picks From and To dates through one shared date picker. Submit checks
 * them, builds a request JSON with each date reordered to year-month-day, and starts
 * NextDateOfHearingTask, which encrypts the request, posts it off the main thread, decrypts the
 * reply and replaces the list. A swipe on the refresh layout raises a page counter, adds PAGE to
 * the same jsonObject and runs PullNextDateOfHearingTask, which appends further rows to the shared
 * mNextDateOfHearingModel list. A refresh therefore resends the date range from the last submit.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import fenrivan.com.fenrivan.adapters.NextDateOfHearingAdapter;
import fenrivan.com.fenrivan.custumviews.MyTextViewMedium;
import fenrivan.com.fenrivan.model.NextDateOFHearingModel;
import fenrivan.com.fenrivan.utils.NetworkHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

/**
 * Fragment that owns the date inputs, the request state and the two nested AsyncTask classes.
 * Those tasks read and write its fields directly.
 */
public class NextDateOfHearing extends Fragment {
    private Button back_button;
    FragmentTransaction transaction;
    private CommomBehav mCommonBehav;
    private DatePickerFragment datePicker;
    private LinearLayout submit_button;
    private RecyclerView recycler_view;
    private RadioButton weekRadioButton, monthRadioButton;
    private RadioGroup weekmonthlyradioGroup;
    private RelativeLayout from_date_layout, to_date_layout;
    private MyTextViewMedium fromDateTextView, toDateTextView;
    /**
     * Chooses which page counter a swipe refresh advances: "w" selects weekpageNumber and any
     * other value selects monthPageNumber. It starts as "w" and is not reassigned in this class.
     */
    private String for_val = "w";
    private RNCryptorNative rnCryptorNative;
    /**
     * Shared by every PullNextDateOfHearingTask. The first-page task creates its own dialog
     * instead.
     */
    private ProgressDialog progress_dialog;

    /**
     * Holds the last submitted request. Pull refreshes put PAGE into this same object and resend
     * it, so paging stays inside the date range last submitted.
     */
    private JSONObject jsonObject;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    /**
     * The single list the adapter displays. NextDateOfHearingTask clears it before filling it, and
     * PullNextDateOfHearingTask only appends to it.
     */
    private ArrayList<NextDateOFHearingModel> mNextDateOfHearingModel;
    NextDateOfHearingAdapter hearingAdapter;
    private Fragment fragment;
    private LinearLayout text_container, hearingNextWeekHeader;
    /**
     * Submit resets both counters to 1, and each pull increments its counter before sending, so
     * the first pull after a submit asks for PAGE 2.
     */
    private int weekpageNumber = 1, monthPageNumber = 1;
    /**
     * Matches the picker's day-month-year text joined by hyphens, so the chosen dates can be
     * parsed and compared on submit.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Records which field opened the shared picker, "from" or "to", so the one date callback knows
     * which text view and fields to fill.
     */
    private String item_clicked = "";
    private String mFromDate = "", mToDate = "";
    /**
     * These copies of the picked dates are what submit parses with sdf to check the order of the
     * range.
     */
    private String mFromDateStr = "", mToDateStr = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.next_date_of_hearing_layout, container, false);
        progress_dialog = new ProgressDialog(getActivity());
        mCommonBehav = new CommomBehav(getActivity());
        rnCryptorNative = new RNCryptorNative();
        datePicker = new DatePickerFragment();
        submit_button = (LinearLayout) view.findViewById(R.id.submit_button);
        from_date_layout = (RelativeLayout) view.findViewById(R.id.from_date_layout);
        to_date_layout = (RelativeLayout) view.findViewById(R.id.to_date_layout);
        hearingNextWeekHeader = (LinearLayout) view.findViewById(R.id.hearingNextWeekHeader);
        fromDateTextView = (MyTextViewMedium) view.findViewById(R.id.fromDateTextView);
        toDateTextView = (MyTextViewMedium) view.findViewById(R.id.toDateTextView);
        // The column header stays hidden until a response actually contains rows.
        hearingNextWeekHeader.setVisibility(View.GONE);
        // Title and add-case text are static views on NavigationDrawerActivity, changed directly
        // when this screen is built.
        NavigationDrawerActivity.title.setText("Listing Information of Cases");
        NavigationDrawerActivity.addCaseTxt.setVisibility(View.GONE);
        mNextDateOfHearingModel = new ArrayList<NextDateOFHearingModel>();
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        // A span count of 1 gives a single column, so the grid behaves as a vertical list.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration itemDecoration = new DividerItemDecoration(recycler_view.getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.horizontal_divider));
        recycler_view.addItemDecoration(itemDecoration);

        back_button = (Button) view.findViewById(R.id.back_button);
        // Replaces the content frame with AdvocateDiaryFragment. addToBackStack lets the back key
        // return here, and commitAllowingStateLoss lets the commit go ahead even after the
        // activity state has been saved.
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment = new AdvocateDiaryFragment();
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack("DashBoardFragment");
                transaction.replace(R.id.content_frame, fragment);
                transaction.commitAllowingStateLoss();
            }
        });

        // The swipe direction is ignored, so a pull from either edge loads the next page.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                loadRecyclerViewData();
            }
        });

        // Both date layouts open the same datePicker instance. item_clicked is set before show so
        // the callback routes the picked date to the right field.
        from_date_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item_clicked = "from";
                datePicker.show(getActivity().getFragmentManager(), "datePicker");
            }
        });

        to_date_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item_clicked = "to";
                datePicker.show(getActivity().getFragmentManager(), "datePicker");
            }
        });
        datePicker.getTodayDate();
        datePicker.setOnDateChangeListener(new DateChangeCallbackInterface() {
            @Override
            public void dateChangeCallback() {
                // The callback has no argument and reads the picked value back through
                // datePicker.setDate(). Any item_clicked other than "from" or "to" changes
                // nothing.
                if (item_clicked.equalsIgnoreCase("from")) {
                    mFromDate = datePicker.setDate();
                    fromDateTextView.setText(datePicker.setDate());
                    mFromDateStr = datePicker.setDate();

                } else if (item_clicked.equalsIgnoreCase("to")) {
                    mToDate = datePicker.setDate();
                    mToDateStr = datePicker.setDate();
                    toDateTextView.setText(datePicker.setDate());

                }
            }
        });


        submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A text view that still shows its placeholder, "From Date" or "To Date" (case
                // ignored), means no date has been picked yet. Each case shows its own alert and
                // sends nothing.
                if (fromDateTextView.getText().toString().equalsIgnoreCase("From Date")) {
                    CommomBehav commomBehav = new CommomBehav(getActivity());
                    commomBehav.getAlertDialogSingleButton("Please Enter From Date");
                } else if (toDateTextView.getText().toString().equalsIgnoreCase("To Date")) {

                    CommomBehav commomBehav = new CommomBehav(getActivity());
                    commomBehav.getAlertDialogSingleButton("Please Enter To Date");

                } else {
                    try {
                        // Both strings are parsed with sdf. Only a To date strictly before the
                        // From date is rejected, so equal dates form a valid one-day range.
                        Date mToDate = sdf.parse(mToDateStr);
                        Date mFromDate = sdf.parse(mFromDateStr);
                        if (mToDate.before(mFromDate)) {
                            CommomBehav commomBehav = new CommomBehav(getActivity());
                            commomBehav.getAlertDialogSingleButton("Please select To Date greater than From Date");
                        } else {
                            // The service expects yyyy-MM-dd, the picker shows dd-MM-yyyy
                            String fromDate = fromDateTextView.getText().toString().trim();
                            // Splitting day-month-year on hyphens gives [dd, MM, yyyy], and the
                            // parts are rejoined as yyyy-MM-dd. The same happens for the To date.
                            String[] split = fromDate.split("-");

                            String fromDateS = split[2] + "-" + split[1] + "-" + split[0];


                            String toDate = toDateTextView.getText().toString().trim();
                            String[] toDateStrings = toDate.split("-");

                            String toDateS = toDateStrings[2] + "-" + toDateStrings[1] + "-" + toDateStrings[0];

                            // The counters are reset so paging for the new range starts over from
                            // page 2.
                            weekpageNumber = 1;
                            monthPageNumber = 1;
                            // A fresh object drops any PAGE key left by earlier refreshes, so the
                            // first request carries no PAGE at all.
                            jsonObject = new JSONObject();
                            jsonObject.put("ADV_CODE", SharedPref.getUserId(getActivity()));
                            jsonObject.put("MOB", SharedPref.getUserMobile(getActivity()));
                            jsonObject.put("START_DATE", fromDateS);
                            jsonObject.put("END_DATE", toDateS);
                            // The task runs only when a network is available. Offline, an alert is
                            // shown and no request is made.
                            if (mCommonBehav.isNetworkConnected(getActivity())) {
                                NextDateOfHearingTask task = new NextDateOfHearingTask(jsonObject.toString());
                                task.execute(new String[0]);
                            } else {
                                mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
                            }
                            if (jsonObject == null) {
                                jsonObject = new JSONObject();
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }
        });

        return view;
    }

    /**
     * Loads the first page for the submitted range and replaces the list contents. The task is a
     * raw AsyncTask, so parameters and results travel as Object and are cast back to String.
     */
    class NextDateOfHearingTask extends AsyncTask {
        String requestJson;
        ProgressDialog progressDialog;

        /**
         * The constructor runs on the UI thread when submit creates the task, so the dialog is
         * built there and shown in onPreExecute.
         */
        public NextDateOfHearingTask(String requestJson) {
            this.requestJson = requestJson;
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
        }

        /**
         * Runs on the background thread. It encrypts the request JSON with RNCryptor, posts the
         * ciphertext to the service and decrypts the reply. A null reply from NetworkHelper stays
         * null rather than being decrypted.
         */
        protected String sendRequest(String... params) {
            String url = "http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/getAdvNextDateOfHearing";
            String encryptedString = new String(rnCryptorNative.encrypt(requestJson, "ENCRYPTION_PASSWORD"));
            String response = NetworkHelper.POST(url, encryptedString);
            return response == null ? null : rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD");
        }

        /**
         * Runs on the UI thread. The list is cleared and the adapter notified first, so old rows
         * disappear even if the new reply turns out to be null or invalid.
         */
        protected void showResult(String response) {
            super.onPostExecute(response);
            progressDialog.cancel();
            mNextDateOfHearingModel.clear();
            if (hearingAdapter != null) hearingAdapter.notifyDataSetChanged();
            if (response != null) {
                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray hearingJsonArray = null;
                    String status = object.getString("status");
                    // The status is compared as text with "true", case ignored. Any other value
                    // takes the error branch.
                    if (status.equalsIgnoreCase("true")) {
                        if (object.has("result")) {
                            hearingJsonArray = object.getJSONArray("result");
                        }
                        // Rows are added only when the result array has entries, and the header
                        // appears only then. Each row keeps CASE_NUMBER, CASE_TITLE and NEXT_DATE
                        // as strings.
                        if (hearingJsonArray.length() > 0) {
                            hearingNextWeekHeader.setVisibility(View.VISIBLE);
                            for (int i = 0; i < hearingJsonArray.length(); i++) {
                                JSONObject hearingJsonObject = hearingJsonArray.getJSONObject(i);
                                mNextDateOfHearingModel.add(new NextDateOFHearingModel(hearingJsonObject.getString("CASE_NUMBER"), hearingJsonObject.getString("CASE_TITLE"), hearingJsonObject.getString("NEXT_DATE")));
                            }
                        }
                        // A new adapter is built each time over the same list object and attached
                        // to the RecyclerView.
                        hearingAdapter = new NextDateOfHearingAdapter(getActivity(), NextDateOfHearing.this, mNextDateOfHearingModel);
                        if (hearingAdapter != null) {
                            hearingAdapter.notifyDataSetChanged();
                        }
                        recycler_view.setAdapter(hearingAdapter);
                    } else {
                        // When status is not "true", the server's "response" text is shown only if
                        // that key exists; otherwise the emptied list appears with no message.
                        if (object.has("response")) {
                            mCommonBehav.getAlertDialogSingleButton(object.getString("response"));
                        }
                        if (hearingAdapter != null) {
                            hearingAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    // Any JSON or parsing failure is logged and shown to the user as a generic
                    // technical-issue alert.
                    Log.d("EXCEPTION", " " + e);
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.some_technical_issue_occur));
                }
            }

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // execute is called with an empty String array, which arrives as params, so this cast
            // succeeds. sendRequest does not use it.
            return sendRequest((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showResult((String) o);
        }
    }

    /**
     * Both branches are the same except for the counter they advance. Each turns the refresh
     * spinner on, sends the saved request with the new PAGE and starts the pull task. The spinner
     * is turned off by that task or by the catch here.
     */
    private void loadRecyclerViewData() {
        if (for_val.equalsIgnoreCase("w")) {
            mSwipeRefreshLayout.setRefreshing(true);
            weekpageNumber++;
            try {
                jsonObject.put("PAGE", weekpageNumber);
                if (mCommonBehav.isNetworkConnected(getActivity())) {
                    PullNextDateOfHearingTask task = new PullNextDateOfHearingTask(jsonObject.toString());
                    task.execute(new String[0]);
                } else {
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
                }
            } catch (Exception e1) {
                Log.d("TAG", " " + e1);
                mSwipeRefreshLayout.setRefreshing(false);
            }


        } else {
            mSwipeRefreshLayout.setRefreshing(true);
            monthPageNumber++;
            try {
                jsonObject.put("PAGE", monthPageNumber);

                if (mCommonBehav.isNetworkConnected(getActivity())) {
                    PullNextDateOfHearingTask task = new PullNextDateOfHearingTask(jsonObject.toString());
                    task.execute(new String[0]);
                } else {
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
                }
            } catch (Exception e1) {
                Log.d("TAG", " " + e1);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Fetches a further page for the saved request and appends its rows to the list already on
     * screen.
     */
    class PullNextDateOfHearingTask extends AsyncTask {
        String requestJson;

        public PullNextDateOfHearingTask(String requestJson) {
            this.requestJson = requestJson;
            // Configures the shared progress_dialog: a touch outside it does not dismiss it, and
            // it shows a loading-more message.
            progress_dialog.setCanceledOnTouchOutside(false);
            progress_dialog.setMessage(getString(R.string.loading_more_items));
        }

        /**
         * Same encrypt, post and decrypt steps as the first-page task, run against the same
         * endpoint.
         */
        protected String sendRequest(String... params) {
            String url = "http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/getAdvNextDateOfHearing";
            String encryptedString = new String(rnCryptorNative.encrypt(requestJson, "ENCRYPTION_PASSWORD"));
            String response = NetworkHelper.POST(url, encryptedString);
            return response == null ? null : rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD");
        }

        /**
         * Unlike the first-page handler, this reads "result" without checking status. If the key
         * is missing, a JSONException is thrown, logged, and no rows are added.
         */
        protected void showResult(String response) {
            super.onPostExecute(response);
            progress_dialog.cancel();
            if (response != null) {
                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray hearingJsonArray = object.getJSONArray("result");
                    if (hearingJsonArray.length() > 0) {
                        hearingNextWeekHeader.setVisibility(View.VISIBLE);
                        for (int i = 0; i < hearingJsonArray.length(); i++) {
                            JSONObject hearingJsonObject = hearingJsonArray.getJSONObject(i);
                            mNextDateOfHearingModel.add(new NextDateOFHearingModel(hearingJsonObject.getString("CASE_NUMBER"), hearingJsonObject.getString("CASE_TITLE"), hearingJsonObject.getString("NEXT_DATE")));
                        }
                    }
                    // The range covers the adapter's item count read after the append, so the
                    // newly added rows fall inside the notified range.
                    if (hearingAdapter != null && mNextDateOfHearingModel != null) {
                        hearingAdapter.notifyItemRangeChanged(0, hearingAdapter.getItemCount());
                    }
                } catch (Exception e) {
                    Log.d("EXCEPTION", " " + e);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
            // The spinner is cleared on every path, including a null reply, so the refresh gesture
            // is usable again.
            mSwipeRefreshLayout.setRefreshing(false);
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_dialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return sendRequest((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showResult((String) o);
        }

    }


}
