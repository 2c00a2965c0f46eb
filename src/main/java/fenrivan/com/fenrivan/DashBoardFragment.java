/*
 * Shows the dashboard of tiles: it inflates the layout, starts a version check, restyles the host
 * activity's toolbar and header views, and wires each tile to swap a feature fragment into
 * R.id.content_frame with a back-stack entry. The logout tile asks for confirmation and then runs
 * LogoutAdvocate, which encrypts the stored mobile number, posts it, decrypts the reply, and on
 * any non-null reply finishes the activity, clears the default preferences and opens
 * HighCourtLogin. HCONDUTYTASK fetches and decrypts a JSON reply and passes its "result" link to
 * openCalendarWebView. Both tasks depend on rnCryptorNative, which is created in onCreateView, so
 * they must run after the view exists. onResume and onStop switch the shared toolbar background so
 * the dashboard header shows only while this fragment is visible.
 */
package fenrivan.com.fenrivan;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import fenrivan.com.fenrivan.utils.NetworkHelper;
import fenrivan.com.fenrivan.utils.VersionCheck;

import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

public class DashBoardFragment extends Fragment {

    /**
     * Reassigned on every tile click, which begins a fresh transaction from the activity's support
     * FragmentManager, so this only ever holds the latest one; the fragment field below is
     * overwritten the same way.
     */
    FragmentTransaction transaction;
    private Fragment fragment;
    Toolbar toolbar;
    private LinearLayout supreme_court_display_board;
    private LinearLayout supreme_court_calendar_layout;
    private LinearLayout honorablenotinjudgelayout;

