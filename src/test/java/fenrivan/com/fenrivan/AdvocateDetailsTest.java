/*
 * Tests the gate-pass request screen under Robolectric. Each test launches AdvocateDetailsActivity
 * with a visitor JSON extra, picks whom the visitor asks for, fills the court and case fields, and
 * presses register. Registering goes through a capture intent that the test answers itself by
 * writing a picture to the requested file. It then waits for the confirmation alert and reads the
 * last gate pass from the test server's data to check its fields. The @Before hook resets storage
 * and the file provider's cache before every launch, so each test resolves the photo path afresh.
 */
package fenrivan.com.fenrivan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Relies on CourtTestBase for app, server, launch, waitFor, layout, alertMessage, lastRequest,
 * nextStartedActivity and rows, none of which are declared here.
 */
public class AdvocateDetailsTest extends CourtTestBase {

    /**
     * The visitor's mobile number goes into the launch extra, register checks that the saved pass
     * carries it, and the counter test types it to look the pass up again.
     */
    private static final String MOBILE = "9899999999";

    /* The stand-in camera: an app that answers ACTION_IMAGE_CAPTURE. Pictures lie in external storage, as on a device
       (and FileProvider forgets the storage of an earlier test) */
    @Before
    public void installCamera() throws Exception {
        // Points external storage at the public directory, so the path register writes the picture
        // to and the path the activity resolves share one root.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // FileProvider keeps a static map of path strategies keyed by authority; emptying it makes
        // the next lookup rebuild its roots from the storage directory just set.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Registering this resolve info makes the package manager report an activity for
        // ACTION_IMAGE_CAPTURE, so the activity's capture intent resolves to a handler.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "stand.in.camera";
        camera.activityInfo.name = "stand.in.camera.CameraActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /**
     * Builds the JSON the activity reads from the VISITOR_DETAILS extra; the purpose code and
     * description given here are checked later on the saved pass, for example Purp_Desc.
     */
    private AdvocateDetailsActivity launchDetails(String purpose, String description) throws Exception {
        JSONObject visitor = new JSONObject().put("Vis_Name", "Asha Rani").put("Vis_Address", "9 Janakpuri, Delhi").put("Vis_Sex", "F")
                .put("MOBILE_NO", MOBILE).put("Purp_CD", purpose).put("Purp_Desc", description);
        AdvocateDetailsActivity activity = launch(AdvocateDetailsActivity.class,
                new Intent(app, AdvocateDetailsActivity.class).putExtra("VISITOR_DETAILS", visitor.toString()));
        // The case-type spinner only receives an adapter once the screen's data has loaded;
        // returning earlier would let tests select from spinners with no items.
        waitFor(() -> ((Spinner) activity.findViewById(R.id.casetype_Spinner)).getAdapter() != null);
        return activity;
    }

    /**
     * After selecting, it lays the activity out so the views reflect the new selection before the
     * caller goes on.
     */
    private void choose(Activity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        layout(activity);
    }

    /**
     * Selects the first position whose item equals the text; an absent item fails the test at once
     * instead of leaving the spinner unchanged.
     */
    private void choose(Activity activity, int spinner, String item) {
        Spinner view = activity.findViewById(spinner);
        for (int i = 0; i < view.getCount(); i++) {
            if (item.equals(view.getItemAtPosition(i))) {
                choose(activity, spinner, i);
                return;
            }
        }
        throw new AssertionError(item + " not in the spinner");
    }

    private void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /* Types a name, waits for the search's list and picks its first row */
    private void pickVisited(Activity activity, String name, String endpoint) {
        // Typing a name starts a search, and the result list becoming visible is taken as the sign
        // that results arrived; the request's prefix shows which endpoint, employee or advocate,
        // was called.
        ListView list = activity.findViewById(R.id.listView);
        type(activity, R.id.advocateTypeTextView, name);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertTrue(lastRequest().startsWith(endpoint));
        // Clicking position 0 with no view picks the first result, which fills the code field the
        // tests then read.
        list.performItemClick(null, 0, 0);
    }

    /* Registers: the activity asks the camera, which writes a small picture to the requested output */
    private JSONObject register(AdvocateDetailsActivity activity) throws Exception {
        // Pressing register must start the capture intent for a result first; the test takes that
        // intent and plays the camera's part.
        activity.findViewById(R.id.register).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        // The output is a content URI under the app's provider authority whose last segment is the
        // file name; the picture is written under that name in Pictures/HighCourtImages, where the
        // activity later finds it, as the fileUrl check shows.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://fenrivan.com.fenrivan.provider/high_court_images/" + output.getLastPathSegment(), output.toString());
        try (OutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "Pictures/HighCourtImages/" + output.getLastPathSegment()))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Thread.sleep(1000); // the camera answers in a later second than it was asked
        // Delivering RESULT_OK with no data makes the activity read the photo from the file it
        // asked for and go on to submit the request.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // fileUrl is a private field of the activity, read by reflection to confirm it names the
        // very file the camera wrote.
        File photo = new File((String) ReflectionHelpers.getField(activity, "fileUrl"));
        assertTrue("the photo is read from the camera's file: " + photo, photo.exists() && photo.getName().equals(output.getLastPathSegment()));
        // The request completes asynchronously, so the test waits for the confirmation alert
        // before reading server data.
        waitFor(() -> alertMessage() != null && alertMessage().startsWith("Your gate pass request GP1005"));
        // The last entry of gatePasses is taken as the pass just registered; the returned object
        // lets each test check its own fields.
        JSONArray passes = server.data.getJSONArray("gatePasses");
        JSONObject pass = passes.getJSONObject(passes.length() - 1);
        assertEquals("GP1005", pass.getString("VisRN"));
        assertEquals("0", pass.getString("Approved"));
        // The visit date is saved as today's date in yyyy-MM-dd form.
        assertEquals(LocalDate.now().toString(), pass.getString("Vis_Date"));
        assertEquals(MOBILE, pass.getString("MOBILE_NO"));
        // A non-empty picture field shows the captured image was included in the request.
        assertFalse(pass.getString("visitor_picture").isEmpty());
        return pass;
    }

