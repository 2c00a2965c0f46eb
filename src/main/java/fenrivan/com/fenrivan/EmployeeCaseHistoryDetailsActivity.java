/*
 * Shows the hearing history of one case. onCreate reads the CaseStatusResultModel passed as
 * "DETAILS", builds a JSON request from its registration number, year and case type, and starts
 * CaseHistoryDetailsTask only when the network is connected. The task shows a progress dialog,
 * posts the request encrypted with RNCryptorNative and decrypts the reply. On a "true" status it
 * fills the header views and builds one label per listing, which it passes with the matching dates
 * to CaseHistoryDetailsAdapter. The activity and the task share mDateList and listingDetailsList,
 * which are rebuilt on every successful reply.
 */
package fenrivan.com.fenrivan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import fenrivan.com.fenrivan.adapters.CaseHistoryDetailsAdapter;
import fenrivan.com.fenrivan.custumviews.MyTextViewMedium;
import fenrivan.com.fenrivan.model.CaseStatusResultModel;
import fenrivan.com.fenrivan.utils.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

public class EmployeeCaseHistoryDetailsActivity extends Activity {
    private RecyclerView recycler_view;
    private CommomBehav mCommonBehav;
    private RNCryptorNative rnCryptorNative;
    /**
     * Header views; they get text only in handleResponse, after a successful reply.
     */
    private MyTextViewMedium caseNo,date_of_filing,date_of_registration,statusTextView,statusDate,party,filing_advocate,subject;
    private LinearLayout parentLayout;
    /**
     * Holds one listing date per entry of listingDetailsList, in the same order. It is cleared
     * rather than replaced on each reply, so the adapter is always given this same list instance.
     */
    private ArrayList<String> mDateList;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guest_case_history_details_layout);
        mCommonBehav=new CommomBehav(EmployeeCaseHistoryDetailsActivity.this);
        rnCryptorNative=new RNCryptorNative();
        mDateList=new ArrayList<>();
        caseNo= (MyTextViewMedium) findViewById(R.id.caseNo);
        parentLayout= (LinearLayout) findViewById(R.id.parentLayout);
        // Stays hidden until a reply with status "true" makes it visible, so a failed lookup never
        // shows an empty header.
        parentLayout.setVisibility(View.GONE);
        date_of_filing=(MyTextViewMedium)findViewById(R.id.date_of_filing);
        date_of_registration=(MyTextViewMedium)findViewById(R.id.date_of_registration);
        statusTextView=(MyTextViewMedium)findViewById(R.id.status);
        statusDate=(MyTextViewMedium)findViewById(R.id.statusDate);
        party=(MyTextViewMedium)findViewById(R.id.party);
        filing_advocate=(MyTextViewMedium)findViewById(R.id.filing_advocate);
        subject=(MyTextViewMedium)findViewById(R.id.subject);
        recycler_view= (RecyclerView) findViewById(R.id.recycler_view);
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            try{
                // Bundle.get returns null for a missing key, so getREG_NO then throws. A wrong
                // type throws on the cast. Either way the catch below only logs, no request is
                // sent and the screen stays hidden.
                CaseStatusResultModel details = (CaseStatusResultModel) extras.get("DETAILS");
                JSONObject jsonObject=new JSONObject();
                jsonObject.put("REG_NO",details.getREG_NO());
                jsonObject.put("REG_YR",details.getREG_YR());
                jsonObject.put("CTYPE",details.getCTYPE());
                // Without a connection only the network alert is shown and no task is started.
                if(mCommonBehav.isNetworkConnected(EmployeeCaseHistoryDetailsActivity.this))
                    new CaseHistoryDetailsTask(jsonObject.toString()).execute(new String[0]);
                else
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));

            }catch (Exception e){
                Log.d("TAG", " "+e);
            }
        }
        // A grid with one column lays the rows out as a plain vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(EmployeeCaseHistoryDetailsActivity.this, 1);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        final DividerItemDecoration divider = new DividerItemDecoration(recycler_view.getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(EmployeeCaseHistoryDetailsActivity.this, R.drawable.horizontal_divider));
        recycler_view.addItemDecoration(divider);
    }
    /**
     * Replaced by a new list on each successful reply, so every adapter gets its own label list.
     */
    private ArrayList<String> listingDetailsList;
    /**
     * Raw AsyncTask: the Object parameters are cast to String[] in doInBackground and the result
     * to String in onPostExecute. Each instance can be executed only once.
     */
    class CaseHistoryDetailsTask extends AsyncTask{
        ProgressDialog progressDialog;
        String requestBody;

        public CaseHistoryDetailsTask(String requestBody) {
            this.requestBody=requestBody;
            // Created in the constructor, which runs on the main thread from onCreate, so
            // onPreExecute only has to show it.
            progressDialog = new ProgressDialog(EmployeeCaseHistoryDetailsActivity.this);
            progressDialog.setMessage("Please wait...");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The empty String[] given to execute arrives here but is not used; the body comes
            // from requestBody.
            return postRequest((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the main thread, which is why all view updates happen in handleResponse.
            handleResponse((String) o);

        }
        protected String postRequest(String... strings){
            String url = "http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/getCaseHistory";
            // The same password string encrypts the request and decrypts the reply.
            String responseString=NetworkHelper.POST(url,new String(rnCryptorNative.encrypt(requestBody,"ENCRYPTION_PASSWORD")));
            return rnCryptorNative.decrypt(responseString,"ENCRYPTION_PASSWORD");
        }
        protected void handleResponse(String s){
            super.onPostExecute(s);
            // Closed before parsing, so the dialog goes away even when the reply is not valid
            // JSON.
            progressDialog.cancel();
            try {
                JSONObject jsonObject=new JSONObject(s);
                // Any status other than "true" (in any letter case) shows the server's "response"
                // text in an alert instead.
                if(jsonObject.getString("status").equalsIgnoreCase("true")){
                    parentLayout.setVisibility(View.VISIBLE);
                    listingDetailsList=new ArrayList<>();
                    mDateList.clear();
                    JSONObject metadata = jsonObject.getJSONObject("metadata");
                    caseNo.setText(""+getString(R.string.caseno)+" : "+metadata.getString("CASE_NUMBER"));
                    date_of_filing.setText(""+getString(R.string.date_of_filing)+" : "+metadata.getString("DATE_OF_FILING"));
                    date_of_registration.setText(""+getString(R.string.date_of_registration)+" : "+metadata.getString("DATE_OF_REGISTRATION"));
                    // D shows Disposed with DATE_DISP as the disposal date. P, R and J show a
                    // fixed label and hide the date. T shows Transferred with DATE_DISP as the
                    // transfer date. Any other code is shown as received, with DATE_DISP under the
                    // transfer-date label. Every branch sets statusDate's visibility.
                    if(!metadata.getString("STATUS").equalsIgnoreCase("D")){
                        if(metadata.getString("STATUS").equalsIgnoreCase("P")){
                            statusTextView.setText(""+getString(R.string.status)+" : Pending");
                            statusDate.setVisibility(View.GONE);
                        }else if(metadata.getString("STATUS").equalsIgnoreCase("R")){
                            statusTextView.setText(""+getString(R.string.status)+" : Regular");
                            statusDate.setVisibility(View.GONE);
                        }else if(metadata.getString("STATUS").equalsIgnoreCase("J")){
                            statusTextView.setText(""+getString(R.string.status)+" : Judgement Reserved");
                            statusDate.setVisibility(View.GONE);
                        }
                        else if(metadata.getString("STATUS").equalsIgnoreCase("T")){
                            statusTextView.setText(""+getString(R.string.status)+" : "+getString(R.string.transfered));
                            statusDate.setVisibility(View.VISIBLE);
                            statusDate.setText(""+getString(R.string.transfered_date)+" : "+metadata.getString("DATE_DISP"));
                        }else{
                            statusTextView.setText(""+getString(R.string.status)+" : "+metadata.getString("STATUS"));
                            statusDate.setVisibility(View.VISIBLE);
                            statusDate.setText(""+getString(R.string.transfered_date)+" : "+metadata.getString("DATE_DISP"));
                        }
                    }else{
                        statusTextView.setText(""+getString(R.string.status)+" : Disposed");
                        statusDate.setVisibility(View.VISIBLE);
                        statusDate.setText(""+getString(R.string.date_of_disposed)+" : "+metadata.getString("DATE_DISP"));
                    }
                    // Petitioner and respondent go on separate lines with "Vs." between them.
                    party.setText(""+metadata.getString("PET_NAME")+"\n"+"Vs."+"\n"+
                            metadata.getString("RES_NAME"));
                    subject.setText(""+getString(R.string.subject)+" : "+metadata.getString("SUBJECT_1"));
                    filing_advocate.setText(""+getString(R.string.filing_advocate)+" : "+metadata.getString("ADVOCATE_NAME"));
                    JSONArray json_case_list = jsonObject.getJSONArray("case_list");
                    // Labels are numbered from 1. Example: the first entry with DATE_LIST "x",
                    // COURT_NO "5", no JUDGE_NAME and ITEM_NO "12" gives "1. x <listing_in> 5 ()
                    // <as_item_no> 12".
                    for(int i=0;i<json_case_list.length();i++){
                        JSONObject listing = json_case_list.getJSONObject(i);
                        String judge_name="";
                        // Only JUDGE_NAME is optional; without it the label has empty parentheses.
                        // If DATE_LIST, COURT_NO or ITEM_NO is missing, getString throws and the
                        // loop stops. The header is already visible, but no adapter is set.
                        if(listing.has("JUDGE_NAME")){
                            judge_name=listing.getString("JUDGE_NAME");
                        }
                        mDateList.add(listing.getString("DATE_LIST"));
                        String detailsLabel=""+(i+1)+". "+""+listing.getString("DATE_LIST")+" "+getString(R.string.listing_in)+" "+
                                listing.getString("COURT_NO")+" ("+judge_name+") "
                                +""+getString(R.string.as_item_no)+" "+((!"null".equals(listing.getString("ITEM_NO")))?listing.getString("ITEM_NO"):"");
                        listingDetailsList.add(detailsLabel);
                    }
                    // The label list and the date list have the same length and order, so position
                    // i in the adapter matches date i.
                    CaseHistoryDetailsAdapter caseHistoryAdapter=new CaseHistoryDetailsAdapter(EmployeeCaseHistoryDetailsActivity.this,listingDetailsList,metadata.getString("CASE_NUMBER"),mDateList);
                    recycler_view.setAdapter(caseHistoryAdapter);

                }else{
                    mCommonBehav.getAlertDialogSingleButton(jsonObject.getString("response"));
                }
            }catch (Exception e){
                // Only logged; the progress dialog has already been closed.
                Log.d("TAG", " "+e);
            }
        }
    }
}