    private LinearLayout logout_layout;
    private LinearLayout download_display_board;
    private LinearLayout calendar_layout;
    private LinearLayout text_container;
    private LinearLayout order_judgement_layout;
    private LinearLayout case_history_layout;
    private LinearLayout displayboard_layout;
    private LinearLayout advocatediary_layout;
    private LinearLayout cause_list_fragment_layout;
    /**
     * Created in onCreateView and used by both inner tasks to encrypt requests and decrypt replies
     * with the same password string; it stays null until the view has been created.
     */
    private RNCryptorNative rnCryptorNative;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dashboard_fragment_layout, container, false);

        // This runs every time the view is created, which includes coming back to the dashboard
        // from the back stack after a tile's replace.
        new VersionCheck(getActivity()).execute();
        supreme_court_display_board = (LinearLayout) v.findViewById(R.id.supreme_court_display_board);
        rnCryptorNative = new RNCryptorNative();
        honorablenotinjudgelayout = (LinearLayout) v.findViewById(R.id.honorablenotinjudgelayout);

        // The toolbar belongs to the activity's layout, not this fragment's view, so it is found
        // through getActivity().
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(R.drawable.topheaderhc);
        // These are static views exposed by NavigationDrawerActivity, so they must already be set
        // when this view is created or these calls throw NullPointerException.
        NavigationDrawerActivity.title.setText("");
        NavigationDrawerActivity.addCaseTxt.setVisibility(View.GONE);
        logout_layout = (LinearLayout) v.findViewById(R.id.logout_layout);
        download_display_board = (LinearLayout) v.findViewById(R.id.download_display_board);
        case_history_layout = (LinearLayout) v.findViewById(R.id.case_history_layout);
        cause_list_fragment_layout = (LinearLayout) v.findViewById(R.id.cause_list_fragment_layout);
        calendar_layout = (LinearLayout) v.findViewById(R.id.calendar_layout);

        // Every tile follows the same pattern: replace puts the new screen in content_frame,
        // addToBackStack lets Back return here, and commitAllowingStateLoss avoids
        // IllegalStateException after state is saved, though the change can then be lost if the
        // activity is restored.
        honorablenotinjudgelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment = new JudgeHoldingNotCourtFragment();
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack("JudgeHoldingNotCourtFragment");
                transaction.replace(R.id.content_frame, fragment);
                transaction.commitAllowingStateLoss();
            }
        });
        supreme_court_display_board.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment = new SupremeDisplayBoardFragment();
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack("SupremeDisplayBoardFragment");
                transaction.replace(R.id.content_frame, fragment);
                transaction.commitAllowingStateLoss();
            }
        });
        logout_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.logout));
                // setCancelable(false) means Back or an outside touch does not close the dialog,
                // so only Yes or No dismisses it.
                builder.setMessage(getString(R.string.are_you_sure_you_want_to_logout)).setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                // An AsyncTask instance can execute only once, so each
                                // confirmation creates a new task.
                                new LogoutAdvocate().execute();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                            }
                        });
                builder.create().show();
            }
        });
        calendar_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment = new CalendarsFragment();
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack("CalendarsFragment");
                transaction.replace(R.id.content_frame, fragment);
                transaction.commitAllowingStateLoss();
            }
        });
        advocatediary_layout = (LinearLayout) v.findViewById(R.id.advocatediary_layout);
        advocatediary_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment = new AdvocateDiaryFragment();
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack("AdvocateDiaryFragment");
                transaction.replace(R.id.content_frame, fragment);
                transaction.commitAllowingStateLoss();
            }
        });
        displayboard_layout = (LinearLayout) v.findViewById(R.id.displayboard_layout);
        displayboard_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment = new DisplayBoardFragment();
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack("DisplayBoardFragment");
                transaction.replace(R.id.content_frame, fragment);
                transaction.commitAllowingStateLoss();
            }
        });
        download_display_board.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Despite the view's id, this tile opens ImportantLinksFragment.
                fragment = new ImportantLinksFragment();
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack("ImportantLinksFragment");
                transaction.replace(R.id.content_frame, fragment);
                transaction.commitAllowingStateLoss();
            }
        });
        cause_list_fragment_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment = new CauseListFragment();
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack("CauseListFragment");
                transaction.replace(R.id.content_frame, fragment);
                transaction.commitAllowingStateLoss();
            }
        });
        case_history_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment = new CaseHistoryFragment();
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack("CaseHistoryFragment");
                transaction.replace(R.id.content_frame, fragment);
                transaction.commitAllowingStateLoss();
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the dashboard header each time the fragment returns to the foreground, undoing
        // the background that onStop sets.
        toolbar.setBackgroundResource(R.drawable.topheaderhc);
    }

    // Opens the given PDF link through the Google Docs viewer.
    public void openCalendarWebView(String pdfLink){
        String googleDocs = "http://drive.google.com/viewerng/viewer?embedded=true&url=";
        String fullpath = googleDocs+pdfLink;
        // An ACTION_VIEW intent with an http Uri goes to whatever app handles web links; if none
        // does, startActivity throws ActivityNotFoundException.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(fullpath));
        startActivity(i);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Sets the shared toolbar back to the generic header, so screens shown after this one do
        // not keep the dashboard background.
        toolbar.setBackgroundResource(R.drawable.headertop);
    }
    /**
     * onPreExecute shows the progress dialog on the UI thread, doInBackground does the network
     * call on a worker thread, and onPostExecute handles the result back on the UI thread.
     */
    class LogoutAdvocate extends AsyncTask<String, Void, String> {

        private ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            String response = null;

            try {
                JSONObject jsonObject = new JSONObject();
                // The request body is a JSON object with a single key, MOBILENO, whose value is
                // the stored user mobile read through SharedPref.
                jsonObject.put("MOBILENO", SharedPref.getUserMobile(getActivity()));
                String data = new String(rnCryptorNative.encrypt(jsonObject.toString(), "ENCRYPTION_PASSWORD"));
                // The encrypted JSON string is the POST body, and the server's reply is expected
                // to be encrypted with the same password.
                response = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/logoutAdvocate", data);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // A null reply skips decryption and passes null on to onPostExecute.
            return response != null ? rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD") : null;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // onPreExecute always runs before this callback, so the dialog exists here.
            progressDialog.cancel();
            try {
                // Any non-null decrypted reply counts as a successful logout, because its content
                // is not checked; a null reply only closes the dialog, and the user stays on the
                // dashboard.
                if (result != null) {
                    // finish() only schedules teardown, so getActivity() still returns the
                    // activity for the lines that follow; commit() writes the cleared preferences
                    // synchronously before the login screen starts.
                    getActivity().finish();
                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().clear().commit();
                    Intent intent = new Intent(getActivity(), HighCourtLogin.class);
                    startActivity(intent);
                }
            } catch (Exception e) {
                // If the fragment has been detached by now, getActivity() returns null, and the
                // resulting exception is logged here.
                Log.d("TAG", " " + e);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog needs an activity context, so a new one is built for each execution.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
            progressDialog.show();

        }
    }
    class HCONDUTYTASK extends AsyncTask<String, Void, String> {

        private ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            // This is a plain GET with no request body; only the reply is decrypted, and a null
            // reply yields null.
            String response = NetworkHelper.GET("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/hc_onDuty");

            return response != null ? rnCryptorNative.decrypt(response, "ENCRYPTION_PASSWORD") : null;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressDialog.cancel();
            try {
                if (result != null) {
                    // The reply must be JSON with a "status" string compared case-insensitively to
                    // "true" and a "result" holding the link; a missing key throws JSONException,
                    // which is caught below.
                    JSONObject rootJsonObject = new JSONObject(result);
                    String value = rootJsonObject.getString("status");
                    if (value.equalsIgnoreCase("true")) {
                        String pdfLink = rootJsonObject.getString("result");
                        openCalendarWebView(pdfLink);


                    }
                }
            } catch (Exception e) {
                // This also catches ActivityNotFoundException from openCalendarWebView when no app
                // can open the link.
                Log.d("TAG", " " + e);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
            progressDialog.show();

        }
    }
}
