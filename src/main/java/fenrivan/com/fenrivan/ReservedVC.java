/*
 * Lists the cases whose judgement is reserved for the judge code stored in SharedPref, one page at
 * a time. onCreate sets up the RecyclerView and the pull-to-refresh layout, then runs GetCaseList
 * for page 1, which replaces the list and installs a new ReservedVCAdapter. Once at least 20 rows
 * are loaded, a refresh gesture increments pageNumber and runs PullUpGetCaseList, which appends
 * the next page to the same list and notifies the existing adapter of the inserted range. Both
 * tasks share the jsonObject request, whose PAGE entry is updated in place, and both encrypt the
 * request and decrypt the reply. openCaseStatusDetails opens ReservedJudgeDetails for one row.
 */
package fenrivan.com.fenrivan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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

import fenrivan.com.fenrivan.adapters.ReservedVCAdapter;
import fenrivan.com.fenrivan.model.CalendarReportModel;
import fenrivan.com.fenrivan.utils.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

public class ReservedVC extends Activity
{
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private CommomBehav mCommonBehav;
    private RecyclerView recycler_view;
    /**
     * Backs the adapter. GetCaseList clears and refills it; PullUpGetCaseList only appends, so row
     * numbers keep rising across pages.
     */
    private ArrayList<CalendarReportModel> mCalendarReportModelList;
    private RNCryptorNative rnCryptorNative;
    private ProgressDialog progressdialog;
    /**
     * One request object is reused for every page; only its PAGE value changes between calls.
     */
    private JSONObject jsonObject;
    /**
     * Used by PullUpGetCaseList for the loading-more message; GetCaseList uses its own dialog.
     */
    private ProgressDialog progress_dialog;
    ReservedVCAdapter adapter;
    /**
     * Starts at 1 for the first load and is incremented before each further page is requested.
     */
    private int pageNumber = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reserved_vc_layout);

        progress_dialog = new ProgressDialog(ReservedVC.this);
        progressdialog = new ProgressDialog(ReservedVC.this);
        mCommonBehav = new CommomBehav(ReservedVC.this);
        rnCryptorNative = new RNCryptorNative();
        mCalendarReportModelList = new ArrayList<>();
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);

        GridLayoutManager grid = new GridLayoutManager(ReservedVC.this, 1);
        recycler_view.setLayoutManager(grid);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        DividerItemDecoration itemDecoration = new DividerItemDecoration(recycler_view.getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(ReservedVC.this, R.drawable.horizontal_divider));
        recycler_view.addItemDecoration(itemDecoration);

        mSwipeRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark, android.R.color.holo_blue_dark);

        try
        {
            jsonObject = new JSONObject();
            // The request carries the judge code and the page number; the first call sends PAGE 1.
            jsonObject.put("JUDGE_CODE", SharedPref.getJudgeCode(ReservedVC.this));
            jsonObject.put("PAGE", pageNumber);
            if (mCommonBehav.isNetworkConnected(ReservedVC.this))
            {
                new GetCaseList(ReservedVC.this, jsonObject).execute(new String[0]);
            }
            else
            {
                mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
            }

        }
        catch (Exception e)
        {
        }


        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction)
            {
                try
                {
                    // Only load the next page when the current list holds at least 20 items
                    if (mCalendarReportModelList != null && mCalendarReportModelList.size() >= 20)
                    {
                        loadRecyclerViewData();
                    }
                    else
                    {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                }
                catch (Exception e)
                {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });

    }

    private void loadRecyclerViewData()
    {
        // The page is incremented before the network check, so with no connection the next attempt
        // asks for the page after this one.
        pageNumber++;
        try
        {
            // This mutates the shared request object that the tasks also hold, so both see the new
            // PAGE value.
            jsonObject.put("PAGE", pageNumber);

            if (mCommonBehav.isNetworkConnected(ReservedVC.this))
            {
                new PullUpGetCaseList(ReservedVC.this, jsonObject).execute(new String[0]);
            }
            else
            {
                mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
            }
        }
        catch (Exception e)
        {
            Log.d("TAG", " " + e);
        }
    }

    class GetCaseList extends AsyncTask
    {

        private ProgressDialog progressDialog;
        Context context;
        private JSONObject jsonObject;

        public GetCaseList(Context context, JSONObject jsonObject)
        {
            // This stores a reference to the shared request, not a copy, so it reflects any later
            // PAGE change made before the post.
            this.jsonObject = jsonObject;
            this.context = context;
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
        }

        protected String fetchCaseList(String... params)
        {
            // The request is encrypted and posted, and the reply is decrypted with the same
            // password on the worker thread.
            String response = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/judgementUnderReserved",
                    new String(rnCryptorNative.encrypt(jsonObject.toString(), "ENCRYPTION_PASSWORD")));
            response = rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD");
            return response;
        }

        protected void showCaseList(String result)
        {
            super.onPostExecute(result);
            // Closed before the null check, so a null result still dismisses the dialog and
            // changes nothing else.
            progressDialog.cancel();

            if (result != null)
            {
                try
                {
                    // Cleared before parsing, so even a failed parse leaves the list empty.
                    mCalendarReportModelList.clear();
                    JSONObject resultJSON = new JSONObject(result);
                    if (resultJSON.getString("status").equalsIgnoreCase("true"))
                    {
                        JSONArray jsonArray = resultJSON.getJSONArray("result");

                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            // Each model gets a serial of i+1, a title of the form CTYPE
                            // REG_NO/REG_YR and the party name, e.g. i = 0 gives serial 1.
                            CalendarReportModel calendarReportModel = new CalendarReportModel("" + (i + 1),
                                    jsonArray.getJSONObject(i).getString("CTYPE") + " " + jsonArray.getJSONObject(i).getString("REG_NO") + "/" +
                                            jsonArray.getJSONObject(i).getString("REG_YR"), jsonArray.getJSONObject(i).getString("PARTY_NAME"));
                            // DATE_DISP is stored through setPARTY.
                            calendarReportModel.setPARTY(jsonArray.getJSONObject(i).getString("DATE_DISP"));


                            // The separate registration fields are what ReservedJudgeDetails reads
                            // to build its case-history request.
                            calendarReportModel.setREG_NO(jsonArray.getJSONObject(i).getString("REG_NO"));
                            calendarReportModel.setREG_YR(jsonArray.getJSONObject(i).getString("REG_YR"));
                            calendarReportModel.setCTYPE(jsonArray.getJSONObject(i).getString("CTYPE"));

                            mCalendarReportModelList.add(calendarReportModel);
                        }


                        // A new adapter is attached on each first-page load; PullUpGetCaseList
                        // later notifies this same instance.
                        adapter = new ReservedVCAdapter(ReservedVC.this, mCalendarReportModelList);
                        recycler_view.setAdapter(adapter);
                    }
                    else
                    {
                        mCommonBehav.getAlertDialogSingleButton(resultJSON.getString("response"));
                    }

                }
                catch (Exception e)
                {
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.some_technical_issue_occur));
                    Log.d("TAG", " " + e);
                }
            }

        }

        @Override
        protected Object doInBackground(Object[] objects)
        {
            return fetchCaseList((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o)
        {
            showCaseList((String) o);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog.show();
        }
    }


    class PullUpGetCaseList extends AsyncTask
    {
        Context context;
        private JSONObject jsonObject;

        /**
         * The spinner from the gesture is stopped at once here, and progress_dialog shows the
         * loading-more message instead.
         */
        public PullUpGetCaseList(Context context, JSONObject jsonObject)
        {
            mSwipeRefreshLayout.setRefreshing(false);
            this.jsonObject = jsonObject;
            this.context = context;
            progress_dialog.setCanceledOnTouchOutside(false);
            progress_dialog.setMessage(getString(R.string.loading_more_items));
        }

        protected String fetchMoreCases(String... params)
        {
            String response = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/judgementUnderReserved",
                    new String(rnCryptorNative.encrypt(jsonObject.toString(), "ENCRYPTION_PASSWORD")));
            response = rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD");
            return response;
        }

        protected void appendCases(String result)
        {
            super.onPostExecute(result);

            progress_dialog.cancel();

            if (result != null)
            {
                try
                {
                    // Unlike GetCaseList, this does not clear the list, so existing rows are kept
                    // and the new page is added after them.
                    JSONObject resultJSON = new JSONObject(result);
                    if (resultJSON.getString("status").equalsIgnoreCase("true"))
                    {
                        JSONArray jsonArray = resultJSON.getJSONArray("result");

                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            // Numbering continues from the current size; with 20 rows already
                            // loaded, the first new row is numbered 21.
                            CalendarReportModel calendarReportModel = new CalendarReportModel("" + (mCalendarReportModelList.size() + 1),
                                    jsonArray.getJSONObject(i).getString("CTYPE") + " " + jsonArray.getJSONObject(i).getString("REG_NO") + "/" +
                                            jsonArray.getJSONObject(i).getString("REG_YR"), jsonArray.getJSONObject(i).getString("PARTY_NAME"));
                            calendarReportModel.setPARTY(jsonArray.getJSONObject(i).getString("DATE_DISP"));
                            calendarReportModel.setREG_NO(jsonArray.getJSONObject(i).getString("REG_NO"));
                            calendarReportModel.setREG_YR(jsonArray.getJSONObject(i).getString("REG_YR"));
                            calendarReportModel.setCTYPE(jsonArray.getJSONObject(i).getString("CTYPE"));
                            mCalendarReportModelList.add(calendarReportModel);
                        }

                        if (adapter != null)
                        {
                            if (adapter != null)
                            {
                                // The range starts where the new page begins. With 20 old rows and
                                // 20 new ones, size is 40, so the insert is reported at 20 with a
                                // count of 20.
                                adapter.notifyItemRangeInserted(mCalendarReportModelList.size() - jsonArray.length(), jsonArray.length());
                            }
                        }

                        // Reached only on a status true reply; other outcomes rely on the
                        // constructor having already stopped the spinner.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
                catch (Exception e)
                {
                    Log.d("TAG", " " + e);
                }
            }


        }

        @Override
        protected Object doInBackground(Object[] objects)
        {
            // The String[] passed to execute arrives as this array, which makes the cast valid.
            return fetchMoreCases((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o)
        {
            appendCases((String) o);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The loading-more dialog is shown on the main thread before the fetch begins.
            progress_dialog.show();
        }
    }


    /**
     * Opens ReservedJudgeDetails with the row's model as a Serializable under DETAILS, the key
     * that activity reads in onCreate.
     */
    public void openCaseStatusDetails(CalendarReportModel calendarReportModel)
    {
        try
        {
            Intent intent = new Intent(ReservedVC.this, ReservedJudgeDetails.class);
            Bundle bundle = new Bundle();
            // The model must be Serializable for putSerializable; if it is not, the failure is
            // logged and no screen opens.
            bundle.putSerializable("DETAILS", calendarReportModel);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        catch (Exception e)
        {
            Log.d("TAG", " " + e);
        }
    }
}
