/*
 * Shows a list of High Court calendar entries fetched from a web service, and opens a chosen
 * entry's link in another fragment. onCreateView sets up the list and, when the network is
 * available, starts GetCalendarTask. That task downloads the response off the main thread,
 * decrypts it with RNCryptor, parses the result array into HighCourtCalendarModel items and
 * installs a new adapter over the shared list. openCalendarWebView takes a row position and reads
 * the link from that same list, and the adapter is handed both this fragment and the list. The
 * back button and the calendar link both replace content_frame and push onto the back stack.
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

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import fenrivan.com.fenrivan.adapters.HighCourtCalendarFragmentAdapter;
import fenrivan.com.fenrivan.model.HighCourtCalendarModel;
import fenrivan.com.fenrivan.utils.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

public class HighCourtCalendarFragment extends Fragment {

    private RecyclerView recycler_view;
    /**
     * Backing list shared by three parts: GetCalendarTask clears and refills it, the adapter is
     * built over it, and openCalendarWebView indexes into it by position.
     */
    private ArrayList<HighCourtCalendarModel> mHighCOurtCalendarModelList;
    FragmentTransaction transaction;
    private Fragment fragment;
    private CommomBehav mCommonBehav;
    private RNCryptorNative rnCryptorNative;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private SwipyRefreshLayout mSwipeRefreshLayout1;
    private Button back_button;
    private LinearLayout text_container;
    private JSONObject jsonObject;
    /**
     * Page counter for paged requests; it starts at 1, and loadRecyclerViewData advances it before
     * writing it into jsonObject under PAGE.
     */
    private int pageNumber = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View rootView = inflater.inflate(R.layout.high_court_calendar_fragment_layout, container, false);

        rnCryptorNative = new RNCryptorNative();
        mCommonBehav = new CommomBehav(getActivity());

        // title and addCaseTxt are static fields on NavigationDrawerActivity, so that activity
        // must have set them before this fragment creates its view.
        NavigationDrawerActivity.title.setText("Calendar");
        NavigationDrawerActivity.addCaseTxt.setVisibility(View.GONE);

        back_button = (Button) rootView.findViewById(R.id.back_button);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back puts a fresh DashBoardFragment in the content frame and records it on
                // the back stack. commitAllowingStateLoss lets the commit run even after the
                // activity state is saved, but then the transaction is not restored.
                fragment = new DashBoardFragment();
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack("DashBoardFragment");
                transaction.replace(R.id.content_frame, fragment);
                transaction.commitAllowingStateLoss();
            }
        });

        recycler_view = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        mHighCOurtCalendarModelList = new ArrayList<>();

        //Set LayoutManager on RecyclerView
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
        recycler_view.setLayoutManager(mGridLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recycler_view.getContext(),
                DividerItemDecoration.VERTICAL);
        //Set drawable horizontal divider to recyclerview.
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.horizontal_divider));
        recycler_view.addItemDecoration(dividerItemDecoration);


        // The list is loaded only when connected; otherwise a single-button alert is shown and the
        // list stays empty.
        if (mCommonBehav.isNetworkConnected(getActivity())) {
            // execute is given an empty String array so that the cast to String[] in
            // doInBackground holds.
            new GetCalendarTask("").execute(new String[0]);
        } else {
            mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
        }

        return rootView;
    }

    /**
     * Shows the pull-to-refresh spinner and moves to the next page number. Any exception is only
     * logged; if the put is what throws, pageNumber has already been incremented.
     */
    private void loadRecyclerViewData() {

        try{
            mSwipeRefreshLayout.setRefreshing(true);
            pageNumber = pageNumber+1;

            jsonObject.put("PAGE",pageNumber);

        }catch (Exception e){
            Log.d("TAG"," "+e);
        }
    }


    /**
     * Opens the entry at position in HighCourtCalendarLinkFragment, which reads the LINK argument
     * in its onCreateView. position must lie in 0..size-1 of the list, or get throws.
     */
    public void openCalendarWebView(int position){
        fragment = new HighCourtCalendarLinkFragment();
        Bundle args = new Bundle();
        args.putString("LINK",mHighCOurtCalendarModelList.get(position).getCalendarLink());
        fragment.setArguments(args);
        transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack("HighCourtCalendarWebViewFragment");
        transaction.replace(R.id.content_frame, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Posts postData to the customised-causelist endpoint and, on a true status, rebinds every
     * current row. Unlike GetCalendarTask, it parses the reply as plain JSON without decrypting
     * it, and it stops the refresh spinner whatever the outcome.
     */
    class PullGetCalendarTask extends AsyncTask {

        String postData;

        public PullGetCalendarTask(String postData) {
            this.postData = postData;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchCustomisedCauselist((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleResult((String) o);
        }

        protected String fetchCustomisedCauselist(String... urls) {
            return NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/customisedCauselist", postData);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected void handleResult(String response) {
            super.onPostExecute(response);
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equalsIgnoreCase("true")) {
                        // notifyItemRangeChanged(0, count) rebinds all rows, e.g. a count of 12
                        // rebinds positions 0 to 11; no rows are added or removed.
                        if (adapter != null)
                            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    }
                } catch (Exception e) {
                    Log.d("TAG", "" + e);
                }
            }
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Loads the full calendar list: it shows a progress dialog, fetches and decrypts in the
     * background, then rebuilds the list and adapter on the main thread.
     */
    class GetCalendarTask extends AsyncTask {

        ProgressDialog progressDialog;


        public GetCalendarTask(String postData) {
            // The dialog is built in the constructor, so the task must be created while the
            // fragment is attached to an activity.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchCalendar((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleResult((String) o);
        }

        protected String fetchCalendar(String... urls) {
            // A null response is passed through without decrypting, and handleResult then leaves
            // the list empty.
            String response = NetworkHelper.GET("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/getHighCourtCalendar");
            if (response != null) {
                return rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD");
            } else
                return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        protected void handleResult(String response) {
            // Stops if the fragment was detached while the request ran, because getString, the
            // alerts and the RecyclerView need a live activity.
            if (!isAdded()) return;
            super.onPostExecute(response);
            progressDialog.cancel();
            // Cleared before parsing, so on a null response, a false status or a parse error the
            // list holds no old rows.
            mHighCOurtCalendarModelList.clear();
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equalsIgnoreCase("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            // Each result entry needs PreCalTitle and PreCalFile strings. A
                            // missing key throws and shows the technical-issue alert; rows added
                            // before it stay in the list, but no new adapter is installed.
                            HighCourtCalendarModel mHighCourtCalendarModel = new HighCourtCalendarModel(jsonArray.getJSONObject(i).getString("PreCalTitle"),
                                    jsonArray.getJSONObject(i).getString("PreCalFile"));
                            mHighCOurtCalendarModelList.add(mHighCourtCalendarModel);

                        }
                        // A new adapter is created on each successful load and replaces the old
                        // one; this also fills the adapter field that PullGetCalendarTask checks.
                        adapter = new HighCourtCalendarFragmentAdapter(getActivity(), HighCourtCalendarFragment.this, mHighCOurtCalendarModelList);
                        recycler_view.setAdapter(adapter);
                    } else {
                        // On a false status, the server's response text becomes the alert message.
                        mCommonBehav.getAlertDialogSingleButton(jsonObject.getString("response"));
                    }
                } catch (Exception e) {
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.some_technical_issue_occur));
                    Log.d("TAG", "" + e);
                }
            }
        }
    }

    /**
     * Null until GetCalendarTask finishes a successful load, which is why PullGetCalendarTask
     * checks it before notifying.
     */
    HighCourtCalendarFragmentAdapter adapter;

}
