/*
 * Shows a court display board that reloads itself while the fragment is visible. A Timer fires
 * every three minutes and posts to a main-thread Handler, which starts a new DisplayBoardTask. The
 * task fetches an encrypted JSON reply on a background thread and decrypts it with
 * RNCryptorNative. Back on the main thread it fills one full list and splits it into three column
 * lists, each bound to its own RecyclerView through a DisplayBoardAdapter. onStart and onStop
 * create and cancel the timer, and navigation replaces this fragment inside content_frame.
 */
package fenrivan.com.fenrivan;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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

public class DisplayBoardFragment extends Fragment {

    /**
     * recycler_view1 to recycler_view3 each show one column slice of the board, and all four views
     * share a single divider decoration.
     */
    private RecyclerView recycler_view, recycler_view1, recycler_view2, recycler_view3;
    private LinearLayout displayboard_layout, text_container;
    private Fragment fragment;
    FragmentTransaction transaction;
    private Timer timer;
    private Button back_button;
    /**
     * mDisplayBoardModelList holds every row of the latest reply, and lists 1 to 3 hold its slices
     * at positions 0-19, 20-39 and 40 onward. The lists are created once in onCreateView, then
     * cleared and refilled by every response.
     */
    private ArrayList<DisplayBoardModel> mDisplayBoardModelList, mDisplayBoardModelList1, mDisplayBoardModelList2, mDisplayBoardModelList3;
    MyTextViewMedium currentDateText;
    private DisplayBoardTask displayBoardTask;
    /**
     * Set from the "display_board" argument. When it is non-null the back button opens
     * AdvocateDiaryFragment instead of DashBoardFragment.
     */
    private String displayboardkey;
    private Bundle arguments;
    private RNCryptorNative rnCryptorNative;

