/*
 * Shows a form for applying to inspect a court case: it loads case types into a spinner, looks up
 * a case's party names by type, number and year, and then posts the filled-in application. Each
 * server exchange runs in its own AsyncTask inner class, and every response passes through
 * RNCryptorNative decryption with the same password string, as does every posted request body. The
 * search task fills the shared fields appliedDate and inspectionDate, which the submit handler
 * reads later, so a successful search must come before submit for those dates to be sent. The date
 * picker writes into the form only when the decided-on row opened it.
 */
package fenrivan.com.fenrivan;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import fenrivan.com.fenrivan.custumviews.MyTextViewMedium;
import fenrivan.com.fenrivan.model.CaseTypeModel;
import fenrivan.com.fenrivan.utils.NetworkHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

public class EInspectionFragment extends Fragment {
    private EditText eStamp, advocateName, counselOfEdit, caseTypeEdittext, caseNumberEdit, verse_editText, applied_date, appellants_editText, ecourtfreeNumber, defenderEdit, date_decided_on_txview;
    private MyTextViewMedium inspection_date_txview;
    private Fragment fragment;
    private Button back_button;
    private LinearLayout submitBtn, text_container;
    private Spinner yearSpinner, caseTypeSpinner;
    private RelativeLayout applied_date_layout, date_decided_on_layout, inspection_date_layout;
    private DatePickerFragment datePicker;
    private Date today;
    /**
     * Single day-month-year formatter used for display text and for today; the search task later
     * splits its output on dashes and reorders the parts.
     */
    private SimpleDateFormat sd = new SimpleDateFormat("dd-MM-yyyy");
    private String activityDate;
    private ArrayList<String> mToYearsList;
    private CommomBehav mCommonBehav;
    private ArrayList<CaseTypeModel> mCaseTypeModel;
    private ArrayList<String> mCaseNameList;
    /**
     * Tag for which date row was tapped last: "A" applied, "D" decided on, "I" inspection. Only
     * "D" changes what the picker callback does.
     */
    private String dateStr = "A";
    private LinearLayout searchLayout;
    private TextView searchBtn;
    private DateFormat sdf = new SimpleDateFormat("d/MM/YYYY");
    private RNCryptorNative rnCryptorNative;
    /**
     * Both hold year-month-day text and stay null until CaseHistoryDetailsTask succeeds.
     */
    String appliedDate, inspectionDate;

