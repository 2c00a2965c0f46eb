/*
 * Shows a paged list of cases for a search passed in as JSON, with the rows fetched from an
 * encrypted web service. onCreate parses the "JSON" extra into the shared jsonObject, sets PAGE to
 * 1 and runs GetCaseList, which replaces the list and attaches a new adapter. A pull on the
 * SwipyRefreshLayout calls loadRecyclerViewData, which raises pageNumber, writes it into the same
 * jsonObject and runs PullUpCustomizedSearchTask. That task appends rows and notifies the existing
 * adapter. Both tasks encrypt the request with RNCryptorNative and post it on a worker thread,
 * then decrypt and parse the reply on the main thread.
 */
package fenrivan.com.fenrivan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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

import fenrivan.com.fenrivan.adapters.CalendarCaseListAdapter;
import fenrivan.com.fenrivan.model.CalendarReportModel;
import fenrivan.com.fenrivan.utils.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

public class CalendarReportCaseListActivity extends Activity {

    /**
     * Page last requested. It starts at 1 for the first load and rises by one on each accepted
     * pull, so it matches the PAGE key written into jsonObject.
     */
    private int pageNumber = 1;

    /**
     * Backing list shared with the adapter. GetCaseList clears and refills it,
     * PullUpCustomizedSearchTask appends to it, and both number their rows from it.
     */
    private ArrayList<CalendarReportModel> mCalendarReportModelList;
    private RNCryptorNative rnCryptorNative;
    /**
     * Activity-wide dialog used only by the pull-up task; GetCaseList creates its own.
     */
    private ProgressDialog progress_dialog;
    CalendarCaseListAdapter adapter;
    private RecyclerView recycler_view;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private String JSON;
    /**
     * Request body parsed once from the intent extra. loadRecyclerViewData rewrites only its PAGE
     * key for each further page and keeps every other search field.
     */
    private JSONObject jsonObject;
    private CommomBehav mCommonBehav;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_report_case_list_activity);

        progress_dialog = new ProgressDialog(this);
        rnCryptorNative = new RNCryptorNative();
        mCommonBehav = new CommomBehav(this);
        recycler_view  = (RecyclerView) findViewById(R.id.recycler_view);

        // Without extras no request is made and the list stays empty.
        Bundle extras = getIntent().getExtras();

        mCalendarReportModelList= new ArrayList<CalendarReportModel>();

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
                JSON = extras.getString("JSON");
                jsonObject =  new JSONObject(JSON);
                // put replaces any existing PAGE value, so the first load always asks for page 1
                // whatever the incoming JSON held.
                jsonObject.put("PAGE", 1);

                // Connectivity is checked only for this first load. When offline, an alert is
                // shown and no task starts.
                if(mCommonBehav.isNetworkConnected(this)){
                    // Passing an empty String array makes execute hand doInBackground a real
                    // String[], so its cast succeeds; the array's contents are never read.
                    new GetCaseList(CalendarReportCaseListActivity.this, jsonObject).execute(new String[0]);
                }else{
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
                }
            }catch (Exception e){

            }
        }


        // Every swipe direction leads to the same paging call, because the direction argument is
        // ignored.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                loadRecyclerViewData();
            }
        });
    }

    /**
     * Requests the next page only once at least 20 rows are loaded; otherwise it just stops the
     * refresh indicator. Example: with 20 rows and pageNumber 1, PAGE becomes 2 and a pull-up task
     * starts, while with 12 rows nothing is fetched.
     */
    private void loadRecyclerViewData() {
        // showing refresh animation before making http call
        if(mCalendarReportModelList !=null && mCalendarReportModelList.size() >= 20){
            mSwipeRefreshLayout.setRefreshing(true);
            pageNumber = pageNumber + 1;
            try {
                // The JSON is serialized into the task here, so later PAGE changes cannot alter
                // this request.
                jsonObject.put("PAGE", pageNumber);
                PullUpCustomizedSearchTask pullUpCustomizedSearchTask = new PullUpCustomizedSearchTask(jsonObject.toString());
                pullUpCustomizedSearchTask.execute(new String[0]);
            }catch (Exception e){
                Log.d("TAG", " "+e);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /* Asynctask for perform the fetch of case list depending on clue*/
    class GetCaseList extends AsyncTask{

        /**
         * Dialog owned by this task. It is shown in onPreExecute and cancelled when the result is
         * handled, including a null result.
         */
        private ProgressDialog progressDialog;
        /**
         * Holds the caller's JSONObject reference itself and serializes it on the worker thread
         * when the request is sent.
         */
        private JSONObject jsonObject;
        Context context;

        public GetCaseList(Context context,JSONObject jsonObject) {
            this.jsonObject = jsonObject;
            this.context = context;
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(getString(R.string.please_wait));
        }

        /**
         * Runs on the worker thread. It encrypts the request JSON with RNCryptor, posts it, and
         * decrypts the reply with the same password string. A null reply from NetworkHelper.POST
         * is passed on as null.
         */
        protected String fetchCaseList(String... urls) {
            String response = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/getEparchi", new String(rnCryptorNative.encrypt(jsonObject.toString(),"ENCRYPTION_PASSWORD")));
            if(response!=null){
                return rnCryptorNative.decrypt(response,"ENCRYPTION_PASSWORD");
            }else{
                return response;
            }
        }

        /**
         * Runs on the main thread and clears the list before parsing, so this load replaces
         * earlier rows. When status is "true" in any letter case, each result entry becomes a row
         * numbered from 1, so three entries give rows 1, 2 and 3, and a new adapter is attached.
         * Any other status shows the server's response text, and a parse error shows a generic
         * technical-issue alert. A null result only closes the dialog.
         */
        protected void showCaseList(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            if(result !=null){
                //server response
                try {
                    mCalendarReportModelList.clear();
                    JSONObject resultJSON = new JSONObject(result);
                    String RESPONSE_STATUS = resultJSON.getString("status");
                    if (RESPONSE_STATUS.equalsIgnoreCase("true")) {
                        JSONArray jsonArray = resultJSON.getJSONArray("result");
                        for(int k=0; k<jsonArray.length(); k++){
                            CalendarReportModel caseReportModel = new CalendarReportModel(String.valueOf(k+1), jsonArray.getJSONObject(k).getString("CASE_NO"));
                            caseReportModel.setPARTY(jsonArray.getJSONObject(k).getString("PARTY"));
                            mCalendarReportModelList.add(caseReportModel);
                        }

                        // A new adapter is created on every full load. The pull-up task later
                        // notifies this instance about appended rows.
                        adapter = new CalendarCaseListAdapter(CalendarReportCaseListActivity.this, mCalendarReportModelList);
                        recycler_view.setAdapter(adapter);
                    }else{
                        String MESSAGE = resultJSON.getString("response");
                        mCommonBehav.getAlertDialogSingleButton(MESSAGE);
                    }
                }catch (Exception e){
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.some_technical_issue_occur));
                    Log.d("TAG", " "+e);
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The params array is the empty String[] given to execute.
            return fetchCaseList((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the main thread with the decrypted string or null.
            showCaseList((String) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
    }

    /**
     * Fetches the next page for the same search and appends it. The constructor stops the swipe
     * indicator, so the shared progress_dialog with its loading-more message becomes the progress
     * cue while the request runs.
     */
    class PullUpCustomizedSearchTask extends AsyncTask{
        String requestJson;

        public PullUpCustomizedSearchTask(String jsonToString) {
            requestJson = jsonToString;
            // Touching outside the dialog cannot dismiss it while a page loads.
            progress_dialog.setCanceledOnTouchOutside(false);
            progress_dialog.setMessage(getString(R.string.loading_more_items));
            mSwipeRefreshLayout.setRefreshing(false);
        }

        /**
         * Follows the same encrypt, post and decrypt path as GetCaseList, but uses the JSON string
         * captured at construction.
         */
        protected String fetchMoreCases(String... urls) {
            String response = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/getEparchi", new String(rnCryptorNative.encrypt(requestJson,"ENCRYPTION_PASSWORD")));
            if(response!=null){
                return rnCryptorNative.decrypt(response,"ENCRYPTION_PASSWORD");
            }else{
                return response;
            }
        }

        /**
         * Appends rows without clearing the list. Serials continue from the current list size, and
         * the adapter is told only about the inserted range. Example: 20 rows plus 5 new entries
         * give serials 21 to 25, followed by notifyItemRangeInserted(20, 5).
         */
        protected void appendMoreCases(String result) {
            super.onPostExecute(result);
            progress_dialog.cancel();
            if(result !=null){
                //server response
                try {
                    JSONObject resultJSON = new JSONObject(result);
                    String RESPONSE_STATUS = resultJSON.getString("status");
                    if (RESPONSE_STATUS.equalsIgnoreCase("true")) {
                        JSONArray jsonArray = resultJSON.getJSONArray("result");
                        for (int k=0;k<jsonArray.length(); k++){

                            CalendarReportModel caseReportModel = new CalendarReportModel(String.valueOf(mCalendarReportModelList.size() + 1), jsonArray.getJSONObject(k).getString("CASE_NO"));
                            caseReportModel.setPARTY(jsonArray.getJSONObject(k).getString("PARTY"));
                            mCalendarReportModelList.add(caseReportModel);
                        }

                        // If no adapter exists yet, the rows are still added to the list but no
                        // view is notified.
                        if (adapter != null && mCalendarReportModelList != null) {
                            adapter.notifyItemRangeInserted(mCalendarReportModelList.size() - jsonArray.length(), jsonArray.length());
                            mSwipeRefreshLayout.setRefreshing(false);
                        } else {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }else{
                        // A status other than true adds nothing and shows no message; it only
                        // stops the indicator.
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
            // The cast holds because execute received a String[].
            return fetchMoreCases((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            appendMoreCases((String) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the shared loading-more dialog configured in the constructor.
            progress_dialog.show();
        }
    }
}
