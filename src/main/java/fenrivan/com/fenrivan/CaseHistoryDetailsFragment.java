/*
 * Shows the history of one court case. The fragment takes a case model from its arguments and
 * builds a JSON request from the registration number, year and case type. When a network is
 * available, it runs a background task that encrypts the request, posts it and decrypts the reply.
 * The reply's metadata fills the header text views, and its case_list becomes numbered listing
 * lines in a one-column RecyclerView. The details container stays invisible until a successful
 * reply arrives. The back button and the OK button of the failure dialog both replace the content
 * frame with a fragment chosen from the NAVIGATE argument.
 */
package fenrivan.com.fenrivan;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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

import fenrivan.com.fenrivan.adapters.CaseHistoryDetailsFragmentAdapter;
import fenrivan.com.fenrivan.custumviews.MyTextViewMedium;
import fenrivan.com.fenrivan.model.CaseStatusResultModel;
import fenrivan.com.fenrivan.utils.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

public class CaseHistoryDetailsFragment extends Fragment {

    /**
     * Origin tag read from the NAVIGATE argument; the back button compares it, ignoring case, to
     * pick the screen to return to.
     */
    String navigate;
    private Fragment fragment;
    FragmentTransaction transaction;
    private RNCryptorNative rnCryptorNative;
    private Button back_button;
    private RecyclerView recycler_view;
    private MyTextViewMedium party;
    private MyTextViewMedium filing_advocate;
    private MyTextViewMedium caseNo;
    private MyTextViewMedium date_of_filing;
    private MyTextViewMedium date_of_registration;
    private MyTextViewMedium statusTextView;
    private MyTextViewMedium statusDate;

