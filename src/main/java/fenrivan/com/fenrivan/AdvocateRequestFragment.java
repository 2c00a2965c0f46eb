/*
 * Shows a signed-in user's pass requests in three tabs (new, accepted and rejected), lets entries
 * be approved or declined, and opens a pass as a PDF. Each server call is an AsyncTask that
 * encrypts a JSON body with RNCryptorNative, posts it through NetworkHelper and decrypts the
 * reply. In onCreateView a PassRequestAsyncTask is started, and it fills three shared lists. The
 * tab listeners then swap in an AdvocateRequestAdapter built over one of those lists. The adapter
 * gets this fragment as a callback target. approveDeclineTask re-runs the fetch after a successful
 * change, and showPDf leads to ShowPDFTask, which writes the file and passes it to view.
 */
package fenrivan.com.fenrivan;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import fenrivan.com.fenrivan.adapters.AdvocateRequestAdapter;
import fenrivan.com.fenrivan.custumviews.MyTextViewMedium;
import fenrivan.com.fenrivan.model.EmployeePassModel;
import fenrivan.com.fenrivan.utils.NetworkHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

public class AdvocateRequestFragment extends Fragment {
    /**
     * The file most recently handed to a PDF viewer by view.
     */
    private File globalFile;
    private ImageView logout;
    private RNCryptorNative rnCryptorNative;
    /**
     * Backs the NEW tab. Each PassRequestAsyncTask clears and refills this list, and
     * approveDeclineTask indexes into it.
     */
    private ArrayList<EmployeePassModel> mEmployeePassModelList;
    private RecyclerView recycler_view;
    private Fragment fragment;
    FragmentTransaction transaction;
    private Button back_button;
    private CommomBehav mCommonBehav;
    private RelativeLayout newLayout, acceptedLayout, rejectedLayout;

    private MyTextViewMedium newTextView, accptedTextView, rejectedTextView;
    private LinearLayout text_container;
    /**
     * The same list instances are kept across refreshes, so an adapter built from them on a later
     * tab click sees the latest contents.
     */
    private ArrayList<EmployeePassModel> mEmployeePassModelListApproved, mEmployeePassModelListRejected;
    /**
     * Sent as the Status value by approveDeclineTask and read at the moment the body is built, so
     * it must be set before that call. If it is still null, JSONObject.put removes the key and no
     * Status is sent.
     */
    public String approve_decline_status;

    /**
     * position indexes the new-request list, whichever tab is showing. An out-of-range position
     * throws IndexOutOfBoundsException, which the catch logs, and nothing is sent.
     */
    public void approveDeclineTask(int position){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("VisRN", mEmployeePassModelList.get(position).getVisRN());
            jsonObject.put("Status", approve_decline_status);
            // When offline, only an alert is shown and no task is started.
            if (mCommonBehav.isNetworkConnected(getActivity())) {
                new ApproveDeclineTask(jsonObject.toString()).execute();
            } else {
                mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
            }
        } catch (Exception e) {
            Log.d("TAG", " " + e);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.advocate_request_layout, container, false);
        // Created first because every network check and alert below goes through it.
        mCommonBehav = new CommomBehav(getActivity());
        rnCryptorNative = new RNCryptorNative();
        newLayout = (RelativeLayout) view.findViewById(R.id.newLayout);
        acceptedLayout = (RelativeLayout) view.findViewById(R.id.acceptedLayout);
        rejectedLayout = (RelativeLayout) view.findViewById(R.id.rejectedLayout);

        newTextView = (MyTextViewMedium) view.findViewById(R.id.newTextView);
        accptedTextView = (MyTextViewMedium) view.findViewById(R.id.accptedTextView);
        rejectedTextView = (MyTextViewMedium) view.findViewById(R.id.rejectedTextView);

