/*
 * Tests the employee's gate-pass requests screen: its tabs for new, accepted and rejected
 * requests, approving and declining, opening a pass as a PDF, and logging out. open() launches the
 * screen and waits for the list adapter, which appears only after the requests reply. names() lays
 * the screen out and reads the first text of each row. newRequest() adds a pending pass to the
 * server data before a load or refresh, so the screen can fetch it.
 */
package fenrivan.com.fenrivan;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EmployeeRequestTest extends CourtTestBase {

    @Before
    public void employeeSession() {
        storeEmployeeSession();
    }

    private EmployeeRequestActivity open() {
        return open(new Intent(app, EmployeeRequestActivity.class));
    }

    private EmployeeRequestActivity open(Intent intent) {
        EmployeeRequestActivity activity = launch(EmployeeRequestActivity.class, intent);
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter() != null);
        return activity;
    }

    /* The visitor names of the list's rows */
    private List<String> names(EmployeeRequestActivity activity) {
        layout(activity);
        // The array is sized by the laid-out children, so only rows that exist after layout are
        // read.
        String[] names = new String[((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildCount()];
        List<String> rows = rows((RecyclerView) activity.findViewById(R.id.recycler_view));
        for (int i = 0; i < names.length; i++) {
            // The first visible text of a row is taken as its name, because collect() joins the
            // texts in view order with " | ".
            names[i] = rows.get(i).split(" \\| ")[0];
        }
        return Arrays.asList(names);
    }

    private void tab(EmployeeRequestActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int background(EmployeeRequestActivity activity, int id) {
        // Returns the resource id that the tab's background drawable was built from, so tests can
        // tell a highlighted tab from a plain one.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /* Adds a new request for the employee, as a visitor's registration would */
    private void newRequest(String visRN, String name) throws Exception {
        // The seed pass is copied through its JSON text, so changing the copy leaves the seed
        // entry as it was.
        JSONObject pass = new JSONObject(server.first("gatePasses", "VisRN", "GP1004").toString());
        server.data.getJSONArray("gatePasses").put(pass.put("VisRN", visRN).put("Vis_Name", name));
    }

    @Test
    public void requestsSplitIntoHighlightedTabsAndRefreshReloads() throws Exception {
        EmployeeDashBoardActivity dashboard = launch(EmployeeDashBoardActivity.class);
        waitFor(() -> server.requests.contains("getAppVersion {}"));
        dashboard.findViewById(R.id.gate_pass_request).performClick();
        Intent tile = nextStartedActivity();
        assertEquals(EmployeeRequestActivity.class.getName(), tile.getComponent().getClassName());
        EmployeeRequestActivity activity = open(tile);
        assertEquals("employeePassRequests {\"Emp_ID\":\"E201\",\"Adv_Type\":\"Emp\"}", lastRequest());
        assertEquals(Arrays.asList("Name : Harish Nair"), names(activity));

        tab(activity, R.id.acceptedLayout);
        assertEquals(Arrays.asList("Name : Naresh Yadav"), names(activity));
        // The chosen tab shows a highlight drawable while the others keep their plain ones, with
        // rounded shapes for the left and right tabs.
        assertEquals(R.drawable.leftroundedbackground, background(activity, R.id.newLayout));
        assertEquals(R.drawable.squarebackgroundhighlight, background(activity, R.id.acceptedLayout));
        assertEquals(R.drawable.rightroundedbackground, background(activity, R.id.rejectedLayout));

        tab(activity, R.id.rejectedLayout);
        assertEquals(Arrays.asList("Name : Deepak Arora"), names(activity));
        assertEquals(R.drawable.squarebackground, background(activity, R.id.acceptedLayout));
        assertEquals(R.drawable.rightroundedhighlighter, background(activity, R.id.rejectedLayout));

        tab(activity, R.id.newLayout);
        assertEquals(R.drawable.leftroundedhighlighter, background(activity, R.id.newLayout));
        newRequest("GP1090", "Meena Rao");
        activity.findViewById(R.id.refresh).performClick();
        // Refresh fetches the requests again, so the pass added after opening now appears as a
        // second new request.
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Name : Harish Nair", "Name : Meena Rao"), names(activity));
    }

    @Test
    public void approvedAndDeclinedRequestsMoveToTheirTabs() throws Exception {
        newRequest("GP1090", "Meena Rao");
        EmployeeRequestActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("Name : Harish Nair", "Name : Meena Rao"), names(activity));

        list.getChildAt(0).findViewById(R.id.approve_layout).performClick();
        waitFor(() -> "Request approved".equals(alertMessage()));
        // Approving sends Status "1" with the row's VisRN; declining below sends "2".
        assertEquals("approvePassRequest {\"VisRN\":\"GP1004\",\"Status\":\"1\"}", lastRequest());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the alert is closed the list reloads, and the approved request leaves the new tab.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Name : Meena Rao"), names(activity));

        list.getChildAt(0).findViewById(R.id.decline_layout).performClick();
        waitFor(() -> "Request declined".equals(alertMessage()));
        assertEquals("approvePassRequest {\"VisRN\":\"GP1090\",\"Status\":\"2\"}", lastRequest());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);

        tab(activity, R.id.acceptedLayout);
        // Moved requests follow the seed ones in each tab, and accepted rows hide the approve
        // button.
        assertEquals(Arrays.asList("Name : Naresh Yadav", "Name : Harish Nair"), names(activity));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.approve_layout).getVisibility());
        tab(activity, R.id.rejectedLayout);
        assertEquals(Arrays.asList("Name : Deepak Arora", "Name : Meena Rao"), names(activity));
    }

    @Test
    public void requestOpensItsGatePassPdf() throws Exception {
        EmployeeRequestActivity activity = open();
        tab(activity, R.id.acceptedLayout);
        layout(activity);
        ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.rootLayout).performClick();
        // peek leaves the intent queued, so nextStartedActivity below still returns it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("generateMyGatePassPDF {\"VisRN\":\"GP1001\"}", lastRequest());

        Intent view = nextStartedActivity();
        // The app saves the returned PDF in a download folder on external storage, named after the
        // visitor, and asks a viewer to open that file.
        File pdf = new File(Environment.getExternalStorageDirectory(), "FenriVanDownloads/Naresh Yadav.pdf");
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(pdf.getAbsolutePath(), view.getData().getPath());
        // PDFBox reads the saved file back and checks its text, which shows that the pass content
        // was written, not only the file name.
        try (PDDocument document = PDDocument.load(pdf)) {
            String text = new PDFTextStripper().getText(document);
            assertTrue(text, text.contains("GATE PASS GP1001") && text.contains("Visitor: Naresh Yadav"));
        }
    }

    @Test
    public void logoutIconLogsOut() {
        EmployeeRequestActivity activity = open();
        activity.findViewById(R.id.logoutIcon).performClick();
        // Logging out finishes the activity, so waiting on isFinishing waits until the logout
        // reply has been handled.
        waitFor(activity::isFinishing);
        assertEquals("logoutEmployee {\"MOBILENO\":\"9844444444\"}", lastRequest());
        assertEquals(GuestDashBoardActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // Logout removes every stored preference, including the session values.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getAll().isEmpty());
    }
}
