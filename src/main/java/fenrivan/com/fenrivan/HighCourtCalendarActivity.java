/*
 * Lists court calendar entries. When a network connection is reported, onCreate runs
 * GetCalendarTask, which fetches an encrypted payload, decrypts it and builds
 * HighCourtCalendarModel rows (a title and a file link) behind a HighCourtCalendarAdapter. The two
 * open methods take a row position in that list and open its link, either through an ACTION_VIEW
 * intent that wraps the link in a viewer URL or in HighCourtCalenderLinkActivity.
 * PullGetCalendarTask POSTs its request data, rebinds the shown rows when the status is true, and
 * then stops the swipe indicator. The model list and calendarAdapter are shared state, refilled or
 * replaced on each load.
 */
package fenrivan.com.fenrivan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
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

import fenrivan.com.fenrivan.adapters.HighCourtCalendarAdapter;
import fenrivan.com.fenrivan.model.HighCourtCalendarModel;
import fenrivan.com.fenrivan.utils.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

public class HighCourtCalendarActivity extends Activity {
    /**
     * Positions in this list match adapter positions, which the open methods rely on when they
     * index into it.
     */
    private ArrayList<HighCourtCalendarModel> mHighCOurtCalendarModelList;
    HighCourtCalendarAdapter calendarAdapter;
    private RecyclerView recycler_view;
    private SwipyRefreshLayout mSwipeRefreshLayout, mSwipeRefreshLayout1;
    private RNCryptorNative rnCryptorNative;
    private JSONObject jsonObject;
    private CommomBehav mCommonBehav;
    /**
     * Starts at 1 and is incremented before each use, so the first call to loadRecyclerViewData
     * asks for page 2.
     */
    private int pageNumber=1;
    private void loadRecyclerViewData() {
        try
        {
            // Any exception here, including from the JSON put, is caught and only logged.
            mSwipeRefreshLayout.setRefreshing(true);
            pageNumber++;
            jsonObject.put("PAGE", pageNumber);


        }
        catch (Exception e)
        {
            Log.d("TAG"," "+e);
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.high_court_calendar_layout);
        rnCryptorNative = new RNCryptorNative();
        mCommonBehav = new CommomBehav(HighCourtCalendarActivity.this);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mHighCOurtCalendarModelList = new ArrayList<>();
        GridLayoutManager MyLayoutManager = new GridLayoutManager(HighCourtCalendarActivity.this, 1);
        recycler_view.setLayoutManager(MyLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recycler_view.getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.horizontal_divider));
        recycler_view.addItemDecoration(dividerItemDecoration);
        // When offline, only an alert is shown, no task runs, and the list gets no adapter.
        if(mCommonBehav.isNetworkConnected(HighCourtCalendarActivity.this)) {

            new GetCalendarTask("").execute(new String[0]);
        }
        else
        {
            mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
        }

    }

    public void openCalendarWebView(int position) {
        // The stored link is appended as-is to the viewer URL as its url parameter. ACTION_VIEW
        // then hands the URI to whichever installed app handles it.
        String source = "http://drive.google.com/viewerng/viewer?embedded=true&url=" + mHighCOurtCalendarModelList.get(position).getCalendarLink();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(source));
        startActivity(intent);

    }

    public void openHighCourtCalenderInWebView(int position) {
        Intent intent = new Intent(HighCourtCalendarActivity.this, HighCourtCalenderLinkActivity.class);
        // Passes the raw link under the "LINK" extra for the link activity to load.
        intent.putExtra("LINK", mHighCOurtCalendarModelList.get(position).getCalendarLink());
        startActivity(intent);
    }

    /* Fetch Calendar Listing */
    class GetCalendarTask extends AsyncTask {
        ProgressDialog progressDialog;

        public GetCalendarTask(String requestData) {
            // The dialog needs the activity context, so the task must be constructed on the main
            // thread.
            progressDialog = new ProgressDialog(HighCourtCalendarActivity.this);
            progressDialog.setMessage("Please wait...");

        }

        /**
         * A null response skips decryption and reaches renderCalendar as null.
         */
        protected String fetchCalendar(String... params) {
            String response = NetworkHelper.GET("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/getHighCourtCalendar");
            if (response != null) {
                response = rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD");

            }
            return response;
        }

        protected void renderCalendar(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            // Cleared before parsing, so a successful load replaces the old entries rather than
            // adding to them.
            mHighCOurtCalendarModelList.clear();
            // A null result only closes the dialog. No alert is shown.
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        JSONArray jsonArrayResult = jsonObject.getJSONArray("result");
                        for (int i = 0; i < jsonArrayResult.length(); i++) {
                            JSONObject jsonArrayResultObject = jsonArrayResult.getJSONObject(i);
                            // The title comes from PreCalTitle and the link from PreCalFile. A
                            // missing key throws, which ends the loop and leads to the
                            // technical-issue alert, with no new adapter set.
                            HighCourtCalendarModel mHighCOurtCalendarModel = new HighCourtCalendarModel(
                                    jsonArrayResultObject.getString("PreCalTitle"),
                                    jsonArrayResult.getJSONObject(i).getString("PreCalFile"));

                            mHighCOurtCalendarModelList.add(mHighCOurtCalendarModel);
                        }
                        // A new adapter is built over the refilled list on every successful load.
                        calendarAdapter = new HighCourtCalendarAdapter(HighCourtCalendarActivity.this, mHighCOurtCalendarModelList);
                        recycler_view.setAdapter(calendarAdapter);
                    } else {
                        // A status other than true shows the server's "response" text.
                        mCommonBehav.getAlertDialogSingleButton(jsonObject.getString("response"));
                    }
                } catch (Exception e) {
                    Log.d("TAG", "" + e);
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.some_technical_issue_occur));
                }

            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The cast holds because execute was given a String[].
            return fetchCalendar((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object result) {
            renderCalendar((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
    }

    /* Fetch CauseList Listing Api */
    class PullGetCalendarTask extends AsyncTask {
        /**
         * The payload passed unchanged to NetworkHelper.POST.
         */
        String requestData;

        public PullGetCalendarTask(String requestData) {
            this.requestData = requestData;
        }

        protected String postCauselist(String... params) {
            // Unlike the calendar fetch, this response is not decrypted and is parsed as JSON
            // directly.
            return NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/customisedCauselist", requestData);
        }

        protected void handleCauselistResponse(String result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        if (calendarAdapter != null) {
                            // Rebinds every row the adapter currently holds without changing the
                            // data: with 12 items, positions 0-11 are rebound.
                            calendarAdapter.notifyItemRangeChanged(0, calendarAdapter.getItemCount());
                        }
                    }
                } catch (Exception e) {
                    Log.d("TAG", "" + e);
                }


            }
            // Runs whether the result was null, failed to parse or succeeded, so the swipe
            // indicator always stops.
            mSwipeRefreshLayout.setRefreshing(false);

        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return postCauselist((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleCauselistResponse((String) result);
        }

        @Override
        protected void onPreExecute() {
            // This task shows no progress dialog. Its only progress signal is the swipe refresh
            // indicator.
            super.onPreExecute();

        }
    }
}