                // Each tab click highlights its own background and text and blanks the other two.
                // It then attaches a fresh adapter over that tab's list, which is read from the
                // field at click time.
                newLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newLayout.setBackgroundResource(R.drawable.leftroundedhighlighter);
                acceptedLayout.setBackgroundResource(R.drawable.squarebackground);
                rejectedLayout.setBackgroundResource(R.drawable.rightroundedbackground);

                newTextView.setTextColor(Color.parseColor("#ffffff"));
                accptedTextView.setTextColor(getResources().getColor(R.color.selector_color));
                rejectedTextView.setTextColor(getResources().getColor(R.color.selector_color));

                // The fragment itself is passed so the adapter can call back into it. The final
                // argument labels the list's mode.
                AdvocateRequestAdapter advocateRequestAdapter = new AdvocateRequestAdapter(getActivity(), AdvocateRequestFragment.this, mEmployeePassModelList, "NEW");
                recycler_view.setAdapter(advocateRequestAdapter);
            }
        });

                acceptedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newLayout.setBackgroundResource(R.drawable.leftroundedbackground);
                acceptedLayout.setBackgroundResource(R.drawable.squarebackgroundhighlight);
                rejectedLayout.setBackgroundResource(R.drawable.rightroundedbackground);

                newTextView.setTextColor(getResources().getColor(R.color.selector_color));
                accptedTextView.setTextColor(Color.parseColor("#ffffff"));
                rejectedTextView.setTextColor(getResources().getColor(R.color.selector_color));
                // The accepted tab shows the approved list under the label "ACCEPTED".
                AdvocateRequestAdapter advocateRequestAdapter = new AdvocateRequestAdapter(getActivity(), AdvocateRequestFragment.this, mEmployeePassModelListApproved, "ACCEPTED");
                recycler_view.setAdapter(advocateRequestAdapter);
            }
        });
                rejectedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newLayout.setBackgroundResource(R.drawable.leftroundedbackground);
                acceptedLayout.setBackgroundResource(R.drawable.squarebackground);
                rejectedLayout.setBackgroundResource(R.drawable.rightroundedhighlighter);

                newTextView.setTextColor(getResources().getColor(R.color.selector_color));
                accptedTextView.setTextColor(getResources().getColor(R.color.selector_color));
                rejectedTextView.setTextColor(Color.parseColor("#ffffff"));

                // The rejected tab uses the rejected list with the label "REJECTED".
                AdvocateRequestAdapter advocateRequestAdapter = new AdvocateRequestAdapter(getActivity(), AdvocateRequestFragment.this, mEmployeePassModelListRejected, "REJECTED");
                recycler_view.setAdapter(advocateRequestAdapter);
            }
        });
        // The lists are created before the fetch starts, so onPostExecute can clear and fill them
        // even if a tab is tapped early.
        mEmployeePassModelListApproved = new ArrayList<>();
        mEmployeePassModelListRejected = new ArrayList<>();



        back_button = (Button)view.findViewById(R.id.back_button);


        mEmployeePassModelList = new ArrayList<>();
        // Sets the title and hides the add-case control on static views owned by the hosting
        // activity.
        NavigationDrawerActivity.title.setText("Request");
        NavigationDrawerActivity.addCaseTxt.setVisibility(View.GONE);
        logout = (ImageView) view.findViewById(R.id.logoutIcon);



        try {
            JSONObject jsonObject = new JSONObject();
            // The same Emp_ID and Adv_Type body is rebuilt after an approve or decline to refresh
            // the lists.
            jsonObject.put("Emp_ID", SharedPref.getUserId(getActivity()));
            jsonObject.put("Adv_Type", "Adv");


            // The RecyclerView is set up before the fetch starts because onPostExecute attaches
            // the adapter directly. A GridLayoutManager with span 1 lays the rows out in a single
            // column.
            recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
            recycler_view.setLayoutManager(layoutManager);
            recycler_view.setItemAnimator(new DefaultItemAnimator());
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recycler_view.getContext(), DividerItemDecoration.VERTICAL);
            // A custom drawable replaces the default divider between rows.
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.horizontal_divider);
            dividerItemDecoration.setDrawable(drawable);
            recycler_view.addItemDecoration(dividerItemDecoration);

            // Without a connection the tabs stay empty and only the alert is shown.
            if (mCommonBehav.isNetworkConnected(getActivity())) {
                new PassRequestAsyncTask(jsonObject.toString()).execute();
            } else {
                mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
            }
        } catch (Exception e) {
            Log.d("TAG", " " + e);
        }

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // Replaces the content frame with the diary fragment and records the transaction
                // on the back stack under the name "DashBoardFragment".
                fragment = new AdvocateDiaryFragment();
                transaction =  getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack("DashBoardFragment");
                transaction.replace(R.id.content_frame,  fragment);
                // commitAllowingStateLoss lets the commit go ahead even after the activity has
                // saved its state, instead of throwing.
                transaction.commitAllowingStateLoss();

            }
        });

        return view;

    }

    /**
     * The request body carries only VisRN, and filename decides the name of the saved PDF.
     */
    public void showPDf(Context context, String id, String filename) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("VisRN", id);
            if (mCommonBehav.isNetworkConnected(getActivity())) {
                new ShowPDFTask(jsonObject.toString(), filename).execute();
            } else {
                mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
            }
        } catch (Exception e) {
            Log.d("TAG", " " + e);
        }
    }

    /**
     * Fetches a pass PDF as Base64 text, saves it under a fixed folder on external storage, then
     * opens it through view.
     */
    class ShowPDFTask extends AsyncTask<String, String, String> {
        String jsonBody, fileName;
        ProgressDialog dialog;


        public ShowPDFTask(String jsonBody, String fileName) {
            this.jsonBody = jsonBody;
            this.fileName = fileName;
            // The dialog is built in the constructor, so the task must be created while the
            // fragment is attached to an activity.
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage(getString(R.string.please_wait));
        }

        @Override
        protected String doInBackground(String... params) {
            // The encrypted bytes are turned into a String using the platform default charset
            // before posting.
            byte[] encryptedData = rnCryptorNative.encrypt(jsonBody, "ENCRYPTION_PASSWORD");
            String encryptedBody = new String(encryptedData);
            // Unlike the other two tasks, this returns the raw reply. Decryption happens in
            // onPostExecute, on the main thread.
            return NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/generateMyGatePassPDF", encryptedBody);

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.cancel();
            // A null reply just closes the dialog, and nothing else is shown.
            if (result != null) {


                try {
                    String response = rnCryptorNative.decrypt(result, "ENCRYPTION_PASSWORD");


                    JSONObject reader = new JSONObject(response);
                    String status = reader.getString("status");

                    // getString turns a JSON boolean into text, so both true and "true" pass, and
                    // the comparison ignores case.
                    if (status.equalsIgnoreCase("true")) {
                        String encodedString = reader.getString("result");

                        String dest = Environment.getExternalStorageDirectory().toString();
                        File file = new File(dest, "FenriVanDownloads");
                        // The return value of mkdirs is not checked. An existing folder is fine,
                        // and a failure shows up later when the file is written.
                        file.mkdirs();

                        String fildename = fileName;
                        // Only the text after the last slash is kept, then ".pdf" is appended. For
                        // example, "2019/07/pass" becomes "pass.pdf", and "pass" alone becomes
                        // "pass.pdf".
                        if (fildename.contains("/")) {
                            String[] parts = fildename.split("/");
                            fildename = parts[parts.length - 1];
                        }
                        fildename = fildename + ".pdf";
                        File pdfFile = new File(file, fildename);

                        try {
                            //converting Base64 to java.io.File
                            byte[] pdfAsBytes = Base64.decode(encodedString, 0);
                            FileOutputStream os;
                            // false truncates any file left by an earlier download of the same
                            // name.
                            os = new FileOutputStream(pdfFile, false);
                            os.write(pdfAsBytes);
                            os.flush();
                            os.close();

                            // view rebuilds the path from the name alone, so the folder there must
                            // match the one created above.
                            view(fildename);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // The server's own "response" text is shown when status is not true.
                        mCommonBehav.getAlertDialogSingleButton(reader.getString("response"));
                    }

                } catch (Exception e) {
                    Log.d("TAG", " " + e);
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.some_technical_issue_occur));
                }

            }

        }
    }

    public void view(String filename) {
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The path must match where ShowPDFTask wrote the file, which is the FenriVanDownloads
        // folder on external storage.
        globalFile = new File(Environment.getExternalStorageDirectory() + "/FenriVanDownloads/" + filename);
        Uri path = Uri.fromFile(globalFile);
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(path, "application/pdf");
        // setFlags replaces any flags on the intent with just FLAG_ACTIVITY_CLEAR_TOP.
        pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            startActivity(pdfIntent);
        } catch (ActivityNotFoundException e) {
            // Shown when no installed app handles ACTION_VIEW for application/pdf.
            Toast.makeText(getActivity(), "No Application available to view PDF", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the user's new, approved and rejected pass requests into the three list fields and
     * shows the new ones.
     */
    class PassRequestAsyncTask extends AsyncTask<String, String, String> {

        ProgressDialog dialog;
        String body;

        public PassRequestAsyncTask(String body) {
            this.body = body;
            // The dialog is built in the constructor, so creating the task needs an attached
            // activity. This holds for both the first load and the refresh from the approve
            // dialog.
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage(getString(R.string.please_wait));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        @Override
        protected String doInBackground(String... params) {
            String postUrl = "http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/employeePassRequests";
            byte[] encryptedData = rnCryptorNative.encrypt(body, "ENCRYPTION_PASSWORD");
            String encryptedBody = new String(encryptedData);
            String response = NetworkHelper.POST(postUrl, encryptedBody);
            // A null reply from POST is passed on as null without being decrypted.
            return response == null ? null : rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD");

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.cancel();
            // All three lists are emptied and the current adapter is refreshed before parsing. A
            // null, failed or unparsable reply therefore leaves every tab empty instead of showing
            // stale rows.
            mEmployeePassModelList.clear();
            mEmployeePassModelListApproved.clear();
            mEmployeePassModelListRejected.clear();
            if (recycler_view.getAdapter() != null) recycler_view.getAdapter().notifyDataSetChanged();
            if (result != null) {

                try {

                    JSONObject reader = new JSONObject(result);
                    String status = reader.getString("status");

                    // Each of "result", "approved", "new" and "rejected" must be an array. If any
                    // is missing, getJSONArray throws, and the catch leaves all lists empty.
                    if (status.equalsIgnoreCase("true")) {


                        reader.getJSONArray("result");
                        JSONArray resultArrayApproved = reader.getJSONArray("approved");
                        JSONArray resultArrayNew = reader.getJSONArray("new");
                        JSONArray resultArrayRejected = reader.getJSONArray("rejected");

                        // Each entry needs all seven keys. A missing one makes getString throw,
                        // which stops parsing at that entry. Lists filled before that point keep
                        // their rows.
                        for (int i = 0; i < resultArrayNew.length(); i++) {
                            JSONObject visObject = resultArrayNew.getJSONObject(i);
                            EmployeePassModel mEmployeePassModel = new EmployeePassModel(visObject.getString("Vis_Name"),
                                    visObject.getString("Vis_Address"), visObject.getString("VisRN"), visObject.getString("Vis_Sex"), visObject.getString("Entry_Date"), visObject.getString("Purp_Desc"), visObject.getString("Approved"));
                            mEmployeePassModelList.add(mEmployeePassModel);
                        }
                        // The NEW adapter is attached before the approved and rejected lists are
                        // filled. Those two lists are shown only when their tab is tapped, by
                        // which time they are complete.
                        AdvocateRequestAdapter advocateRequestAdapter = new AdvocateRequestAdapter(getActivity(), AdvocateRequestFragment.this, mEmployeePassModelList, "NEW");
                        recycler_view.setAdapter(advocateRequestAdapter);

                        for (int i = 0; i < resultArrayApproved.length(); i++) {
                            JSONObject visObject = resultArrayApproved.getJSONObject(i);
                            EmployeePassModel mEmployeePassModel = new EmployeePassModel(visObject.getString("Vis_Name"),
                                    visObject.getString("Vis_Address"), visObject.getString("VisRN"), visObject.getString("Vis_Sex"), visObject.getString("Entry_Date"), visObject.getString("Purp_Desc"), visObject.getString("Approved"));
                            mEmployeePassModelListApproved.add(mEmployeePassModel);
                        }

                        for (int i = 0; i < resultArrayRejected.length(); i++) {
                            JSONObject visObject = resultArrayRejected.getJSONObject(i);
                            EmployeePassModel mEmployeePassModel = new EmployeePassModel(visObject.getString("Vis_Name"),
                                    visObject.getString("Vis_Address"), visObject.getString("VisRN"), visObject.getString("Vis_Sex"), visObject.getString("Entry_Date"), visObject.getString("Purp_Desc"), visObject.getString("Approved"));
                            mEmployeePassModelListRejected.add(mEmployeePassModel);
                        }



                    } else {
                        // A status other than true attaches the NEW adapter over the list that was
                        // just emptied, so the tab shows no rows.
                        AdvocateRequestAdapter advocateRequestAdapter = new AdvocateRequestAdapter(getActivity(), AdvocateRequestFragment.this, mEmployeePassModelList, "NEW");
                        recycler_view.setAdapter(advocateRequestAdapter);
                    }

                } catch (Exception e) {
                    // Parse errors are only logged, and no alert is shown here.
                    Log.d("EXCEPTION", " " + e);

                }
            }

        }
    }

    /**
     * Sends an approve or decline for one request, reports the server message, and reloads the
     * lists once the user confirms.
     */
    class ApproveDeclineTask extends AsyncTask<String, String, String> {

        private ProgressDialog progressDialog;
        String body;

        public ApproveDeclineTask(String body) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.body = body;
        }

        @Override
        protected String doInBackground(String... params) {
            String postUrl = "http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/approvePassRequest";
            byte[] encryptedData = rnCryptorNative.encrypt(body, "ENCRYPTION_PASSWORD");
            String encryptedBody = new String(encryptedData);
            String response = NetworkHelper.POST(postUrl, encryptedBody);
            // As with the list fetch, a null reply is not decrypted.
            return response == null ? null : rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD");

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            if (result != null) {

                try {

                    JSONObject reader = new JSONObject(result);
                    String status = reader.getString("status");
                    if (status.equalsIgnoreCase("true")) {
                        String responseMsg = reader.getString("result");
                        approve_decline_status.equalsIgnoreCase("1");

                        // The dialog cannot be dismissed with back or an outside tap, so the only
                        // way out is OK, which reloads every list.
                        new android.app.AlertDialog.Builder(getActivity()).setTitle(R.string.app_name).setMessage(responseMsg).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("Emp_ID", SharedPref.getUserId(getActivity()));

                                    jsonObject.put("Adv_Type", "Adv");

                                      // The reload clears and refills all three lists and attaches
                                      // the NEW adapter again.
                                      new PassRequestAsyncTask(jsonObject.toString()).execute();

                                } catch (Exception e) {
                                    Log.d("TAG", " " + e);
                                }


                            }
                        }).setIcon(R.drawable.information).show();
                    } else {

                        // When status is not true, only the server message is shown and the lists
                        // are not reloaded.
                        mCommonBehav.getAlertDialogSingleButton(reader.getString("response"));
                    }

                } catch (Exception e) {
                    // Decryption or JSON failures, including a missing "result" key, show the
                    // generic alert.
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.some_technical_issue_occur));

                }
            }

        }
    }

}