    /**
     * Binds the views, fills the year spinner, sets up the date-row, submit, back and search
     * handlers, and starts the case-type download. It returns the inflated view so the fragment
     * can show it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.einspection_layout, container, false);
        rnCryptorNative = new RNCryptorNative();
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        advocateName = (EditText) view.findViewById(R.id.advocateName);
        ecourtfreeNumber = (EditText) view.findViewById(R.id.ecourtfreeNumber);
        mCommonBehav = new CommomBehav(getActivity());
        mToYearsList = new ArrayList<>();
        // The search handler treats position 0 of this list as no year chosen, so the first entry
        // must be a label rather than a real year.
        mCommonBehav.populateYearList(mToYearsList, "Year");

        yearSpinner = (Spinner) view.findViewById(R.id.yearSpinner);
        caseNumberEdit = (EditText) view.findViewById(R.id.caseNumberEdit);
        searchBtn = (TextView) view.findViewById(R.id.searchBtn);
        applied_date = (EditText) view.findViewById(R.id.applied_date);

        ArrayAdapter yearAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, mToYearsList);
        yearSpinner.setAdapter(yearAdapter);

        try {
            // Formatting and then parsing with a date-only pattern drops the time of day, leaving
            // today at midnight.
            today = sd.parse(sd.format(new Date()));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // These are static views on NavigationDrawerActivity, so that activity must have set them
        // before this fragment is created.
        NavigationDrawerActivity.title.setText(getString(R.string.e_inspection));
        NavigationDrawerActivity.addCaseTxt.setVisibility(View.GONE);

        datePicker = new DatePickerFragment();

        datePicker.getTodayDate();
        back_button = (Button) view.findViewById(R.id.back_button);
        appellants_editText = (EditText) view.findViewById(R.id.appellants_editText);
        verse_editText = (EditText) view.findViewById(R.id.verse_editText);
        defenderEdit = (EditText) view.findViewById(R.id.defenderEdit);
        counselOfEdit = (EditText) view.findViewById(R.id.counselOfEdit);
        advocateName = (EditText) view.findViewById(R.id.advocateName);
        eStamp = (EditText) view.findViewById(R.id.eStamp);
        date_decided_on_txview = (EditText) view.findViewById(R.id.date_decided_on_txview);
        inspection_date_txview = (MyTextViewMedium) view.findViewById(R.id.inspection_date_txview);
        applied_date_layout = (RelativeLayout) view.findViewById(R.id.applied_date_layout);
        date_decided_on_layout = (RelativeLayout) view.findViewById(R.id.date_decided_on_layout);
        inspection_date_layout = (RelativeLayout) view.findViewById(R.id.inspection_date_layout);
        caseTypeSpinner = (Spinner) view.findViewById(R.id.caseTypeSpinner);
        submitBtn = (LinearLayout) view.findViewById(R.id.submitBtn);

        // The applied and inspection rows only set the tag and open no picker; their dates come
        // from the search response instead.
        applied_date_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateStr = "A";
            }
        });
        date_decided_on_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateStr = "D";
                datePicker.show(getActivity().getFragmentManager(), "datePicker");
            }
        });
        inspection_date_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateStr = "I";
            }
        });
        // Every picked date is read into activityDate, but only the decided-on tag copies it into
        // a field; with "A" or "I" the pick changes nothing on screen.
        datePicker.setOnDateChangeListener(new DateChangeCallbackInterface() {
            @Override
            public void dateChangeCallback() {
                activityDate = datePicker.setDate();
                if (dateStr.equalsIgnoreCase("D")) {
                    date_decided_on_txview.setText(datePicker.getProperDateInFormate(activityDate));
                }
            }
        });
        // Validation runs in order: advocate name, then court fee number, then network. Only the
        // first failing check shows its message.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (advocateName.getText().toString().trim().length() == 0) {
                        mCommonBehav.getAlertDialogSingleButton(getString(R.string.please_enter_advocate_name));
                    } else if (ecourtfreeNumber.getText().toString().trim().length() == 0) {
                        mCommonBehav.getAlertDialogSingleButton("Please enter ecourt free number");
                    } else {
                        if (mCommonBehav.isNetworkConnected(getActivity())) {
                            JSONObject obj = new JSONObject();
                            // ADVOCATE_NAME carries the stored user id, not the typed name; the
                            // typed name only gates validation.
                            obj.put("ADVOCATE_NAME", SharedPref.getUserId(getActivity()));
                            obj.put("REG_NO", caseNumberEdit.getText().toString());
                            // With org.json, putting a null value leaves the key out, so without a
                            // prior successful search neither APPLIED_DATE nor INSPECTION_DATE is
                            // sent.
                            obj.put("APPLIED_DATE", appliedDate);
                            obj.put("APPLIED_BY", appellants_editText.getText().toString().trim());
                            obj.put("REG_YR", yearSpinner.getSelectedItem().toString());
                            // Any text that does not parse as dd-MM-yyyy is sent as an empty
                            // string. The same value also fills DECISION.
                            String decideDate = CommomBehav.isValidFormatDate(date_decided_on_txview.getText().toString(), "dd-MM-yyyy") ? date_decided_on_txview.getText().toString() : "";
                            obj.put("DECIDED_DATE", decideDate);
                            obj.put("DECISION", decideDate);
                            obj.put("INSPECTION_DATE", inspectionDate);
                            obj.put("CASE_NUMBER", caseNumberEdit.getText().toString());
                            obj.put("ADDRESS", "A-101SampleBlockSampleCity-00X\\/0000\\/000000000000");
                            obj.put("COURT_FEE", ecourtfreeNumber.getText().toString());
                            obj.put("CASETYPE", caseTypeSpinner.getSelectedItem().toString());
                            obj.put("COUNCIL_FOR", counselOfEdit.getText().toString().trim());
                            // The request travels in the constructor; the empty array only
                            // satisfies execute's varargs.
                            new EnspectionTask(obj.toString()).execute(new String[0]);
                        } else {
                            mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
                        }
                    }

                } catch (Exception e) {

                }

            }
        });

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        mCaseTypeModel = new ArrayList<>();
        mCaseNameList = new ArrayList<>();
        // Placeholder at index 0 keeps spinner positions lined up with mCaseTypeModel and lets
        // search reject position 0 as no case type.
        mCaseTypeModel.add(new CaseTypeModel(getString(R.string.select_case_type), ""));

        // Case types load once per view creation. Without a connection the spinner gets no adapter
        // until the view is created again.
        if (mCommonBehav.isNetworkConnected(getActivity())) {
            new CaseTypeTask().execute(new String[0]);
        } else {
            mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
        }
        /** Seach *****************/
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run case type, then case number, then year; the case number is not
                // trimmed, so spaces alone count as entered.
                if (caseTypeSpinner.getSelectedItemPosition() == 0) {
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.please_select_case_type));
                } else if (caseNumberEdit.getText().toString().length() == 0) {
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.please_enter_case_number));
                } else if (yearSpinner.getSelectedItemPosition() == 0) {
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.please_select_year));
                } else {
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("REG_NO", caseNumberEdit.getText().toString());
                        obj.put("REG_YR", yearSpinner.getSelectedItem().toString());
                        obj.put("CTYPE", caseTypeSpinner.getSelectedItem().toString());
                        if (mCommonBehav.isNetworkConnected(getActivity())) {
                            new CaseHistoryDetailsTask(obj.toString()).execute(new String[0]);
                        } else {
                            mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
                        }

                    } catch (Exception e) {

                    }

                }
            }
        });

        return view;
    }

    /**
     * Downloads the case-type list with a GET and fills caseTypeSpinner with it on the main
     * thread.
     */
    class CaseTypeTask extends AsyncTask {
        /**
         * Built at construction time, so the task must be created while the fragment is attached
         * to an activity.
         */
        ProgressDialog progressDialog = new ProgressDialog(getActivity());

        public CaseTypeTask() {
            progressDialog.setMessage(getString(R.string.please_wait));
        }

        /**
         * Runs off the main thread. A null network result skips decryption and goes straight to
         * the handler.
         */
        protected String fetchCaseTypes(String... params) {
            String url = "http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/caseType";
            String responseString;
            responseString = NetworkHelper.GET(url);
            if (responseString != null) {
                responseString = rnCryptorNative.decrypt(responseString, "ENCRYPTION_PASSWORD");
            }
            return responseString;
        }

        /**
         * Closes the dialog first, then appends each server entry after the placeholder and copies
         * every model name, placeholder included, into the spinner list. Spinner position n
         * therefore maps to mCaseTypeModel entry n. A null response leaves the spinner without an
         * adapter.
         */
        protected void handleCaseTypes(String caseTypeResponse) {
            super.onPostExecute(caseTypeResponse);
            progressDialog.cancel();
            if (caseTypeResponse != null) {
                try {
                    JSONObject jsonObj = new JSONObject(caseTypeResponse);
                    JSONArray jsonArray = jsonObj.getJSONArray("result");
                    CaseTypeModel type;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objResult = jsonArray.getJSONObject(i);
                        // Whatever text the spinner shows is later sent as CTYPE by search and as
                        // CASETYPE by submit.
                        type = new CaseTypeModel(objResult.getString("CTYPE"), objResult.getString("CASE_DESC"));
                        mCaseTypeModel.add(type);
                    }
                    for (CaseTypeModel model : mCaseTypeModel) {
                        mCaseNameList.add(model.getCaseName());
                    }
                    ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, mCaseNameList);
                    caseTypeSpinner.setAdapter(adapter);

                } catch (Exception e) {
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchCaseTypes((String[]) params);
        }

        @Override
        protected void onPostExecute(Object caseTypeResponse) {
            handleCaseTypes((String) caseTypeResponse);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
    }

    /**
     * Posts the encrypted application JSON and reports the server's answer.
     */
    class EnspectionTask extends AsyncTask {
        String requestJson;
        ProgressDialog progressDialog;

        public EnspectionTask(String requestJson) {
            this.requestJson = requestJson;
        }

        protected String postRequest(String... params) {
            String url = "http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/eInspection";
            // The encrypted result is wrapped in a String to form the POST body.
            String responseString = NetworkHelper.POST(url, new String(rnCryptorNative.encrypt(requestJson, "ENCRYPTION_PASSWORD")));
            if (responseString != null) {
                responseString = rnCryptorNative.decrypt(responseString, "ENCRYPTION_PASSWORD");
            }
            return responseString;
        }

        /**
         * A status of "true" in any letter case shows the result text in a dialog that cannot be
         * cancelled; its Ok button pops the back stack and leaves the form. Any other status shows
         * the "response" field. A parse failure shows the technical-issue message, and a null
         * response only closes the dialog.
         */
        protected void handleResponse(String response) {
            super.onPostExecute(response);
            progressDialog.cancel();
            if (response != null) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    String status = jsonObj.getString("status");
                    String result = jsonObj.getString("result");
                    if (status.equalsIgnoreCase("true")) {
                        new AlertDialog.Builder(getActivity()).setTitle(R.string.app_name)
                                .setMessage(result).setCancelable(false)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        getActivity().getSupportFragmentManager().popBackStack();
                                    }
                                }).setIcon(R.drawable.information)
                                .show();

                    } else {
                        String error = jsonObj.getString("response");
                        mCommonBehav.getAlertDialogSingleButton(error);
                    }

                } catch (Exception e) {
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.some_technical_issue_occur));
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return postRequest((String[]) params);
        }

        @Override
        protected void onPostExecute(Object response) {
            handleResponse((String) response);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created here rather than in the constructor, so it exists before handleResponse
            // cancels it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.show();
        }
    }

    /**
     * Fetches party names for the chosen case and sets the application and inspection dates.
     */
    class CaseHistoryDetailsTask extends AsyncTask {
        ProgressDialog progressDialog;
        String requestJson;

        public CaseHistoryDetailsTask(String requestJson) {
            this.requestJson = requestJson;
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.please_wait));
        }

        protected String postRequest(String... params) {
            String url = "http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/getCaseHistory";
            String responseString = NetworkHelper.POST(url, new String(rnCryptorNative.encrypt(requestJson, "ENCRYPTION_PASSWORD")));
            if (responseString != null) {
                responseString = rnCryptorNative.decrypt(responseString, "ENCRYPTION_PASSWORD");
            }
            return responseString;
        }

        /**
         * Resets the party fields and both date labels before checking status, so a failed or
         * non-true lookup leaves the form cleared. A null response makes the JSON constructor
         * throw, which is logged and returns.
         */
        protected void handleResponse(String response) {
            super.onPostExecute(response);
            progressDialog.cancel();
            String inspectionDay;
            try {
                JSONObject jsonObj = new JSONObject(response);
                JSONObject metadata;
                String petName, resName;
                String status;
                status = jsonObj.getString("status");
                appellants_editText.setText(null);
                defenderEdit.setText(null);
                applied_date.setText(null);
                applied_date.setText("Date of Application");
                inspection_date_txview.setText(null);
                inspection_date_txview.setText("Date of Inspection");
                // Only this branch sets inspectionDay; every other path returns, so the reordering
                // below runs only after success.
                if (status.equalsIgnoreCase("true")) {
                    metadata = jsonObj.getJSONObject("metadata");
                    petName = metadata.getString("PET_NAME");
                    resName = metadata.getString("RES_NAME");
                    appellants_editText.setText(petName);
                    defenderEdit.setText(resName);

                    // The applied date shown is always the device's current day, not a value from
                    // the server.
                    today = sd.parse(sd.format(new Date()));
                    applied_date.setText(sd.format(new Date()) + "(" + getString(R.string.applied_date) + ")");

                    try {
                        // Splitting DD-MM-YYYY on dashes gives [DD, MM, YYYY], and joining them in
                        // reverse yields YYYY-MM-DD for the request.
                        String[] appliedDateStr = sd.format(new Date()).trim().split("-");
                        appliedDate = appliedDateStr[2] + "-" + appliedDateStr[1] + "-" + appliedDateStr[0];
                    } catch (Exception e) {
                    }

                    Calendar c = Calendar.getInstance();
                    c.getTime();
                    // Adding a day rolls over month and year ends, so the last day of December
                    // becomes the first day of January in the next year.
                    c.add(Calendar.DAY_OF_YEAR, 1);  // inspection is scheduled for the next day
                    inspectionDay = sd.format(c.getTime());
                    inspection_date_txview.setText(inspectionDay + "(" + getString(R.string.inspection_date) + ")");
                } else {
                    return;
                } // success response
            } catch (Exception e) {
                Log.d("TAG", " " + e);
                return;
            }
            // Same reordering as the applied date: the display form day-month-year becomes
            // year-month-day in inspectionDate, which the submit handler reads.
            try {
                String[] inspectDate = inspectionDay.trim().split("-");
                inspectionDate = inspectDate[2] + "-" + inspectDate[1] + "-" + inspectDate[0];
            } catch (Exception e) {
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return postRequest((String[]) params);
        }

        @Override
        protected void onPostExecute(Object response) {
            handleResponse((String) response);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog was built in the constructor, so showing it here needs no activity
            // lookup.
            progressDialog.show();
        }
    }
}
