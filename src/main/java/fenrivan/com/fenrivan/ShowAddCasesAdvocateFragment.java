/*
 * Builds the advocate's case status screen, sends one lookup for the signed-in advocate's cases as
 * soon as the view is created, and parses the reply into result models. onCreateView binds the
 * views and wires the back button and two spinners, each of which shows one input pane and hides
 * the others. It then posts an RNCryptor-encrypted JSON body to the case status service through
 * CaseStatusSearchTaskAdv, whose decrypted reply fills mCaseStatusResultModelList. CaseTypeTask
 * fetches case types into mCaseTypeModel and mCaseNameList and binds the names to casespinner1.
 * Both tasks are inner classes that share the fragment's list fields and its single
 * rnCryptorNative instance, and they call getActivity(), so they must run while the fragment is
 * attached.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import fenrivan.com.fenrivan.model.CaseStatusModel;
import fenrivan.com.fenrivan.model.CaseStatusResultModel;
import fenrivan.com.fenrivan.model.CaseTypeModel;
import fenrivan.com.fenrivan.model.DisplayBoardModel;
import fenrivan.com.fenrivan.utils.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

public class ShowAddCasesAdvocateFragment extends Fragment {

    /**
     * Holds the destination fragment that the back button creates each time it is pressed.
     */
    private Fragment fragment;
    private EditText caseNoEditText;
    private String case_status;
    private LinearLayout submit_button;

    private ArrayList<DisplayBoardModel> mDisplayBoardModelList;
    private ArrayList<String> caseNoList;
    private ArrayList<CaseStatusResultModel> mCaseStatusResultModelList;
    private ArrayList<CaseStatusModel> mCaseStatusModelList;
    private RecyclerView recycler_view;
    private Spinner category_spinner;
    private Spinner casespinner1;
    private Spinner casespinner2;
    private Spinner casespinner3;

    /**
     * Parsed case types; index 0 is always the "Select Case Type" placeholder added in
     * onCreateView, so server entries start at index 1.
     */
    private ArrayList<CaseTypeModel> mCaseTypeModel;
    /**
     * Display names kept index-aligned with mCaseTypeModel, so a spinner position maps to the
     * model at the same index.
     */
    private ArrayList<String> mCaseNameList;
    private LinearLayout case_wise_layout;
    private LinearLayout party_name_layout;
    private LinearLayout advocate_name_layout;
    private LinearLayout fir_no_layout;
    private LinearLayout impluged_order_wise_layout;
    private LinearLayout caseStatusTitleContainer;
    private View casestatusview;
    private LinearLayout text_container;
    private Button back_button;

    /**
     * Supplies the network check, the single-button alert and keyboard hiding used by this screen.
     */
    private CommomBehav mCommonBehav;
    /**
     * Created in onCreateView and used by both tasks, so a task must not run before the view has
     * been created.
     */
    private RNCryptorNative rnCryptorNative;
    private LinearLayout container;
    private ImageView plusBtn;
    private LinearLayout searchBox;
    private Spinner fromyearspinneradv,toyearspinneradv,matchspinner2,matchspinner1,petitionerspinner1,fromyearspinner,toyearspinner;

    private Spinner searchCatSpinner;
    private EditText partyNameEdit,advocateNAmeEditText;

    FragmentTransaction fragmentTransaction;
    private LinearLayout searchCaseNumberLayout,searchPartyNameLayout,advNAmeSearchLayout;

    private Bundle bundle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.case_history_fragment, container, false);

        rnCryptorNative = new RNCryptorNative();

        plusBtn=view.findViewById(R.id.plusBtn);
        this.container = (LinearLayout) view.findViewById(R.id.container);
        this.mCaseTypeModel = new ArrayList();
        this.mCaseNameList = new ArrayList();
        this.mCommonBehav = new CommomBehav(getActivity());
        // The empty code marks the placeholder so it can be told apart from a real case type.
        this.mCaseTypeModel.add(new CaseTypeModel("Select Case Type", ""));
        searchBox=view.findViewById(R.id.searchBox);

        advocateNAmeEditText=view.findViewById(R.id.advocateNAmeEditText);
        fromyearspinneradv=view.findViewById(R.id.fromyearspinneradv);
        toyearspinneradv=view.findViewById(R.id.toyearspinneradv);
        matchspinner2=view.findViewById(R.id.matchspinner2);
        matchspinner1=view.findViewById(R.id.matchspinner1);
        petitionerspinner1=view.findViewById(R.id.petitionerspinner1);
        fromyearspinner=view.findViewById(R.id.fromyearspinner);
        toyearspinner=view.findViewById(R.id.toyearspinner);

        searchCatSpinner=view.findViewById(R.id.searchCatSpinner);
        partyNameEdit=view.findViewById(R.id.partyNameEdit);
        searchCaseNumberLayout=view.findViewById(R.id.searchCaseNumberLayout);
        searchPartyNameLayout=view.findViewById(R.id.searchPartyNameLayout);
        advNAmeSearchLayout=view.findViewById(R.id.advNAmeSearchLayout);

        // These hides reach the host activity through static fields of NavigationDrawerActivity,
        // so that activity must have set them before this fragment builds its view.
        searchBox.setVisibility(View.GONE);
        NavigationDrawerActivity.addCaseTxt.setVisibility(View.GONE);
        plusBtn.setVisibility(View.GONE);

        NavigationDrawerActivity.title.setText("Case Status");
        this.caseNoEditText = (EditText) view.findViewById(R.id.caseNoEditText);
        this.submit_button = (LinearLayout) view.findViewById(R.id.submit_button);
        this.mCaseStatusModelList = new ArrayList<>();
        this.mDisplayBoardModelList = new ArrayList<>();
        this.caseNoList = new ArrayList<String>();
        this.mCaseStatusResultModelList = new ArrayList();
        this.category_spinner = (Spinner) view.findViewById(R.id.category_spinner);
        this.casespinner1 = (Spinner) view.findViewById(R.id.casespinner1);
        this.casespinner3 = (Spinner) view.findViewById(R.id.casespinner3);
        this.case_wise_layout = (LinearLayout) view.findViewById(R.id.case_wise_layout);
        this.party_name_layout = (LinearLayout) view.findViewById(R.id.party_name_layout);
        this.advocate_name_layout = (LinearLayout) view.findViewById(R.id.advocate_name_layout);
        this.fir_no_layout = (LinearLayout) view.findViewById(R.id.fir_no_layout);
        this.impluged_order_wise_layout = (LinearLayout) view.findViewById(R.id.impluged_order_wise_layout);
        this.caseStatusTitleContainer = (LinearLayout) view.findViewById(R.id.caseStatusTitleContainer);
        this.casestatusview = view.findViewById(R.id.casestatusview);

        this.back_button = (Button) view.findViewById(R.id.back_button);
        // Replaces the content frame with AdvocateDiaryFragment and keeps this screen on the back
        // stack under the name "DashBoardFragment", so Back returns here.
        this.back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 fragment = new AdvocateDiaryFragment();
                fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.addToBackStack("DashBoardFragment");
                fragmentTransaction.replace(R.id.content_frame, fragment);
                // commitAllowingStateLoss lets the switch go through even after the activity has
                // saved its state, at the cost of losing it if that state is restored.
                fragmentTransaction.commitAllowingStateLoss();


            }
        });
        this.recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        // A span count of 1 makes the grid behave as a single vertical list.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration itemDecoration = new DividerItemDecoration(
                recycler_view.getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.horizontal_divider));
        recycler_view.addItemDecoration(itemDecoration);

        // Positions 1 to 4 each show one of four panes, hide the other three and then fall through
        // to hide the impugned-order pane. For example, position 3 shows advocate_name_layout and
        // hides the case, party, FIR and impugned-order panes.
        category_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 1) {
                    case_wise_layout.setVisibility(View.VISIBLE);
                    party_name_layout.setVisibility(View.GONE);
                    advocate_name_layout.setVisibility(View.GONE);
                    fir_no_layout.setVisibility(View.GONE);
                } else if (position == 2) {
                    case_wise_layout.setVisibility(View.GONE);
                    party_name_layout.setVisibility(View.VISIBLE);
                    advocate_name_layout.setVisibility(View.GONE);
                    fir_no_layout.setVisibility(View.GONE);
                } else if (position == 3) {
                    case_wise_layout.setVisibility(View.GONE);
                    party_name_layout.setVisibility(View.GONE);
                    advocate_name_layout.setVisibility(View.VISIBLE);
                    fir_no_layout.setVisibility(View.GONE);
                } else if (position == 4) {
                    case_wise_layout.setVisibility(View.GONE);
                    party_name_layout.setVisibility(View.GONE);
                    advocate_name_layout.setVisibility(View.GONE);
                    fir_no_layout.setVisibility(View.VISIBLE);
                } else if (position == 5) {
                    case_wise_layout.setVisibility(View.GONE);
                    party_name_layout.setVisibility(View.GONE);
                    advocate_name_layout.setVisibility(View.GONE);
                    fir_no_layout.setVisibility(View.GONE);
                    // Position 5 returns early so the hide after the chain cannot undo this show;
                    // the other four panes are hidden first.
                    impluged_order_wise_layout.setVisibility(View.VISIBLE);
                    return;
                } else {
                    // Position 0 and any unmapped position change nothing, so whatever pane was
                    // visible stays visible.
                    return;
                }
                // Reached only for positions 1 to 4.
                impluged_order_wise_layout.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Positions 0, 1 and 2 show the case number, party name and advocate name pane in turn;
        // any other position leaves all three as they were.
        searchCatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position==0){
                    searchCaseNumberLayout.setVisibility(View.VISIBLE);
                    searchPartyNameLayout.setVisibility(View.GONE);
                    advNAmeSearchLayout.setVisibility(View.GONE);
                }
                else if (position==1){
                    searchPartyNameLayout.setVisibility(View.VISIBLE);
                    searchCaseNumberLayout.setVisibility(View.GONE);
                    advNAmeSearchLayout.setVisibility(View.GONE);

                }

                else if (position==2){
                    searchPartyNameLayout.setVisibility(View.GONE);
                    searchCaseNumberLayout.setVisibility(View.GONE);
                    advNAmeSearchLayout.setVisibility(View.VISIBLE);
                }



            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // The request carries the stored user id as BAR_COUNCIL_NO and the stored mobile number as
        // MOB, so the search runs on every view creation without user input.
        try {
            JSONObject mObject = new JSONObject();
            mObject.put("BAR_COUNCIL_NO",SharedPref.getUserId(getActivity()));
            mObject.put("MOB", SharedPref.getUserMobile(getActivity()));
            if (this.mCommonBehav.isNetworkConnected(getActivity())) {
                // The empty String array is ignored because doInBackground reads only requestJson.
                new CaseStatusSearchTaskAdv(mObject.toString()).execute(new String[0]);
            } else {
                this.mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
            }
        } catch (Exception e) {
            // A failure building the JSON or starting the task is only logged, and the screen
            // stays without results.
            Log.d("TAG", " " + e);
        }
        return view;
    }


    /**
     * Raw AsyncTask, so params, progress and result are all Object; the result is the decrypted
     * reply string or null.
     */
    class CaseStatusSearchTaskAdv extends AsyncTask{

        String requestJson;
        ProgressDialog progressDialog;

        public CaseStatusSearchTaskAdv(String requestJson) {
            this.requestJson = requestJson;
            // The dialog needs getActivity() in the constructor, so the task must be built while
            // the fragment is attached.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The request is encrypted with the same key string that decrypts the reply below, and
            // the encrypted bytes are turned into a String with the platform default charset.
            String encryptedJson = new String(rnCryptorNative.encrypt(requestJson, "ENCRYPTION_PASSWORD"));
            String response = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/customisedOtherCaseStatus", encryptedJson);
            // A null reply from NetworkHelper is passed through undecrypted, so onPostExecute can
            // receive null.
            if (response != null) {
                return rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD");
            } else return response;
        }

        @Override
        protected void onPostExecute(Object o) {
            String response = (String) o;
            super.onPostExecute(response);
            progressDialog.cancel();
            // Clearing first means old rows never mix with new ones, and the list stays empty if
            // parsing fails.
            mCaseStatusResultModelList.clear();
            CommomBehav.hideKeyboard(getActivity());
            try {
                JSONObject mJsonObject = new JSONObject(response);
                // Only a status of "true", in any letter case, reveals the result views; any other
                // status leaves them as they were with an empty list.
                if (mJsonObject.getString("status").equalsIgnoreCase("true")) {
                    caseStatusTitleContainer.setVisibility(View.VISIBLE);
                    casestatusview.setVisibility(View.VISIBLE);

                    container.setVisibility(View.VISIBLE);
                    int i;
                    JSONArray mJsonArray = mJsonObject.getJSONArray("result");
                    for (i = 0; i < mJsonArray.length(); i++) {
                        JSONObject object = mJsonArray.getJSONObject(i);
                        // Row numbers are 1-based, so the first entry gets "1". A missing key
                        // throws and stops the loop, but rows already added stay in the list.
                        CaseStatusResultModel caseStatusResultModel = new CaseStatusResultModel(String.valueOf(i + 1), object.getString("CASE_NO"), object.getString("PARTY"), object.getString("NEXT_DATE"), object.getString("COURT_NO"));

                        // A row without L_STATUS is given "N".
                        if (object.has("L_STATUS")) {
                            caseStatusResultModel.setL_STATUS(object.getString("L_STATUS"));
                        } else caseStatusResultModel.setL_STATUS("N");
                        mCaseStatusResultModelList.add(caseStatusResultModel);
                    }

                }
            } catch (Exception ex) {
                // A parse error, a missing key or a non-string reply ends in this log only, with
                // no message to the user.
                Log.d("TAG", " " + ex);
            }
        }
    }




    // Network call AsyncTask to get Case Types
    class CaseTypeTask extends AsyncTask {
        /**
         * Created when the task object is constructed, so the fragment must be attached at that
         * point.
         */
        ProgressDialog progressDialog = new ProgressDialog(getActivity());

        public CaseTypeTask() {
            progressDialog.setMessage("Please wait...");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The GET sends nothing, so only the reply goes through RNCryptor decryption.
            String response = NetworkHelper.GET("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/caseType");
            if (response != null) {
                return rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD");
            } else return response;
        }

        @Override
        protected void onPostExecute(Object o) {
            String response = (String) o;
            super.onPostExecute(response);
            progressDialog.cancel();
            // With a null reply the dialog closes and neither the lists nor the spinner change.
            if (response != null) {
                // Any parse error is dropped silently by the empty catch below, and the spinner
                // keeps its previous adapter.
                try {
                    JSONObject mJsonObject = new JSONObject(response);
                    JSONArray mJsonArray = mJsonObject.getJSONArray("result");
                    for (int i = 0; i < mJsonArray.length(); i++) {
                        JSONObject object = mJsonArray.getJSONObject(i);
                        // Description becomes the name shown to the user, and Case_Type becomes
                        // the code kept with it.
                        CaseTypeModel caseTypeModel = new CaseTypeModel(object.getString("Description"), object.getString("Case_Type"));
                        mCaseTypeModel.add(caseTypeModel);
                    }
                    // Adding values to the spinner adapter.
                    for (CaseTypeModel model : mCaseTypeModel) {
                        mCaseNameList.add(model.getCaseName());
                    }

                    // The adapter is backed by mCaseNameList itself, so positions in casespinner1
                    // line up with indexes in mCaseTypeModel.
                    ArrayAdapter<String> sDataAdapter = new ArrayAdapter<String>(getActivity(),
                            android.R.layout.simple_spinner_dropdown_item, mCaseNameList);

                    casespinner1.setAdapter(sDataAdapter);
                } catch (Exception e) {
                }
            }
        }
    }
}
