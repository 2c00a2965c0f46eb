/*
 * Shows the same paged notice list as a standalone activity. onCreate builds the views, puts page
 * 1 into the shared jsonObject and starts NoticeTask when connected. Swipes call
 * loadRecyclerViewData, which writes the next page into that same jsonObject and starts
 * PullUpNoticeTask. Unlike the fragment version, both tasks return the still-encrypted reply from
 * the background thread and decrypt it in onPostExecute. Both tasks also return early once the
 * activity is destroyed. NoticeTask clears and rebuilds the list and adapter, while
 * PullUpNoticeTask appends and creates the adapter only if none exists yet.
 */
package fenrivan.com.fenrivan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import fenrivan.com.fenrivan.adapters.NoticeCircularADapter;
import fenrivan.com.fenrivan.model.NoticeModel;
import fenrivan.com.fenrivan.utils.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

public class NoticeCircularActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView recycler_view;
    private ArrayList<NoticeModel> mNoticeModelList;
    NoticeCircularADapter adapter;
    private Fragment fragment;
    private Button back_button;
    private CommomBehav mCommonBehav;
    private RNCryptorNative rnCryptorNative;
    private LinearLayout text_container;
    private JSONObject jsonObject;
    private View theView;
    private LinearLayout header;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    /**
     * Next page to request. loadRecyclerViewData resets it to 1 for as long as no adapter exists.
     */
    private int pageNumber = 1;
    private boolean loading = true;
    private boolean loading1 = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notes_circular_fragment_layout);
        rnCryptorNative = new RNCryptorNative();
        mCommonBehav = new CommomBehav(this);
        mNoticeModelList = new ArrayList<>();

        back_button = (Button) findViewById(R.id.back_button);
        header = findViewById(R.id.header);
        theView = findViewById(R.id.theView);

        recycler_view = findViewById(R.id.recycler_view);
        // A single vertical list, with a divider drawn between rows.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration itemDecoration = new DividerItemDecoration(recycler_view.getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.horizontal_divider));
        recycler_view.addItemDecoration(itemDecoration);

        mSwipeRefreshLayout = findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        // Both pull directions trigger the same paging load. The direction is used only in the log
        // message.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                Log.d("MainActivity", "Refresh triggered at "
                        + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));

                        loadRecyclerViewData();
            }
        });

        // This JSONObject is created once and kept. Later pages only overwrite its PAGE key.
        try {
            jsonObject = new JSONObject();
            jsonObject.put("PAGE", pageNumber);
            if (mCommonBehav.isNetworkConnected(this)) {
                new NoticeTask().execute();
            } else {
                mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
            }
        } catch (Exception e) {
            Log.d("TAG", " " + e);
        }


    }

    private void loadRecyclerViewData()
    {
        mSwipeRefreshLayout.setRefreshing(true);
        // While no adapter exists (the first load failed, returned a non-"true" status or never
        // ran), a swipe asks for page 1 again. After a successful first load, swipes ask for pages
        // 2, 3 and so on.
        pageNumber = adapter == null ? 1 : pageNumber + 1;
        try {
            // put replaces the existing PAGE value in the shared object that PullUpNoticeTask will
            // serialise.
            jsonObject.put("PAGE", pageNumber);
            if (mCommonBehav.isNetworkConnected(this)){
                new PullUpNoticeTask().execute();
            }else {
                mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
            }
        } catch (Exception e) {
            Log.d("TAG", " " + e);
        }
    }

    @Override
    public void onRefresh() {


    }

    /**
     * Loads the first page behind a progress dialog and rebuilds the list and adapter from the
     * reply.
     */
    class NoticeTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        public NoticeTask() {
            // The dialog is created with the activity as its context when the task is constructed,
            // before execute.
            progressDialog = new ProgressDialog(NoticeCircularActivity.this);
            progressDialog.setMessage("Please wait...");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            // The reply stays encrypted here and is decrypted in onPostExecute
            return NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/notice", new String(rnCryptorNative.encrypt(jsonObject.toString(), "ENCRYPTION_PASSWORD")));
        }

        @Override
        protected void onPostExecute(String result) {
            // Stops before touching the dialog or any views if the activity has been destroyed
            // while the request ran.
            if (isDestroyed()) return;
            super.onPostExecute(result);
            progressDialog.cancel();
            if (result != null) {
                try {
                    // Decryption runs on the UI thread. A failure here lands in the catch and is
                    // only logged.
                    String decryptValue = rnCryptorNative.decrypt(result, "ENCRYPTION_PASSWORD");
                    JSONObject jsonRootObject = null;
                    // Earlier entries are cleared before the status is checked. A non-"true"
                    // status then leaves the list empty and shows no alert.
                    mNoticeModelList.clear();
                    header.setVisibility(View.VISIBLE);
                    theView.setVisibility(View.VISIBLE);
                    jsonRootObject = new JSONObject(decryptValue);
                    String status = jsonRootObject.getString("status");
                    if (status.equalsIgnoreCase("true")) {
                        JSONArray notices = jsonRootObject.getJSONArray("result");
                        for (int i = 0; i < notices.length(); i++) {
                            // All five keys are required on each element. A missing one throws and
                            // stops parsing at that element, and no adapter is set.
                            NoticeModel mNoticeModel = new NoticeModel(notices.getJSONObject(i).getString("NoticId"), notices.getJSONObject(i).getString("NoticeDate"),
                                    notices.getJSONObject(i).getString("NoticeFile"), notices.getJSONObject(i).getString("NoticeTitle"), notices.getJSONObject(i).getString("PublicArchive"));
                            mNoticeModelList.add(mNoticeModel);
                        }
                        // A new adapter wraps the shared list. Later pages append to that same
                        // list.
                        adapter = new NoticeCircularADapter(NoticeCircularActivity.this, mNoticeModelList);
                        recycler_view.setAdapter(adapter);

                    }

                } catch (Exception e) {
                    Log.d("TAG", " " + e);
                }
            }

        }

    }
    /**
     * Fetches a further page without a dialog. The swipe spinner is the only indicator.
     */
    class PullUpNoticeTask extends AsyncTask<String, String, String> {

        public PullUpNoticeTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            return NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/notice", new String(rnCryptorNative.encrypt(jsonObject.toString(), "ENCRYPTION_PASSWORD")));
        }

        @Override
        protected void onPostExecute(String result) {
            // On a destroyed activity this returns before the spinner is stopped.
            if (isDestroyed()) return;
            super.onPostExecute(result);

            if (result != null) {
                try {
                    // The reply is decrypted on the UI thread, the same way as in the first-page
                    // task.
                    String decryptValue = rnCryptorNative.decrypt(result, "ENCRYPTION_PASSWORD");
                    JSONObject jsonRootObject = null;
                    // The list is not cleared, so the parsed entries are appended to the ones
                    // already there.
                    header.setVisibility(View.VISIBLE);
                    theView.setVisibility(View.VISIBLE);
                    jsonRootObject = new JSONObject(decryptValue);
                    String status = jsonRootObject.getString("status");
                    if (status.equalsIgnoreCase("true")) {
                        JSONArray notices = jsonRootObject.getJSONArray("result");
                        for (int i = 0; i < notices.length(); i++) {
                            NoticeModel mNoticeModel = new NoticeModel(notices.getJSONObject(i).getString("NoticId"), notices.getJSONObject(i).getString("NoticeDate"),
                                    notices.getJSONObject(i).getString("NoticeFile"), notices.getJSONObject(i).getString("NoticeTitle"), notices.getJSONObject(i).getString("PublicArchive"));
                            mNoticeModelList.add(mNoticeModel);
                        }
                        // If the first load never produced an adapter, one is created here over
                        // the shared list, so pages loaded by swipe still become visible.
                        if (adapter == null) {
                            adapter = new NoticeCircularADapter(NoticeCircularActivity.this, mNoticeModelList);
                            recycler_view.setAdapter(adapter);
                        }
                        // The notified range starts at position 0 and covers
                        // adapter.getItemCount() items.
                        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    } else {
                        // For any other status, the server's "response" text is shown in a
                        // single-button alert.
                        mCommonBehav.getAlertDialogSingleButton(jsonRootObject.getString("response"));
                    }

                } catch (Exception e) {
                }
            }

            // Outside the null check and the try, so the spinner stops after a null reply, a parse
            // error or a failed status.
            mSwipeRefreshLayout.setRefreshing(false);

        }

    }

}