    @Test
    public void employeeIsFoundAndThePassIsRegisteredForThem() throws Exception {
        AdvocateDetailsActivity activity = launchDetails("2", "Meeting");
        // With purpose code 2 the case-type spinner starts disabled, whereas the listed-case test
        // sees it enabled once a court is chosen.
        assertFalse(activity.findViewById(R.id.casetype_Spinner).isEnabled());
        // Position 1 of the request-with spinner picks an employee, so the name search goes to
        // searchEmployee.
        choose(activity, R.id.requestWithSpinner, 1);
        pickVisited(activity, "sun", "searchEmployee {\"EMPLOYEE_NAME\":\"sun\"}");
        assertEquals("E201", ((EditText) activity.findViewById(R.id.enter_advocatecode_edittext)).getText().toString());
        choose(activity, R.id.courtname_spinner, "Court No. 2");
        activity.findViewById(R.id.enter_valid_upto_edittext).performClick();
        // Idling the main looper commits the picker fragment's transaction so it can be found by
        // its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerFragment2 picker = (DatePickerFragment2) activity.getFragmentManager().findFragmentByTag("datePicker2");
        // onDateSet takes a zero-based month, so 11 is December; the field shows day-month-year
        // while the saved Valid_to is year-month-day.
        picker.onDateSet(null, 2026, 11, 31);
        picker.dismiss();
        assertEquals("31-12-2026", ((EditText) activity.findViewById(R.id.enter_valid_upto_edittext)).getText().toString());
        type(activity, R.id.enter_remarks_edittext, "Documents");

        JSONObject pass = register(activity);
        assertEquals("Your gate pass request GP1005 has been sent to Sunita Gupta", alertMessage());
        // The capture intent is still first among plain started activities, and the login screen
        // appears only after OK on the confirmation alert is pressed and the looper idled.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, nextStartedActivity().getAction());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HighCourtLogin.class.getName(), nextStartedActivity().getComponent().getClassName());
        // Joins eight fields so that one assertion compares them all; Emp marks an employee
        // request and carries the employee's code and name from the search.
        assertEquals("Emp|E201|Sunita Gupta|2|2026-12-31|Documents|Meeting|Asha Rani", String.join("|", pass.getString("Adv_Type"),
                pass.getString("Emp_Code"), pass.getString("Emp_Name"), pass.getString("Crt_No"), pass.getString("Valid_to"),
                pass.getString("Remark"), pass.getString("Purp_Desc"), pass.getString("Vis_Name")));
    }

    @Test
    public void advocateForAListedCaseIsFoundAndThePassCarriesTheCase() throws Exception {
        AdvocateDetailsActivity activity = launchDetails("1", "Listed Case");
        // Position 2 picks an advocate, so the name search goes to searchAdvocate.
        choose(activity, R.id.requestWithSpinner, 2);
        pickVisited(activity, "iyer", "searchAdvocate {\"ADVOCATE_NAME\":\"iyer\"}");
        // The code field shows the advocate's displayed number, while the saved Adv_Code is a
        // different value, as the final assertion shows.
        assertEquals("D/102/2009", ((EditText) activity.findViewById(R.id.enter_advocatecode_edittext)).getText().toString());
        choose(activity, R.id.courtname_spinner, "Court No. 1");
        // Purpose code 1 with a court chosen enables the case-type spinner, which the item, type,
        // number and year fields below depend on.
        assertTrue(activity.findViewById(R.id.casetype_Spinner).isEnabled());
        type(activity, R.id.enter_item_number_edit, "4");
        choose(activity, R.id.casetype_Spinner, "W.P.(C)");
        type(activity, R.id.enter_casenumber_edittext, "100");
        choose(activity, R.id.yearSpinner, "2015");

        JSONObject pass = register(activity);
        // Adv marks an advocate request; the item number, case type, number and year reach the
        // pass exactly as typed or picked.
        assertEquals("Adv|A102|Meera|1|4|W.P.(C)|100|2015", String.join("|", pass.getString("Adv_Type"), pass.getString("Adv_Code"),
                pass.getString("Adv_Name"), pass.getString("Crt_No"), pass.getString("Itm_No"), pass.getString("Case_Type"),
                pass.getString("Case_No"), pass.getString("Year")));
    }