    private MyTextViewMedium subject;
    /**
     * These two lists are handed to the adapter as a pair: entry i of each comes from the same
     * case_list element, so they stay equal in length.
     */
    private ArrayList<String> listingDetailsList;
    private ArrayList<String> mDateList;
    private CommomBehav mCommonBehav;
    private LinearLayout parentLayout;
    private LinearLayout text_container;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.case_history_details_fragment_layout, container, false);
        mDateList = new ArrayList<>();
        mCommonBehav = new CommomBehav(getActivity());
        rnCryptorNative = new RNCryptorNative();
        // Writes to a static title view on the navigation drawer activity, so this fragment relies
        // on being hosted there.
        NavigationDrawerActivity.title.setText(getString(R.string.case_history_details));
        back_button = (Button) view.findViewById(R.id.back_button);
        parentLayout = (LinearLayout) view.findViewById(R.id.parentLayout);
        // Stays invisible until showResult receives a reply whose status is true; with no network,
        // or on a failed reply, the screen shows nothing here.
        parentLayout.setVisibility(View.INVISIBLE);
        caseNo = (MyTextViewMedium) view.findViewById(R.id.caseNo);
        date_of_filing = (MyTextViewMedium) view.findViewById(R.id.date_of_filing);
        date_of_registration = (MyTextViewMedium) view.findViewById(R.id.date_of_registration);
        statusTextView = (MyTextViewMedium) view.findViewById(R.id.status);
        statusDate = (MyTextViewMedium) view.findViewById(R.id.statusDate);
        party = (MyTextViewMedium) view.findViewById(R.id.party);
        filing_advocate = (MyTextViewMedium) view.findViewById(R.id.filing_advocate);
        subject = (MyTextViewMedium) view.findViewById(R.id.subject);
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);

        Bundle bundle = this.getArguments();

        // Without arguments no request is sent, and only the list setup and back button below take
        // effect.
        if (bundle != null) {
            try {
                navigate = bundle.getString("NAVIGATE");
                // If DETAILS is missing, data is null and the first getter call throws; the catch
                // only logs, so no request goes out.
                CaseStatusResultModel data = (CaseStatusResultModel) bundle.get("DETAILS");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("REG_NO", data.getREG_NO());
                jsonObject.put("REG_YR", (data.getREG_YR()));
                jsonObject.put("CTYPE", (data.getCTYPE()));

                // With no network, only a single-button alert is shown and the details container
                // stays hidden.
                if (mCommonBehav.isNetworkConnected(getActivity())) {
                    CaseHistoryDetailsTask task = new CaseHistoryDetailsTask(jsonObject.toString());
                    // An empty String array is passed so that doInBackground receives a String[]
                    // at runtime and its cast succeeds.
                    task.execute(new String[0]);
                } else {
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
                }
            } catch (Exception e) {
                Log.d("TAG", " " + e);
            }
        }

        // A one-column grid lays items out like a vertical list, with the divider drawable drawn
        // between rows.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration itemDecoration = new DividerItemDecoration(recycler_view.getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.horizontal_divider));
        recycler_view.addItemDecoration(itemDecoration);


        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // If navigate is null this call throws, and the catch block below sends the
                    // user to CaseHistoryFragment. Matching ignores case, so any casing of
                    // DAHSBOARD selects this branch.
                    if (navigate.equalsIgnoreCase("DAHSBOARD")) {
                        fragment = new CaseHistoryFragment();
                        transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.addToBackStack("CaseHistoryFragment");
                        transaction.replace(R.id.content_frame, fragment);
                        // commitAllowingStateLoss lets the replace go through even after the
                        // activity has saved its state, at the cost that the change can be lost on
                        // state restore.
                        transaction.commitAllowingStateLoss();

                    } else if(navigate.equalsIgnoreCase("ADDCASE")) {
                        fragment = new AddCaseFragment();
                        transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.addToBackStack("AddCaseFragment");
                        transaction.replace(R.id.content_frame, fragment);
                        transaction.commitAllowingStateLoss();
                    } else {
                        // Any other origin opens CaseHistoryFragment with a case_status argument,
                        // the same target the failure dialog's OK button uses.
                        Bundle bundle = new Bundle();
                        fragment = new CaseHistoryFragment();
                        bundle.putString("case_status", "CaseHistoryFragment");
                        fragment.setArguments(bundle);
                        transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.addToBackStack("AdvocateCaseStatus");
                        transaction.replace(R.id.content_frame, fragment);
                        transaction.commitAllowingStateLoss();
                    }
            } catch (Exception e) {
                    fragment = new CaseHistoryFragment();
                    transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.addToBackStack("CaseHistoryFragment");
                    transaction.replace(R.id.content_frame, fragment);
                    transaction.commitAllowingStateLoss();
                    Log.d("TAG", " "+e);
                }
            }
        });
        return view;
    }

    /**
     * Background request for the case history. It is created and executed on the UI thread from
     * onCreateView and reports back through showResult.
     */
    class CaseHistoryDetailsTask extends AsyncTask {

        String requestJson;
        ProgressDialog progressDialog;

        public CaseHistoryDetailsTask(String requestJson) {

            this.requestJson = requestJson;
            // The dialog is built from getActivity(), so the task must be created while the
            // fragment is attached.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.please_wait));
        }

        /**
         * Encrypts the request JSON with RNCryptor and posts it, then decrypts the reply with the
         * same password string. A null reply is returned unchanged.
         */
        protected String postCaseHistory(String... urls) {

            String result = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/getCaseHistory", new String(rnCryptorNative.encrypt(requestJson, "ENCRYPTION_PASSWORD")));
            if (result != null) {
                return rnCryptorNative.decrypt(result, "ENCRYPTION_PASSWORD");
            } else {
                return result;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the request starts; showResult cancels it once the reply is handled.
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return postCaseHistory((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            // onPostExecute runs on the UI thread, so showResult may update views directly.
            showResult((String) o);
        }

        protected void showResult(String result) {
            // If the fragment was detached while the request ran, this returns before any
            // getString or getActivity call, both of which need an attached fragment.
            if (!isAdded()) return;

            super.onPostExecute(result);
            progressDialog.cancel();

            try {
                // A null result cannot be parsed, so it ends in the catch below and the
                // technical-issue alert.
                JSONObject mainObject = new JSONObject(result);
                // The status is compared as text, so both a JSON boolean true and the string
                // "true" pass.
                if (mainObject.getString("status").equalsIgnoreCase("true")) {

                    parentLayout.setVisibility(View.VISIBLE);
                    listingDetailsList = new ArrayList<>();
                    // mDateList is reused and cleared, while listingDetailsList is replaced, so a
                    // repeated response never appends to old rows.
                    mDateList.clear();

                    JSONObject metadata = mainObject.getJSONObject("metadata");
                    caseNo.setText(getString(R.string.caseno) + " : " + metadata.getString("CASE_NUMBER"));
                    date_of_filing.setText(getString(R.string.date_of_filing) + " : " + metadata.getString("DATE_OF_FILING"));
                    date_of_registration.setText(getString(R.string.date_of_registration) + " : " + metadata.getString("DATE_OF_REGISTRATION"));

                    // Status codes match ignoring case. D shows the disposal date, and T shows
                    // DATE_DISP as the transfer date. P, R and J hide the date line, and any other
                    // code is shown raw with DATE_DISP under the transfer label.
                    if (metadata.getString("STATUS").equalsIgnoreCase("D")) {
                        statusTextView.setText(getString(R.string.status) + " : " + getString(R.string.disposed));
                        statusDate.setVisibility(View.VISIBLE);
                        statusDate.setText(getString(R.string.date_of_disposed) + " : " + metadata.getString("DATE_DISP"));
                    } else if (metadata.getString("STATUS").equalsIgnoreCase("P")) {
                        statusTextView.setText(getString(R.string.status) + " : " + getString(R.string.pending));
                        statusDate.setVisibility(View.GONE);
                    } else if (metadata.getString("STATUS").equalsIgnoreCase("R")) {
                        statusTextView.setText(getString(R.string.status) + " : " + getString(R.string.regular));
                        statusDate.setVisibility(View.GONE);
                    } else if (metadata.getString("STATUS").equalsIgnoreCase("J")) {
                        statusTextView.setText(getString(R.string.status) + " : " + getString(R.string.judgment_reserved));
                        statusDate.setVisibility(View.GONE);
                    } else if (metadata.getString("STATUS").equalsIgnoreCase("T")) {
                        statusTextView.setText(getString(R.string.status) + " : " + getString(R.string.transfered));
                        statusDate.setVisibility(View.VISIBLE);
                        statusDate.setText(getString(R.string.transfered_date) + " : " + metadata.getString("DATE_DISP"));
                    } else {
                        statusTextView.setText(getString(R.string.status) + " : " + metadata.getString("STATUS"));
                        statusDate.setVisibility(View.VISIBLE);
                        statusDate.setText(getString(R.string.transfered_date) + " : " + metadata.getString("DATE_DISP"));
                    }

                    party.setText(metadata.getString("PET_NAME") + "\n" + "Vs." + "\n" + metadata.getString("RES_NAME"));
                    subject.setText(getString(R.string.subject) + " : " + metadata.getString("SUBJECT_1"));
                    filing_advocate.setText(getString(R.string.filing_advocate) + " : " + metadata.getString("ADVOCATE_NAME"));

                    JSONArray ordersJsonArray = mainObject.getJSONArray("case_list");
                    for (int i = 0; i < ordersJsonArray.length(); i++) {
                        JSONObject jsonObject = ordersJsonArray.getJSONObject(i);

                        // JUDGE_NAME is optional; when it is absent the line shows empty
                        // parentheses.
                        String judgeName = "";
                        if(jsonObject.has("JUDGE_NAME")) {
                            judgeName = jsonObject.getString("JUDGE_NAME");
                        }
                        mDateList.add(jsonObject.getString("DATE_LIST"));
                        // Builds a numbered line from the 1-based index. For example, the first
                        // element with COURT_NO 5, no JUDGE_NAME and a JSON null ITEM_NO gives "1.
                        // ", its DATE_LIST, the listing_in text, "5 ()", then the as_item_no text
                        // and nothing after it. This is because getString returns the text "null"
                        // for a JSON null, and that text is swapped for an empty string.
                        String listingDetails = ((i + 1) + ". " + jsonObject.getString("DATE_LIST") + " " + getString(R.string.listing_in) + " " + jsonObject.getString("COURT_NO") + " " + "(" + judgeName + ")" + " " + getString(R.string.as_item_no) + " " + (!"null".equals(jsonObject.getString("ITEM_NO")) ? jsonObject.getString("ITEM_NO") : ""));
                        listingDetailsList.add(listingDetails);
                    }

                    // The adapter gets the case number plus the dates list, whose entries line up
                    // index by index with the listing lines.
                    CaseHistoryDetailsFragmentAdapter caseHistoryDetailsFragmentAdapter = new CaseHistoryDetailsFragmentAdapter(getActivity(), listingDetailsList, metadata.getString("CASE_NUMBER"), mDateList);
                    recycler_view.setAdapter(caseHistoryDetailsFragmentAdapter);

                } else {
                    // A false status shows the server's response text in a non-cancelable dialog,
                    // so the only way out is OK, which opens CaseHistoryFragment.
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.app_name)
                            .setMessage(mainObject.getString("response"))
                            .setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    Bundle bundle = new Bundle();
                                    fragment = new CaseHistoryFragment();
                                    bundle.putString("case_status", "CaseHistoryFragment");
                                    fragment.setArguments(bundle);
                                    transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                    transaction.addToBackStack("AdvocateCaseStatus");
                                    transaction.replace(R.id.content_frame, fragment);
                                    transaction.commitAllowingStateLoss();
                                }
                            })
                            .setIcon(R.drawable.information)
                            .show();
                }
            } catch (Exception e) {
                // Any missing key or parse error in the reply ends here. Fields set before the
                // failure keep their new values, and the details container may already be visible.
                Log.d("TAG", " "+e);
                mCommonBehav.getAlertDialogSingleButton(getString(R.string.some_technical_issue_occur));
            }
        }
    }

}
