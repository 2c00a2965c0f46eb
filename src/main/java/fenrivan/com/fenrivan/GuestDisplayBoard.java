/*
 * Shows a court display board by fetching an encrypted list from a web service, decrypting it,
 * parsing the JSON into DisplayBoardModel rows and splitting them across three RecyclerView
 * columns. onCreate sets up the views and runs one DisplayBoardTask at once, then after one minute
 * starts a Timer that posts a new task to the main thread every three minutes. onStop drops the
 * pending start and cancels the timer, and onRestart starts a new timer. The four model lists are
 * shared fields: renderResult clears and refills them on each run, and the column adapters read
 * the same list objects.
 */
package fenrivan.com.fenrivan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;

import fenrivan.com.fenrivan.adapters.DisplayBoardAdapter;
import fenrivan.com.fenrivan.custumviews.MyTextViewMedium;
import fenrivan.com.fenrivan.model.DisplayBoardModel;
import fenrivan.com.fenrivan.utils.NetworkHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

public class GuestDisplayBoard extends Activity {

    /**
     * Holds every row in server order and is the source that the three column lists below are cut
     * from. List 1 gets rows 1-20, list 2 rows 21-40 and list 3 the rest.
     */
    private ArrayList<DisplayBoardModel> mDisplayBoardModelList;
    private ArrayList<DisplayBoardModel> mDisplayBoardModelList1;
    private ArrayList<DisplayBoardModel> mDisplayBoardModelList2;
    private ArrayList<DisplayBoardModel> mDisplayBoardModelList3;
    private RecyclerView recycler_view, recycler_view1, recycler_view2, recycler_view3;
    private LinearLayout displayboard_layout;
    private Bundle bundle;
    private String displayboardkey;
    private Button back_button;
    private Fragment fragment;
    private LinearLayout text_container;
    private int firstVisit = 1;
    Timer refreshTimer;
    Handler refreshHandler;
    RNCryptorNative cryptor;
    MyTextViewMedium currentDateView;
    RNCryptorNative responseDecryptor;

    /**
     * Builds a fresh Timer on each call, because a cancelled Timer cannot be scheduled again. The
     * Handler is created on the calling thread, which is the main thread when this is called from
     * onCreate's delayed runnable or from onRestart.
     */
    public void callAsynchronousTask(String reason) {
        final Handler handler = new Handler();

        refreshTimer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {

            @Override
            public void run() {
                // TimerTask.run executes on the Timer's own thread, so the AsyncTask is created
                // and executed through the Handler on the main thread, where AsyncTask.execute and
                // the task's ProgressDialog must be used.
                handler.post(new Runnable() {
                    public void run() {
                        try {

                            new DisplayBoardTask("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/displayBoard").execute(new String[0]);


                        } catch (Exception e) {
                        }
                    }
                });
            }
        };
        // The delay of 0 runs the first refresh as soon as the timer starts, then every 180,000
        // ms. Started one minute after onCreate's own load, this gives loads at 0 s, 60 s, 240 s,
        // 420 s and so on.
        refreshTimer.schedule(doAsynchronousTask, 0, 3 * 60 * 1000); // refresh every three minutes


    }