    @Test
    public void counterPassShowsInTheVisitorsOwnPasses() throws Exception {
        AdvocateDetailsActivity activity = launchDetails("2", "Meeting");
        // Position 3 is the counter option; it disables the name search, so register needs no
        // visited person.
        choose(activity, R.id.requestWithSpinner, 3);
        assertFalse(activity.findViewById(R.id.advocateTypeTextView).isEnabled());
        JSONObject pass = register(activity);
        // A counter pass is stored as Oth and has an empty court number.
        assertEquals("Oth", pass.getString("Adv_Type"));
        assertEquals("", pass.getString("Crt_No"));

        // OldetailsActivity looks passes up by mobile number; the single row found must be the
        // pass just registered.
        OldetailsActivity old = launch(OldetailsActivity.class);
        type(old, R.id.enter_mobile_edittext, MOBILE);
        old.findViewById(R.id.submit_button).performClick();
        RecyclerView list = old.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        layout(old);
        String today = LocalDate.now().toString();
        // The date column is formatted by CourtServer.shown, so the expected row is built with the
        // same helper from today's date.
        assertEquals(Collections.singletonList("GP1005 | AOJ Pass Counter | " + fenrivan.stub.CourtServer.shown(today)), rows(list));
    }

    @Test
    public void missingChoiceShowsItsAlert() throws Exception {
        // Each press of register stops at the first missing choice and shows its alert; making
        // that choice moves the alert on, in this order: request-with option, employee, advocate,
        // court.
        AdvocateDetailsActivity activity = launchDetails("2", "Meeting");
        activity.findViewById(R.id.register).performClick();
        assertEquals(activity.getString(R.string.select_one_request_with_option), alertMessage());
        choose(activity, R.id.requestWithSpinner, 1);
        activity.findViewById(R.id.register).performClick();
        assertEquals(activity.getString(R.string.please_select_employee), alertMessage());
        choose(activity, R.id.requestWithSpinner, 2);
        activity.findViewById(R.id.register).performClick();
        assertEquals(activity.getString(R.string.please_select_advocate), alertMessage());
        // Picking an advocate clears that alert, leaving the court as the next missing choice.
        pickVisited(activity, "rohit", "searchAdvocate");
        activity.findViewById(R.id.register).performClick();
        assertEquals(activity.getString(R.string.please_select_court_name), alertMessage());
        // No capture intent was started, so none of these failed checks reached the camera step.
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void aDatePickedAfterTheScreenTurnsFillsValidUpto() throws Exception {
        JSONObject visitor = new JSONObject().put("Vis_Name", "Asha Rani").put("Vis_Address", "9 Janakpuri, Delhi").put("Vis_Sex", "F")
                .put("MOBILE_NO", MOBILE).put("Purp_CD", "2").put("Purp_Desc", "Meeting");
        // Built through an ActivityController instead of launchDetails, so the test can recreate
        // the activity as a screen rotation does.
        ActivityController<AdvocateDetailsActivity> controller = Robolectric.buildActivity(AdvocateDetailsActivity.class,
                new Intent(app, AdvocateDetailsActivity.class).putExtra("VISITOR_DETAILS", visitor.toString())).setup().visible();
        controller.get().findViewById(R.id.enter_valid_upto_edittext).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is open while the activity is recreated, which checks that the restored
        // fragment reports its date to the new activity.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        AdvocateDetailsActivity activity = controller.get();
        // After recreation the fragment is found again by tag in the new activity's fragment
        // manager, and its dialog is driven directly.
        DatePickerDialog dialog = (DatePickerDialog) ((DatePickerFragment2) activity.getFragmentManager().findFragmentByTag("datePicker2")).getDialog();
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // updateDate takes a zero-based month, hence the minus one; tomorrow keeps the choice
        // distinct from the picker's default.
        dialog.updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The expected text uses the same dd-MM-yyyy pattern the field displays.
        assertEquals(tomorrow.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), ((EditText) activity.findViewById(R.id.enter_valid_upto_edittext)).getText().toString());
    }
}
