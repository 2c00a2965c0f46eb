/*
 * Shows the number of cases for each date of a calendar report search and lets the user open the
 * cases for one date. onCreate keeps the "DETAILS" extra both as the string detailsJson and as the
 * mutable jsonObject, sets PAGE and runs CustomizedSearchTask, which replaces the list with
 * date/count rows and attaches a new adapter. A pull on the SwipyRefreshLayout calls
 * loadRecyclerViewData, which raises pageNumber and runs PullUpCustomizedSearchTask to append rows
 * to the existing adapter. openCaseResultCaseList builds a one-day search from detailsJson and
 * passes it to CalendarReportCaseListActivity. Each request is encrypted with RNCryptorNative
 * before the POST, and each reply is decrypted.
 */
package fenrivan.com.fenrivan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import fenrivan.com.fenrivan.adapters.CalendarReportResultAdapter;
import fenrivan.com.fenrivan.model.CalendarReportModel;
import fenrivan.com.fenrivan.utils.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

public class CalendarReportResultActivity extends Activity {

    /**
     * Current page. It is sent as PAGE on the first load and raised by one before each further
     * page request.
     */
    private int pageNumber = 1;

    /**
     * Rows shown by the adapter; each pairs a DATE_LIST value with its COUNT.
     */
    private ArrayList<CalendarReportModel> mCalendarReportModelList;
    private RNCryptorNative rnCryptorNative;
    private ProgressDialog progress_dialog;
    CalendarReportResultAdapter adapter;
    private RecyclerView recycler_view;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    /**
     * Search JSON as received. It never gets a PAGE key, so date drill-downs start from the
     * criteria as they arrived.
     */
    String detailsJson;
    /**
     * Parsed from detailsJson; its PAGE key is rewritten for every page request.
     */
    private JSONObject jsonObject;
    private CommomBehav mCommonBehav;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_report_result_layout);

        progress_dialog = new ProgressDialog(this);
        mCommonBehav = new CommomBehav(this);
        rnCryptorNative = new RNCryptorNative();
        recycler_view   = (RecyclerView) findViewById(R.id.recycler_view);

        Bundle extras = getIntent().getExtras();

        mCalendarReportModelList = new ArrayList<CalendarReportModel>();

        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recycler_view.getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.horizontal_divider));
        recycler_view.addItemDecoration(dividerItemDecoration);

        mSwipeRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);

        if(extras !=null){
            try {
                detailsJson = extras.getString("DETAILS");
                jsonObject =  new JSONObject(detailsJson);

                // pageNumber is still 1 here, so the first request asks for page one.
                jsonObject.put("PAGE", pageNumber);
                // Connectivity is checked only for this first load. When offline, an alert is
                // shown instead of starting the task.
                if(mCommonBehav.isNetworkConnected(this)) {
                    //initiate the customizedtask for the search in async mode
                    CustomizedSearchTask customizedSearchTask = new CustomizedSearchTask(jsonObject.toString());
                    // The empty String array keeps the String[] cast in doInBackground valid.
                    customizedSearchTask.execute(new String[0]);
                }else{
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
                }
            }catch (Exception e){
                Log.d("TAG", " "+e);
            }
        }


        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // The swipe direction is ignored; every pull goes to the same paging logic.
                loadRecyclerViewData();
            }
        });
    }

    /**
     * Only a list with at least 20 rows asks for another page; with fewer rows the pull just
     * clears the indicator. Example: 25 rows with pageNumber 2 sends PAGE 3, while 19 rows sends
     * nothing.
     */
    private void loadRecyclerViewData() {
        // showing refresh animation before making http call
        if(mCalendarReportModelList !=null && mCalendarReportModelList.size() >= 20){
            mSwipeRefreshLayout.setRefreshing(true);
            pageNumber = pageNumber + 1;
            try {
                jsonObject.put("PAGE", pageNumber);
                // The request string is captured now, so this task's PAGE is fixed even if
                // jsonObject changes later.
                PullUpCustomizedSearchTask pullUpCustomizedSearchTask = new PullUpCustomizedSearchTask(jsonObject.toString());
                pullUpCustomizedSearchTask.execute(new String[0]);
            }catch (Exception e){
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d("TAG", " "+e);
            }
        }else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Opens the case list for a single date. The original criteria are parsed again and START and
     * END are both set to countdate, so the range covers just that day.
     * CalendarReportCaseListActivity sets PAGE to 1 itself. If parsing fails, no screen is opened.
     */
    public void openCaseResultCaseList(String countdate){

        try {
            JSONObject countDateJSON =  new JSONObject(detailsJson);
            countDateJSON.put("START", countdate);
            countDateJSON.put("END", countdate);

            Intent intent= new Intent(this, CalendarReportCaseListActivity.class);
            intent.putExtra("JSON",countDateJSON.toString());
            startActivity(intent);
        }catch (Exception e){

        }
    }

    /* Asynctask for perform the customized search in async mode*/
    class CustomizedSearchTask extends AsyncTask{

        /**
         * Dialog owned by this task, separate from the activity-wide progress_dialog used for
         * paging.
         */
        String requestJson; ProgressDialog progressDialog;


        /**
         * Clears any swipe indicator and prepares this task's wait dialog; the request body
         * arrives already serialized.
         */
        public CustomizedSearchTask(String jsonToString) {

            mSwipeRefreshLayout.setRefreshing(false);

            requestJson = jsonToString;

            progressDialog = new ProgressDialog(CalendarReportResultActivity.this);
            progressDialog.setMessage(getString(R.string.please_wait));
        }

        /**
         * Runs on the worker thread. It encrypts the request, posts it to the court calendar
         * service and decrypts the reply; a null reply stays null.
         */
        protected String fetchCalendar(String... urls) {
            String response = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/getCourtCalendar", new String(rnCryptorNative.encrypt(requestJson,"ENCRYPTION_PASSWORD")));
            if(response!=null){
                return rnCryptorNative.decrypt(response,"ENCRYPTION_PASSWORD");
            }else{
                return response;
            }
        }

        /**
         * Runs on the main thread and clears the list first, so this load replaces earlier rows.
         * On a "true" status in any letter case, it builds one row per result entry and attaches a
         * new adapter. An empty result array shows a no-record alert, and any other status shows
         * the server's response text. Parse failures are only logged. A null result only closes
         * the dialog.
         */
        protected void showCalendarResults(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            if(result !=null){
                //server response
                try {
                    mCalendarReportModelList.clear();
                    JSONObject resultJSON = new JSONObject(result);
                    String REPONSE_STATUS = resultJSON.getString("status");
                    if (REPONSE_STATUS.equalsIgnoreCase("true")) {
                        JSONArray jsonArray = resultJSON.getJSONArray("result");
                        if(jsonArray.length() > 0){
                            for(int i=0; i<jsonArray.length();i++) {
                                CalendarReportModel countCaseDBModel = new CalendarReportModel(jsonArray.getJSONObject(i).getString("DATE_LIST"), jsonArray.getJSONObject(i).getString("COUNT"));
                                mCalendarReportModelList.add(countCaseDBModel);
                            }
                            adapter = new CalendarReportResultAdapter(CalendarReportResultActivity.this, mCalendarReportModelList);
                            recycler_view.setAdapter(adapter);
                        }else{
                            mCommonBehav.getAlertDialogSingleButton(getString(R.string.no_record_found));
                        }
                    }else{
                        // The server's response text is shown as given.
                        String MESSAGE = resultJSON.getString("response");
                        mCommonBehav.getAlertDialogSingleButton(MESSAGE);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }catch (Exception e){
                    Log.d("TAG", " "+e);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchCalendar((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showCalendarResults((String) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
    }

    /* Asynctask for perform the data load on pull up motion*/
    class PullUpCustomizedSearchTask extends AsyncTask{
        /**
         * JSON captured when the task is built, carrying the raised PAGE value.
         */
        String requestJson;

        /**
         * Stops the swipe indicator and sets up the shared progress_dialog with the loading-more
         * message. The dialog is shown in onPreExecute, and touching outside it cannot dismiss it.
         */
        public PullUpCustomizedSearchTask(String jsonToString) {

            mSwipeRefreshLayout.setRefreshing(false);
            requestJson = jsonToString;
            progress_dialog.setCanceledOnTouchOutside(false);
            progress_dialog.setMessage(getString(R.string.loading_more_items));
        }

        /**
         * Follows the same encrypt, post and decrypt path as the first load, using the captured
         * request string.
         */
        protected String fetchMoreCalendar(String... urls) {
            String response = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/getCourtCalendar", new String(rnCryptorNative.encrypt(requestJson,"ENCRYPTION_PASSWORD")));
            if(response!=null){
                return rnCryptorNative.decrypt(response,"ENCRYPTION_PASSWORD");
            }else{
                return response;
            }
        }

        /**
         * Appends rows without clearing the list, then notifies the adapter of only the new range.
         * Example: 20 existing rows plus 4 new ones give notifyItemRangeInserted(20, 4). If no
         * adapter exists yet, the rows join the list with no view notified.
         */
        protected void appendMoreResults(String result) {
            super.onPostExecute(result);
            progress_dialog.cancel();
            if(result !=null){
                //server response
                try {
                    JSONObject resultJSON = new JSONObject(result);
                    String REPONSE_STATUS = resultJSON.getString("status");
                    if (REPONSE_STATUS.equalsIgnoreCase("true")) {
                        JSONArray jsonArray = resultJSON.getJSONArray("result");
                        for(int i=0; i<jsonArray.length();i++) {
                            CalendarReportModel countCaseDBModel = new CalendarReportModel(jsonArray.getJSONObject(i).getString("DATE_LIST"), jsonArray.getJSONObject(i).getString("COUNT"));
                            mCalendarReportModelList.add(countCaseDBModel);
                        }
                        if (adapter != null && mCalendarReportModelList != null) {
                            adapter.notifyItemRangeInserted(mCalendarReportModelList.size() - jsonArray.length(), jsonArray.length());
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        else {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }catch (Exception e){
                    Log.d("TAG", " "+e);
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast holds because execute received a String[].
            return fetchMoreCalendar((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            appendMoreResults((String) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the shared dialog configured in the constructor.
            progress_dialog.show();
        }
    }

}
