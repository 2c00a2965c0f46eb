/*
 * Shows the entries for one court. The court number comes from the launching intent, is sent as
 * JSON to the court-data service, and the reply fills a single-column list. DisplayBoardTask
 * encrypts the request, posts it and decrypts the reply on a background thread, then parses the
 * "status" and "result" fields on the main thread. A progress dialog covers the request, and
 * failures end in a one-button alert from CommomBehav.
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
import android.widget.Button;

import fenrivan.com.fenrivan.adapters.DisplayBoardDetailAdapter;
import fenrivan.com.fenrivan.custumviews.MyTextViewMedium;
import fenrivan.com.fenrivan.model.CourtModel;
import fenrivan.com.fenrivan.utils.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

public class DisplayBoardDetailActivity extends Activity {
    MyTextViewMedium titleView;
    private Button back_button;
    private RecyclerView recycler_view;
    /**
     * Each task result clears and refills this list, and the adapter is handed this same instance.
     */
    private ArrayList<CourtModel> mCourtModelList;
    Bundle intentExtras;
    String courtNumber;
    private CommomBehav mCommonBehav;
    private RNCryptorNative rnCryptorNative;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.display_board_detail_activity);
        rnCryptorNative = new RNCryptorNative();
        mCommonBehav = new CommomBehav(DisplayBoardDetailActivity.this);

        back_button = (Button) findViewById(R.id.back_button);
        // Hidden here; the fragment version uses this button to navigate back.
        back_button.setVisibility(View.GONE);

        mCourtModelList = new ArrayList<>();
        recycler_view = findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        DividerItemDecoration itemDecorator = new DividerItemDecoration(recycler_view.getContext(), DividerItemDecoration.VERTICAL);
        itemDecorator.setDrawable(ContextCompat.getDrawable(this, R.drawable.horizontal_divider));
        recycler_view.addItemDecoration(itemDecorator);


        titleView = (MyTextViewMedium) findViewById(R.id.title);
         intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
             courtNumber = intentExtras.getString("COURT_NUMBER");
            titleView.setText("Court No. " + courtNumber);

        }
        try {
            JSONObject jsonObject = new JSONObject();
            // If no extra was passed, courtNumber is null, and org.json's put drops a null value,
            // so the body is sent as an empty object.
            jsonObject.put("COURT_NUMBER", courtNumber);
            if (mCommonBehav.isNetworkConnected(DisplayBoardDetailActivity.this)) {
                new DisplayBoardTask("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/getCourtData",
                        jsonObject.toString()).execute(new String[0]);
            } else {
                mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
            }
        } catch (Exception e) {
            Log.d("EXCEPTION", " " + e);
        }

    }

    /**
     * Raw AsyncTask: the params array is ignored, and the result travels as a plain Object that is
     * cast back to String.
     */
    class DisplayBoardTask extends AsyncTask {
        ProgressDialog progressDialog;
        String url;
        String requestBody;

        public DisplayBoardTask(String url, String requestBody) {
            this.url = url;
            this.requestBody = requestBody;
            progressDialog = new ProgressDialog(DisplayBoardDetailActivity.this);
            progressDialog.setMessage(getString(R.string.please_wait));

        }

        /**
         * Any failure in encryption, the network call or decryption is swallowed and leaves the
         * response null. A null reply from POST skips decryption.
         */
        protected String fetchResponse(String... voids) {
            String response = null;
            try {
                String encryptedRequestBody = new String(rnCryptorNative.encrypt(requestBody, "ENCRYPTION_PASSWORD"));
                response = NetworkHelper.POST(url, encryptedRequestBody);
                response = response == null ? null : rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD");
                Log.d("TAG", " " + response);
            } catch (Exception e) {

            }

            return response;
        }


        @Override
        protected Object doInBackground(Object[] params) {
            return fetchResponse((String[]) params);
        }


        @Override
        protected void onPostExecute(Object o) {
            handleResult((String) o);
        }


        /**
         * Runs on the main thread before doInBackground, so the dialog is up for the whole
         * request.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }


        protected void handleResult(String response) {
            // Stops before touching views or showing dialogs once the activity has been destroyed.
            if (isDestroyed()) return;
            super.onPostExecute(response);
            progressDialog.cancel();
            mCourtModelList.clear();
            // A null or blank response only clears the list; no new adapter is set and no message
            // is shown.
            if (response != null && response.trim().length() > 0) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only a status of "true", in any letter case, counts as success; any other
                    // status shows the server's "response" text.
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json2 = jsonArray.getJSONObject(i);
                            // Every item needs ITEM_NO and RESULT. A missing key throws, and the
                            // generic technical-issue alert is shown instead of the list.
                            CourtModel courtModel = new CourtModel(json2.getString("ITEM_NO"), json2.getString("RESULT"));
                            mCourtModelList.add(courtModel);
                        }
                        DisplayBoardDetailAdapter mAdapter = new DisplayBoardDetailAdapter(DisplayBoardDetailActivity.this, mCourtModelList);
                        recycler_view.setAdapter(mAdapter);
                    } else {
                        mCommonBehav.getAlertDialogSingleButton(jsonObject.getString("response"));
                    }
                } catch (Exception e) {
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.some_technical_issue_occur));
                }
            }
        }
    }
}