    @Nullable
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.guest_display_board);
        currentDateView = (MyTextViewMedium) findViewById(R.id.currentDate);
        // A failure while creating the cryptors or setting the date is only logged, and setup
        // continues below.
        try {
            cryptor = new RNCryptorNative();
            responseDecryptor = new RNCryptorNative();

            Log.d("RNTAG", " ");

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss a");

            // The date is written once here and is not updated by later refreshes.
            currentDateView.setText(simpleDateFormat.format(new Date()));

        } catch (Exception e) {
            Log.d("EXCEPTION", "" + e);
        }
        mDisplayBoardModelList = new ArrayList<>();
        mDisplayBoardModelList1 = new ArrayList<>();
        mDisplayBoardModelList2 = new ArrayList<>();
        mDisplayBoardModelList3 = new ArrayList<>();

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view1 = (RecyclerView) findViewById(R.id.recycler_view1);
        recycler_view2 = (RecyclerView) findViewById(R.id.recycler_view2);
        recycler_view3 = (RecyclerView) findViewById(R.id.recycler_view3);

        // Each RecyclerView gets its own single-column manager, because one LayoutManager cannot
        // be attached to two RecyclerViews.
        GridLayoutManager MyLayoutManager = new GridLayoutManager(this, 1);
        GridLayoutManager MyLayoutManager1 = new GridLayoutManager(this, 1);
        GridLayoutManager MyLayoutManager2 = new GridLayoutManager(this, 1);
        GridLayoutManager MyLayoutManager3 = new GridLayoutManager(this, 1);
        recycler_view.setLayoutManager(MyLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // One decoration instance, with its divider drawable, is shared by all four lists.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recycler_view.getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.horizontal_divider));
        recycler_view.addItemDecoration(dividerItemDecoration);

        recycler_view1.setLayoutManager(MyLayoutManager1);
        recycler_view1.setItemAnimator(new DefaultItemAnimator());
        recycler_view1.addItemDecoration(dividerItemDecoration);

        recycler_view2.setLayoutManager(MyLayoutManager2);
        recycler_view2.setItemAnimator(new DefaultItemAnimator());
        recycler_view2.addItemDecoration(dividerItemDecoration);

        recycler_view3.setLayoutManager(MyLayoutManager3);
        recycler_view3.setItemAnimator(new DefaultItemAnimator());
        recycler_view3.addItemDecoration(dividerItemDecoration);
        // Initial load. The periodic refresh only begins after the delayed runnable below fires.
        new DisplayBoardTask("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/displayBoard").execute(new String[0]);

        refreshHandler = new Handler();
        // The 60,000 ms delay spaces the timer's immediate first run one minute after the initial
        // load. If the activity stops first, onStop removes this runnable before it fires.
        refreshHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callAsynchronousTask("");

            }
        }, 60 * 1000);

    }

    /**
     * Raw AsyncTask. doInBackground hands off to fetchData off the main thread, and onPostExecute
     * hands the string to renderResult on the main thread.
     */
    class DisplayBoardTask extends AsyncTask {
        ProgressDialog progressDialog;
        String url;

        public DisplayBoardTask(String url) {
            this.url = url;
            // The dialog is built with the activity context when the task is constructed, so
            // construction must happen on the main thread.
            progressDialog = new ProgressDialog(GuestDisplayBoard.this);
            progressDialog.setMessage("Please wait...");
        }

        /**
         * Returns null if the GET throws. If decryption throws, response still holds the raw
         * downloaded text, so JSON parsing in renderResult fails and the technical-issue alert is
         * shown.
         */
        protected String fetchData(String... params) {
            String response = null;
            try {
                response = NetworkHelper.GET("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/displayBoard");
                if (response != null) {
                    response = responseDecryptor.decrypt(response, "ENCRYPTION_PASSWORD");
                }
                Log.d("TAG", " " + response);
            } catch (Exception e) {

            }
            return response;
        }

        protected void renderResult(String result) {
            // The request can finish after the activity is destroyed. Returning here keeps it from
            // touching that activity's views and dialogs.
            if (isDestroyed()) return;
            super.onPostExecute(result);
            progressDialog.cancel();


            // Lists are emptied before parsing so each refresh replaces rows instead of appending.
            // The adapters still point at these same list objects, so they are notified at once to
            // keep their item counts in step with the now-empty lists.
            mDisplayBoardModelList.clear();
            mDisplayBoardModelList1.clear();
            mDisplayBoardModelList2.clear();
            mDisplayBoardModelList3.clear();
            if (recycler_view1.getAdapter() != null) recycler_view1.getAdapter().notifyDataSetChanged();
            if (recycler_view2.getAdapter() != null) recycler_view2.getAdapter().notifyDataSetChanged();
            if (recycler_view3.getAdapter() != null) recycler_view3.getAdapter().notifyDataSetChanged();

            try {
                // A null or blank response shows an alert and returns, leaving all columns empty.
                if (result == null || result.trim().length() <= 0) {
                    new CommomBehav(GuestDisplayBoard.this).getAlertDialogSingleButton(getString(R.string.some_technical_issue_occur));
                    return;
                } else {

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Android's JSONObject.getString turns a boolean into text, so both a JSON
                        // true and the string "true" (in any case) pass this test.
                        if (jsonObject.getString("status").equalsIgnoreCase("true")) {

                            JSONArray jsonArrayResult = jsonObject.getJSONArray("result");
                            for (int i = 0; i < jsonArrayResult.length(); i++) {
                                JSONObject jsonObjecResult = jsonArrayResult.getJSONObject(i);
                                // The fourth argument is the row's position in the response,
                                // counted from 1: the third entry gets "3". A missing key throws,
                                // which aborts the whole parse and falls to the inner catch before
                                // any adapter is set.
                                DisplayBoardModel mDisplayBoardModel = new DisplayBoardModel(jsonObjecResult.getString("court_no"),
                                        jsonObjecResult.getString("item_no"),
                                        jsonObjecResult.getString("case_no"),
                                        String.valueOf(i + 1),
                                        jsonObjecResult.getString("status"));

                                mDisplayBoardModelList.add(mDisplayBoardModel);

                            }
                            // Split the board into three columns: items 1-20, 21-40 and the rest
                            int secondColumnStart = 20;
                            // With 45 rows, column 1 gets indices 0-19, column 2 gets 20-39 and
                            // column 3 gets 40-44. With 12 rows, column 1 gets all 12 and the size
                            // check stops at the end of the list.
                            for (int i = 0; i < secondColumnStart; i++) {
                                if (mDisplayBoardModelList.size() > i) {
                                    mDisplayBoardModelList1.add(mDisplayBoardModelList.get(i));
                                }
                            }
                            int thirdColumnStart = 40;
                            for (int i = secondColumnStart; i < thirdColumnStart; i++) {

                                if (mDisplayBoardModelList.size() > i) {
                                    mDisplayBoardModelList2.add(mDisplayBoardModelList.get(i));
                                }
                            }
                            for (int i = thirdColumnStart; i < mDisplayBoardModelList.size(); i++) {

                                if (mDisplayBoardModelList.size() > i) {
                                    mDisplayBoardModelList3.add(mDisplayBoardModelList.get(i));
                                }
                            }

                            // New adapters are built on every successful refresh over the same
                            // column list objects, replacing the previous ones.
                            DisplayBoardAdapter mDisplayBoardAdapter1 = new DisplayBoardAdapter(GuestDisplayBoard.this, mDisplayBoardModelList1);
                            recycler_view1.setAdapter(mDisplayBoardAdapter1);
                            DisplayBoardAdapter mDisplayBoardAdapter2 = new DisplayBoardAdapter(GuestDisplayBoard.this, mDisplayBoardModelList2);
                            recycler_view2.setAdapter(mDisplayBoardAdapter2);
                            DisplayBoardAdapter mDisplayBoardAdapter3 = new DisplayBoardAdapter(GuestDisplayBoard.this, mDisplayBoardModelList3);
                            recycler_view3.setAdapter(mDisplayBoardAdapter3);
                        } else {
                            // A status other than true shows the server's own "response" text.
                            new CommomBehav(GuestDisplayBoard.this).getAlertDialogSingleButton(jsonObject.getString("response"));
                        }
                    } catch (Exception jsonException) {
                        new CommomBehav().getAlertDialogSingleButton(getString(R.string.some_technical_issue_occur));
                        Log.d("INNEREXCEPTION", " " + jsonException);
                    }

                }
            } catch (Exception e) {
                // Logs anything thrown while building the alerts above.
                Log.d("OUTEREXCEPTION", " " + e);
            }

        }

        @Override
        protected Object doInBackground(Object[] params) {
            // execute was passed a new String[0], so the array arrives with runtime type String[]
            // and the cast succeeds.
            return fetchData((String[]) params);
        }


        @Override
        protected void onPostExecute(Object result) {
            // A null result casts without error and is handled by the blank-response branch.
            renderResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restarts the periodic refresh with an immediate load when the activity returns from
        // being stopped.
        callAsynchronousTask("");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The null argument removes every pending runnable on this handler, including the delayed
        // timer start.
        refreshHandler.removeCallbacksAndMessages(null);
        if (refreshTimer != null)
            refreshTimer.cancel();
    }

    /**
     * The court number put in the intent comes from DisplayBoardAdapter's static courtNumber, not
     * from position.
     */
    public void startDisplayBoardDetailActivity(int position) {
        try {
            Intent intent = new Intent(this, DisplayBoardDetailActivity.class);
            intent.putExtra("COURT_NUMBER", DisplayBoardAdapter.courtNumber);
            startActivity(intent);

        } catch (Exception e) {
            Log.d("TAG", " " + e);
        }
    }
}