    /**
     * The TimerTask runs on the Timer's own thread, so it posts to a Handler created on the
     * calling thread, which is the main thread from onCreateView and onStart. The AsyncTask is
     * built and executed there. The first tick has a delay of 0, so the board loads at once and
     * then every 180000 ms.
     */
    public void callAsynchronousTask(final String newCaseDate) {
        final Handler handler = new Handler();
        timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            // A fresh task is needed on every tick because an AsyncTask instance
                            // can be executed only once. Exceptions thrown here are dropped, and
                            // the next tick tries again.
                            new DisplayBoardTask("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/displayBoard")
                                    .execute(new String[0]);
                        } catch (Exception e) {
                        }
                    }
                });
            }
        };
        // refresh every 3 minutes
        timer.schedule(doAsynchronousTask, 0, 3 * 60 * 1000);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.display_board_fragment_layout, container, false);
        rnCryptorNative = new RNCryptorNative();
        // Reaches static views on NavigationDrawerActivity, so that activity must have set them
        // before this fragment builds its view.
        NavigationDrawerActivity.addCaseTxt.setVisibility(View.GONE);

        currentDateText = (MyTextViewMedium) view.findViewById(R.id.currentDate);
        recycler_view1 = (RecyclerView) view.findViewById(R.id.recycler_view1);
        recycler_view2 = (RecyclerView) view.findViewById(R.id.recycler_view2);
        recycler_view3 = (RecyclerView) view.findViewById(R.id.recycler_view3);
        try {
            // HH is the 24-hour field while a adds the marker, so 2:05:09 in the afternoon shows
            // as "14:05:09 PM". The date is set once here and is not updated by the refresh timer.
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss a");
            String dateString = formatter.format(new Date());
            currentDateText.setText(dateString);
        } catch (Exception ex) {
            Log.d("EXCEPTION", "" + ex);
        }
        arguments = getArguments();
        if (arguments != null) {
            displayboardkey = arguments.getString("display_board");
        }
        NavigationDrawerActivity.title.setText(getString(R.string.display_board_str));
        back_button = (Button) view.findViewById(R.id.back_button);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice depends only on whether the "display_board" argument was present when
                // the view was created.
                if (displayboardkey != null) {
                    fragment = new AdvocateDiaryFragment();
                } else {
                    fragment = new DashBoardFragment();
                }
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack("DashBoardFragment");
                transaction.replace(R.id.content_frame, fragment);
                // commitAllowingStateLoss lets the replace run even after the activity has saved
                // its state, at the cost that the change may be lost if that state is restored.
                transaction.commitAllowingStateLoss();
            }
        });


        mDisplayBoardModelList = new ArrayList<>();
        mDisplayBoardModelList1 = new ArrayList<>();
        mDisplayBoardModelList2 = new ArrayList<>();
        mDisplayBoardModelList3 = new ArrayList<>();

        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        RecyclerView.LayoutManager mLayoutManager1 = new GridLayoutManager(getActivity(), 1);
        RecyclerView.LayoutManager mLayoutManager2 = new GridLayoutManager(getActivity(), 1);
        RecyclerView.LayoutManager mLayoutManager3 = new GridLayoutManager(getActivity(), 1);

        // One decoration instance is added to all four lists, so they all draw the same
        // horizontal_divider drawable.
        DividerItemDecoration itemDecorator = new DividerItemDecoration(recycler_view.getContext(), DividerItemDecoration.VERTICAL);
        itemDecorator.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.horizontal_divider));
        recycler_view.addItemDecoration(itemDecorator);
        recycler_view1.setLayoutManager(mLayoutManager1);
        recycler_view1.setItemAnimator(new DefaultItemAnimator());
        recycler_view1.addItemDecoration(itemDecorator);
        recycler_view2.setLayoutManager(mLayoutManager2);
        recycler_view2.setItemAnimator(new DefaultItemAnimator());
        recycler_view2.addItemDecoration(itemDecorator);
        recycler_view3.setLayoutManager(mLayoutManager3);
        recycler_view3.setItemAnimator(new DefaultItemAnimator());
        recycler_view3.addItemDecoration(itemDecorator);
        displayBoardTask = new DisplayBoardTask("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/displayBoard");
        // On first display onCreateView runs before onStart, so the timer already exists and
        // onStart's null check prevents a second timer from starting.
        callAsynchronousTask("");

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // After an onStop has cleared the timer, this restarts polling, including an immediate
        // reload.
        if (timer == null) {
            callAsynchronousTask("");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            if (timer != null) {
                // Cancelling stops future ticks but not a task already in flight, which is why
                // handleResponse checks isAdded before touching the views.
                timer.cancel();
                timer = null;
            }
        } catch (Exception ex) {

        }
    }

    /**
     * The court number is read from DisplayBoardAdapter's static courtNumber, not derived from
     * position, so that field must be set before this call. It is passed to the detail screen
     * under "COURT_NUMBER".
     */
    public void startDisplayBoardDetailFragment(int position) {
        try {
            fragment = new DisplayBoardDetailFragment();
            transaction = getActivity().getSupportFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("COURT_NUMBER", DisplayBoardAdapter.courtNumber);
            fragment.setArguments(bundle);
            transaction.addToBackStack("DashBoardFragment");
            transaction.replace(R.id.content_frame, fragment);
            transaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            Log.d("TAG", " " + ex);
        }

    }

    /**
     * onPreExecute and onPostExecute run on the main thread, while doInBackground runs on a worker
     * thread.
     */
    class DisplayBoardTask extends AsyncTask {

        String url;
        ProgressDialog progressDialog;

        public DisplayBoardTask(String url) {
            super();
            this.url = url;
            // The dialog is built in the constructor, so the fragment must be attached when the
            // task is created for getActivity and getString to work.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.please_wait));
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // execute(new String[0]) passes a String[] as the varargs array, so this cast holds.
            return requestDisplayBoard((String[]) objects);
        }

        /**
         * Returns the decrypted JSON, or null when the GET returns null or throws. If decryption
         * throws, json still holds the raw reply, which handleResponse then tries to parse.
         */
        protected String requestDisplayBoard(String... params) {
            String json = null;
            try {
                json = NetworkHelper.GET("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/displayBoard");
                if (json != null) {
                    json = rnCryptorNative.decrypt(json, "ENCRYPTION_PASSWORD");
                }
                Log.d("TAG", " " + json);
            } catch (Exception e) {
            }
            return json;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResponse((String) result);
        }

        protected void handleResponse(String response) {
            // The reply can arrive after the fragment has been detached. Returning here avoids
            // using a missing activity, though the dialog is then left uncancelled.
            if (!isAdded()) return;
            super.onPostExecute(response);
            progressDialog.cancel();
            // The lists are emptied before parsing, so a failed reply leaves no stale rows in
            // them.
            mDisplayBoardModelList.clear();
            mDisplayBoardModelList1.clear();
            mDisplayBoardModelList2.clear();
            mDisplayBoardModelList3.clear();
            if (response != null && response.trim().length() > 0) {
                try {
                    JSONObject jObject = new JSONObject(response);
                    String statusResponse = jObject.getString("status");
                    if (statusResponse.equalsIgnoreCase("true")) {
                        JSONArray jArray = jObject.getJSONArray("result");
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jObject1 = jArray.getJSONObject(i);

                            // The fourth value is a 1-based serial, so the third row gets "3". A
                            // missing key throws JSONException, which leads to the technical-issue
                            // alert.
                            mDisplayBoardModelList.add(new DisplayBoardModel(jObject1.getString("court_no"), jObject1.getString("item_no"), jObject1.getString("case_no"), String.valueOf(i + 1), jObject1.getString("status")));
                        }
                        // split the board into three columns: 0-19, 20-39, and the rest
                        for (int i = 0; i < 20; i++) {
                            // The size check lets short boards work. With 12 rows, column one gets
                            // 12 and the others stay empty. With 45 rows the split is 20, 20 and
                            // 5.
                            if (mDisplayBoardModelList.size() > i) {
                                DisplayBoardModel displayBoardModel = mDisplayBoardModelList.get(i);
                                mDisplayBoardModelList1.add(displayBoardModel);
                            }
                        }

                        for (int i = 20; i < 40; i++) {
                            if (mDisplayBoardModelList.size() > i) {
                                DisplayBoardModel displayBoardModel = mDisplayBoardModelList.get(i);
                                mDisplayBoardModelList2.add(displayBoardModel);
                            }
                        }
                        for (int i = 40; i < mDisplayBoardModelList.size(); i++) {
                            if (mDisplayBoardModelList.size() > i) {
                                DisplayBoardModel displayBoardModel = mDisplayBoardModelList.get(i);
                                mDisplayBoardModelList3.add(displayBoardModel);
                            }
                        }
                        // New adapters are built on every successful reply rather than notifying
                        // the old ones, and each one receives this fragment.
                        DisplayBoardAdapter mAdapter1 = new DisplayBoardAdapter(getActivity(), DisplayBoardFragment.this, mDisplayBoardModelList1);
                        recycler_view1.setAdapter(mAdapter1);
                        DisplayBoardAdapter mAdapter2 = new DisplayBoardAdapter(getActivity(), DisplayBoardFragment.this, mDisplayBoardModelList2);
                        recycler_view2.setAdapter(mAdapter2);
                        DisplayBoardAdapter mAdapter3 = new DisplayBoardAdapter(getActivity(), DisplayBoardFragment.this, mDisplayBoardModelList3);
                        recycler_view3.setAdapter(mAdapter3);

                    } else {
                        // Any status other than "true" (ignoring case) shows the server's own
                        // "response" text.
                        new CommomBehav(getActivity()).getAlertDialogSingleButton(jObject.getString("response"));
                    }

                } catch (Exception ex) {
                    // Catches malformed JSON, a missing key, or a failure inside the row loop.
                    new CommomBehav(getActivity()).getAlertDialogSingleButton(getString(R.string.some_technical_issue_occur));
                }
            } else {
                // A null or blank reply covers network and request failures, since
                // requestDisplayBoard returns null in those cases.
                new CommomBehav(getActivity()).getAlertDialogSingleButton(getString(R.string.some_technical_issue_occur));
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog appears before every fetch, including the timed refreshes, and is
            // cancelled in handleResponse.
            progressDialog.show();
        }
    }

}
