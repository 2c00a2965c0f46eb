/*
 * Runs the app's main screen: a navigation drawer whose entries swap fragments into the content
 * frame, plus exit and logout confirmation dialogs. onCreate builds the nine drawer entries,
 * attaches the click listener and adds the dashboard fragment as the first content.
 * DrawerItemClickListener turns a tapped position into a fragment and a transaction, held in the
 * shared fields currentFragment and pendingTransaction, and commits them at the end of the same
 * click. A confirmed logout runs LogoutAdvocate, which sends the encrypted mobile number off the
 * main thread, then clears preferences and opens the login screen when a response arrives.
 */
package fenrivan.com.fenrivan;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import fenrivan.com.fenrivan.adapters.DrawerItemCustomAdapter;
import fenrivan.com.fenrivan.custumviews.MyTextViewMedium;
import fenrivan.com.fenrivan.model.DataModel;
import fenrivan.com.fenrivan.utils.NetworkHelper;

import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

public class NavigationDrawerActivity extends AppCompatActivity {
    private CharSequence mTitle;
    private CharSequence mDrawerTitle;
    private ListView mDrawerList;
    Toolbar toolbar;
    ActionBarDrawerToggle drawerToggle;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    Fragment currentFragment;
    /**
     * Always set together with currentFragment by the click listener for positions 0 to 7, then
     * used and committed before that click handler returns.
     */
    FragmentTransaction pendingTransaction;
    private DrawerLayout mDrawerLayout;
    /**
     * Assigned in onCreate so other classes can reach these header views; they point at the views
     * of whichever instance last ran onCreate.
     */
    public static ImageView addCaseTxt, search;
    public static LinearLayout buttoncontainer;
    public static MyTextViewMedium title;
    //This class allows access to the native library functions available in RNCryptor class
    private RNCryptorNative rnCryptorNative;

    /**
     * Builds the exit confirmation: "Yes" finishes this activity, "No" only dismisses the dialog.
     */
    private void showAlertBox() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // set the title of the Alert Dialog
        builder.setTitle("Exit");
        //set the message to diaplay
        builder.setMessage("Are you sure you want to exit?");
        // Not cancelable, so a back press or a touch outside cannot dismiss it; the user must
        // choose a button.
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    void setupToolbar() {

        // onCreate calls this before its own getSupportActionBar calls, because those rely on the
        // toolbar already being installed as the action bar.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //clickable home icon
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    void setupDrawerToggle() {
        // The same string resource serves as both the open and the close description of the
        // drawer.
        drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.app_name, R.string.app_name);
        //This is necessary to change the icon of the Drawer Toggle upon state change.
        drawerToggle.syncState();
    }

    /**
     * Overridden without calling super, so the back key never pops the fragment back stack built
     * by the drawer; it always asks whether to exit.
     */
    @Override
    public void onBackPressed() {

        showAlertBox();

    }

    /**
     * Positions match the drawerItem indices set in onCreate; for example, tapping index 2, "Case
     * Status", loads CaseHistoryFragment.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // display view for selected nav drawer item
            mDrawerLayout.closeDrawers();

            // Sets up current tab.
            if (position == 0) {

                currentFragment = new DashBoardFragment();
                pendingTransaction = getSupportFragmentManager().beginTransaction();
                pendingTransaction.addToBackStack("DashBoardFragment");

            }
            if (position == 1) {
                currentFragment = new AdvocateDiaryFragment();
                pendingTransaction = getSupportFragmentManager().beginTransaction();
                pendingTransaction.addToBackStack("AdvocateDiaryFragment");
            }

            if (position == 2) {
                currentFragment = new CaseHistoryFragment();
                pendingTransaction = getSupportFragmentManager().beginTransaction();
                pendingTransaction.addToBackStack("CaseHistoryFragment");

            }
            if (position == 3) {
                currentFragment = new CauseListFragment();
                pendingTransaction = getSupportFragmentManager().beginTransaction();
                pendingTransaction.addToBackStack("CauseListFragment");

            }

            if (position == 4) {
                currentFragment = new HighCourtCalendarFragment();
                pendingTransaction = getSupportFragmentManager().beginTransaction();
                pendingTransaction.addToBackStack("CalendarFragment");

            }
            if (position == 5) {
                // Passes the document address to the web view fragment under the key "LINK"; this
                // branch shares its back stack name with position 4.
                currentFragment = new HighCourtCalendarWebViewFragment();
                Bundle bundle = new Bundle();
                bundle.putString("LINK", "https://www.sci.gov.in/pdf/calendar/ApprovedCal2019.pdf");
                currentFragment.setArguments(bundle);
                pendingTransaction = getSupportFragmentManager().beginTransaction();
                pendingTransaction.addToBackStack("CalendarFragment");

            }
            if (position == 6) {
                currentFragment = new DisplayBoardFragment();
                pendingTransaction = getSupportFragmentManager().beginTransaction();
                pendingTransaction.addToBackStack("DisplayBoardFragment");

            }
            if (position == 7) {

                currentFragment = new EInspectionFragment();
                pendingTransaction = getSupportFragmentManager().beginTransaction();
                // Reuses the back stack name of position 6.
                pendingTransaction.addToBackStack("DisplayBoardFragment");

            }

            // Logout loads no fragment; the early return below skips the replace and commit, whose
            // pendingTransaction is not set in this branch.
            if (position == 8) {
                AlertDialog.Builder builder = new AlertDialog.Builder(NavigationDrawerActivity.this);
                // set the title of the Alert Dialog
                builder.setTitle("Logout");
                //set the message to diaplay
                builder.setMessage("Are you sure you want to logout ?");
                builder.setCancelable(false);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs with an empty argument array, since requestLogout reads the mobile
                        // number from SharedPref rather than from its parameters.
                        new LogoutAdvocate().execute(new String[0]);
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
                return;
            }

            //replace view with current view
            pendingTransaction.replace(R.id.content_frame, currentFragment);
            // commitAllowingStateLoss lets the replace go through even when the activity has
            // already saved its state, at the cost of that change being lost if the state is
            // restored.
            pendingTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        rnCryptorNative = new RNCryptorNative();
        addCaseTxt = (ImageView) findViewById(R.id.addCaseTxt);
        search = (ImageView) findViewById(R.id.search);
        buttoncontainer = (LinearLayout) findViewById(R.id.buttoncontainer);
        title = (MyTextViewMedium) findViewById(R.id.title);

        //to define icon names and icons for the list
        DataModel[] drawerItem = new DataModel[9];
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);

        setupToolbar();


        /*First field will be the image resource id and second will be the label text*/

