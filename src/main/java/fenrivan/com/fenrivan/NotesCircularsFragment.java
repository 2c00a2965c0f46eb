/*
 * Shows a paged list of notices in a one-column RecyclerView, fetching each page from a web
 * service with an encrypted JSON request and decrypting the reply. onCreateView builds the views
 * and, when a network is available, starts NoticeTask for page 1. Each swipe calls
 * loadRecyclerViewData, which raises pageNumber, writes it into the shared jsonObject and starts
 * PullUpNoticeTask. Both tasks read that jsonObject on a background thread, then parse the reply's
 * "result" array into NoticeModel entries in mNoticeModelList on the UI thread. NoticeTask
 * replaces the list contents and the adapter, while PullUpNoticeTask appends to the same list and
 * only notifies the existing adapter.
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
import android.widget.RelativeLayout;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import fenrivan.com.fenrivan.adapters.NoticeCircularADapter;
import fenrivan.com.fenrivan.model.NoticeModel;
import fenrivan.com.fenrivan.utils.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

public class NotesCircularsFragment extends Fragment {
    private RecyclerView recycler_view;
    private ArrayList<NoticeModel> mNoticeModelList;
    NoticeCircularADapter adapter;
    FragmentTransaction transaction;
    private Fragment fragment;
    private Button back_button;
    private CommomBehav mCommonBehav;
    private RNCryptorNative rnCryptorNative;
    private LinearLayout text_container;
    private JSONObject jsonObject;
    private View theView;
    private LinearLayout header;
    private RelativeLayout header1;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    /**
     * Page number sent as "PAGE" in the request. It starts at 1 for the first load and goes up by
     * one on each swipe. It goes back down only when a swipe finds no network.
     */
    private int pageNumber = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notes_circular_fragment_layout, container, false);
        mCommonBehav = new CommomBehav(getActivity());
        rnCryptorNative = new RNCryptorNative();
        // These are static views on NavigationDrawerActivity, so this screen sets the host's
        // shared title and hides its extra action text.
        NavigationDrawerActivity.title.setText("Notice/Circulars");
        NavigationDrawerActivity.addCaseTxt.setVisibility(View.GONE);
        mNoticeModelList = new ArrayList<>();

        back_button = (Button)view.findViewById(R.id.back_button);
        back_button.setVisibility(View.VISIBLE);
        header = view.findViewById(R.id.header);
        header1 = view.findViewById(R.id.header1);
        // header1 stays hidden. header and theView are made visible by the tasks once a reply has
        // been parsed.
        header1.setVisibility(View.GONE);
        theView = view.findViewById(R.id.theView);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces whatever is in content_frame with AdvocateDiaryFragment and adds the
                // step to the back stack, so Back returns here. commitAllowingStateLoss lets the
                // commit go through even after the activity has saved its state.
                fragment = new AdvocateDiaryFragment();
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack("DashBoardFragment");
                transaction.replace(R.id.content_frame, fragment);
                transaction.commitAllowingStateLoss();
            }
        });

        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        // A span count of 1 makes the grid behave as a plain vertical list.
        int spanCount = 1;
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), spanCount);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration itemDecoration = new DividerItemDecoration(recycler_view.getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.horizontal_divider));
        recycler_view.addItemDecoration(itemDecoration);


        mSwipeRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        // The first page is requested only when connected. Otherwise an alert is shown and the
        // list stays empty until a swipe loads data.
        if (mCommonBehav.isNetworkConnected(getActivity())){
            new NoticeTask().execute();
        }else {
            mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
        }
        // Swipes in either direction lead to the same paging call, and the direction is ignored.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                loadRecyclerViewData();
            }
        });
        return view;
    }

    /**
     * Builds the request for the next page before the task starts, because PullUpNoticeTask reads
     * jsonObject in doInBackground. For example, after the first load (page 1), the first swipe
     * sends PAGE 2 and the second sends PAGE 3. When there is no connection the increment is
     * undone and the spinner stopped, so the next swipe asks for the same page again.
     */
    private void loadRecyclerViewData()
    {
        mSwipeRefreshLayout.setRefreshing(true);
        ++pageNumber;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("PAGE", pageNumber);
            if (mCommonBehav.isNetworkConnected(getActivity())){
                new PullUpNoticeTask().execute();
            }else {
                --pageNumber;
                mSwipeRefreshLayout.setRefreshing(false);
                mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
            }
        } catch (Exception e) {
            // Failures while building the request are only logged.
            Log.d("TAG", " " + e);
        }
    }



    /**
     * Loads the first page behind a blocking progress dialog and rebuilds the list and adapter
     * from the reply.
     */
    class NoticeTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        /**
         * Runs on the UI thread when the task is created. It overwrites the shared jsonObject with
         * the current pageNumber, so the request body is fixed before execute.
         */
        public NoticeTask() {
            try {
                jsonObject = new JSONObject();
                jsonObject.put("PAGE", pageNumber);
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Please wait...");
            } catch (Exception e) {

                Log.d("TAG", " " + e);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            // The request body is sent encrypted and the reply is decrypted before parsing
            String JsonResponse = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/notice", new String(rnCryptorNative.encrypt(jsonObject.toString(), "ENCRYPTION_PASSWORD")));

            // A null reply from POST is passed on as null, so onPostExecute skips parsing
            // entirely.
            return JsonResponse == null ? null : rnCryptorNative.decrypt(JsonResponse, "ENCRYPTION_PASSWORD");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is closed before parsing, so it goes away even when the reply is null or
            // parsing throws.
            progressDialog.cancel();
            if (result != null) {
                try {
                    JSONObject jsonRootObject = null;
                    // Earlier entries are cleared before the status is checked, so a reply with a
                    // non-"true" status also leaves the list empty.
                    mNoticeModelList.clear();
                    header.setVisibility(View.VISIBLE);
                    theView.setVisibility(View.VISIBLE);
                    jsonRootObject = new JSONObject(result);
                    String status = jsonRootObject.getString("status");
                    // The status is a string compared to "true" ignoring case.
                    if (status.equalsIgnoreCase("true")) {
                        JSONArray result1 = jsonRootObject.getJSONArray("result");
                        for (int i = 0; i < result1.length(); i++) {
                            // Each element must have all five keys. getString throws on a missing
                            // key, which leaves the loop and lands in the empty catch: entries
                            // added so far stay in the list, but no adapter is created.
                            NoticeModel mNoticeModel = new NoticeModel(result1.getJSONObject(i).getString("NoticId"), result1.getJSONObject(i).getString("NoticeDate"),
                                    result1.getJSONObject(i).getString("NoticeFile"), result1.getJSONObject(i).getString("NoticeTitle"), result1.getJSONObject(i).getString("PublicArchive"));
                            mNoticeModelList.add(mNoticeModel);
                        }
                        // A fresh adapter is created on every first-page load and is given this
                        // fragment as well as the list.
                        adapter = new NoticeCircularADapter(getActivity(), NotesCircularsFragment.this,mNoticeModelList);
                        recycler_view.setAdapter(adapter);

                    } else {
                        // For any other status, the server's "response" text is shown in a
                        // single-button alert.
                        String response = jsonRootObject.getString("response");
                        mCommonBehav.getAlertDialogSingleButton(response);
                    }

                } catch (Exception e) {
                }
            }

        }

    }

    /**
     * Fetches a further page without a progress dialog. The swipe spinner serves as the indicator
     * and is stopped at the end whatever the outcome.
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
            // Sends the jsonObject that loadRecyclerViewData filled just before starting this
            // task.
            String JsonResponse = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/notice", new String(rnCryptorNative.encrypt(jsonObject.toString(), "ENCRYPTION_PASSWORD")));

            return JsonResponse == null ? null : rnCryptorNative.decrypt(JsonResponse, "ENCRYPTION_PASSWORD");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (result != null) {
                try {
                    JSONObject jsonRootObject = null;
                    // The list is not cleared here, so the parsed entries are appended after the
                    // ones already shown.
                    header.setVisibility(View.VISIBLE);
                    theView.setVisibility(View.VISIBLE);
                    jsonRootObject = new JSONObject(result);
                    String status = jsonRootObject.getString("status");
                    if (status.equalsIgnoreCase("true")) {
                        JSONArray result1 = jsonRootObject.getJSONArray("result");
                        for (int i = 0; i < result1.length(); i++) {
                            NoticeModel mNoticeModel = new NoticeModel(result1.getJSONObject(i).getString("NoticId"), result1.getJSONObject(i).getString("NoticeDate"),
                                    result1.getJSONObject(i).getString("NoticeFile"), result1.getJSONObject(i).getString("NoticeTitle"), result1.getJSONObject(i).getString("PublicArchive"));
                            mNoticeModelList.add(mNoticeModel);
                        }
                        // Only an adapter created by the first load is notified. Without one,
                        // appended entries sit in the list with nothing displaying them.
                        if (adapter != null && mNoticeModelList != null) {
                            // The notified range starts at position 0 and spans
                            // adapter.getItemCount() items.
                            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                        }
                    }

                } catch (Exception e) {
                }
            }

            // Sits outside both the null check and the try, so the spinner stops on a null reply,
            // a parse error or a failed status alike.
            mSwipeRefreshLayout.setRefreshing(false);

        }

    }

}