        drawerItem[0] = new DataModel(R.drawable.dashboard, "DashBoard");
        drawerItem[1] = new DataModel(R.drawable.advocatediary, "Advocate Diary");
        drawerItem[2] = new DataModel(R.drawable.casestudy, "Case Status");
        drawerItem[3] = new DataModel(R.drawable.causelist, "Cause List");
        drawerItem[4] = new DataModel(R.drawable.calenderdar, "High Court Calendar");
        drawerItem[5] = new DataModel(R.drawable.calenderdar, "Supreme Court Calendar");
        drawerItem[6] = new DataModel(R.drawable.displayboard, "Display Board");
        drawerItem[7] = new DataModel(R.drawable.einspectiondrawer, "Application of e-Inspection");
        drawerItem[8] = new DataModel(R.drawable.logout, "Logout");

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // Home stays enabled so the toolbar icon can open the drawer through the toggle, while the
        // up arrow is hidden.
        getSupportActionBar().setHomeButtonEnabled(true);

        DrawerItemCustomAdapter adapter = new DrawerItemCustomAdapter(this, R.layout.list_view_item_row, drawerItem);
        mDrawerList.setAdapter(adapter);

        //drawer item click listener
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
        // Looks up the same view already stored a few lines earlier.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.setDrawerListener(drawerToggle);
        // The toggle is created only here, after the listener registration above.
        setupDrawerToggle();
// display view for selected nav drawer item

        DashBoardFragment dashBoardFragment = new DashBoardFragment();
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // Added with a plain commit and no back stack entry, so the dashboard is the base content
        // under later drawer navigation.
        fragmentTransaction.add(R.id.content_frame, dashBoardFragment).commit();

    }

    //Logout Advocate
    class LogoutAdvocate extends AsyncTask {

        /**
         * Created in onPreExecute and cancelled in handleLogoutResult, both on the main thread.
         */
        private ProgressDialog progressDialog;

        /**
         * Runs on the background thread: it builds a JSON object with the key MOBILENO, encrypts
         * its text, and POSTs it. Any exception leaves message null, which skips decryption, so
         * the result is either the decrypted response or null.
         */
        protected String requestLogout(String... params) {
            String message = null;
            try {
                //Setting the parameters in a json object
                JSONObject jsonObject = new JSONObject();

                jsonObject.put("MOBILENO", SharedPref.getUserMobile(NavigationDrawerActivity.this));

                String url = "http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/logoutAdvocate";
                //encrypting json object to a string
                String encoded = new String(rnCryptorNative.encrypt(jsonObject.toString(), "ENCRYPTION_PASSWORD"));

                //The request is made
                message = NetworkHelper.POST(url, encoded);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //Any response from the NetworkHelpler is decrypted here
            if (message != null)
                message = rnCryptorNative.decrypt(message, "ENCRYPTION_PASSWORD");

            return message;
        }

        //Any response is handled here
        protected void handleLogoutResult(String result) {
            // The inherited onPostExecute is the default AsyncTask callback.
            super.onPostExecute(result);
            progressDialog.cancel();
            // On a null result the progress dialog closes but the user stays on this screen, still
            // logged in, and no message is shown.
            if (result != null) {
                try {
                    // Finishes this activity first so the back key cannot return to it from the
                    // login screen, then clears every default shared preference before starting
                    // HighCourtLogin.
                    finish();
                    // commit writes the cleared preferences synchronously, so they are empty
                    // before the login screen starts.
                    PreferenceManager.getDefaultSharedPreferences(NavigationDrawerActivity.this).edit().clear().commit();
                    startActivity(new Intent(NavigationDrawerActivity.this, HighCourtLogin.class));

                } catch (Exception e) {
                    Log.d("TAG", " " + e);
                }

            }
        }

        //Setting up a progress dialog
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before doInBackground starts, and closed whatever the
            // result is.
            progressDialog = new ProgressDialog(NavigationDrawerActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();

        }

        //The network operation is performed in this method
        @Override
        protected Object doInBackground(Object[] params) {
            //Any operation should ideally go into a different method
            return requestLogout((String[]) params);
        }

        //onPostExecute is called as soon as the doInBackground completes
        @Override
        protected void onPostExecute(Object result) {
            //Inside onPostExecute we handle all the response in a different method
            handleLogoutResult((String) result);
        }
    }


}
