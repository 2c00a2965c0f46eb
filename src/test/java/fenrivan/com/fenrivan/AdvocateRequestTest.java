/*
 * Tests the advocate's gate-pass request screen: splitting the server's requests into new,
 * accepted and rejected tabs, approving and declining, a failed reload, and opening a pass PDF.
 * open() shows the fragment, sets the screen and list fields and checks the first load, so it must
 * run before tab() or answer(). tab() switches tabs and returns the row texts. answer() replies to
 * a row, confirms the dialog and waits for the list to reload. Tests add gatePasses entries to the
 * server data before open() so the first load includes them.
 */
package fenrivan.com.fenrivan;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import fenrivan.com.fenrivan.utils.NetworkHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AdvocateRequestTest extends AdvocateTestBase {

    @Before
    public void signInAdvocate() {
        openAdvocateApp();
    }


    /**
     * screen and list are set by open() and refer to the fragment most recently opened.
     */
    private View screen;
    private RecyclerView list;

    private void open() {
        screen = show(new AdvocateRequestFragment()).getView();
        list = screen.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        // The load must carry Emp_ID A101, the userId stored by openAdvocateApp.
        assertEquals("employeePassRequests {\"Emp_ID\":\"A101\",\"Adv_Type\":\"Adv\"}", lastRequest());
    }

    private List<String> tab(int tabId) {
        screen.findViewById(tabId).performClick();
        layout(activity);
        return rows(list);
    }

    /* Taps approve or decline on the row, confirms the reply and waits for the reloaded list */
    private void answer(int row, int buttonId, String message) {
        // The old adapter is kept so the wait can tell when the reload has installed a new one.
        RecyclerView.Adapter<?> answered = list.getAdapter();
        layout(activity);
        list.getChildAt(row).findViewById(buttonId).performClick();
        waitFor(() -> alertMessage() != null);
        assertEquals(message, alertMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter() != answered);
        // The reload is the last request, so the approve or decline call is second from last,
        // which the test reads with size() - 2.
        assertTrue(lastRequest().startsWith("employeePassRequests"));
    }

    @Test
    public void requestsAreSplitIntoTabsAndMoveWhenApprovedOrDeclined() throws Exception {
        // Copying GP1002 through its JSON text gives a separate object, so changing the id, name
        // and purpose leaves the original entry untouched.
        JSONObject another = new JSONObject(server.first("gatePasses", "VisRN", "GP1002").toString())
                .put("VisRN", "GP2001").put("Vis_Name", "Amit Verma").put("Purp_Desc", "Meeting");
        server.data.getJSONArray("gatePasses").put(another);
        open();
        List<String> fresh = tab(R.id.newLayout);
        assertEquals(2, fresh.size());
        assertTrue(fresh.get(0), fresh.get(0).startsWith("Name : Lata Joshi | Address : 4 Model Town, Delhi | Purpose : Listed Case | Date : 12-12-2026 | Approve | Decline"));
        assertEquals(0, tab(R.id.acceptedLayout).size());
        assertEquals(0, tab(R.id.rejectedLayout).size());

        // The New tab is selected again because the last tab() call left Rejected showing, and
        // answer() acts on row 0 of the visible tab.
        tab(R.id.newLayout);
        // Once GP1002 is approved with Status 1, it leaves the New tab, so row 0 becomes GP2001,
        // which is then declined with Status 2.
        answer(0, R.id.approve_layout, "Request approved");
        assertEquals("approvePassRequest {\"VisRN\":\"GP1002\",\"Status\":\"1\"}", server.requests.get(server.requests.size() - 2));
        answer(0, R.id.decline_layout, "Request declined");
        assertEquals("approvePassRequest {\"VisRN\":\"GP2001\",\"Status\":\"2\"}", server.requests.get(server.requests.size() - 2));

        assertEquals(0, tab(R.id.newLayout).size());
        List<String> accepted = tab(R.id.acceptedLayout);
        assertEquals(1, accepted.size());
        // Accepted rows must no longer show the Approve button text.
        assertTrue(accepted.get(0), accepted.get(0).startsWith("Name : Lata Joshi") && !accepted.get(0).contains("Approve"));
        List<String> rejected = tab(R.id.rejectedLayout);
        assertEquals(1, rejected.size());
        assertTrue(rejected.get(0), rejected.get(0).startsWith("Name : Amit Verma"));
    }

    @Test
    public void aRowReboundToARequestWithoutADateShowsNoDate() throws Exception {
        // Vis_Date is set to the literal string "null", not a JSON null.
        JSONObject undated = new JSONObject(server.first("gatePasses", "VisRN", "GP1002").toString())
                .put("VisRN", "GP2002").put("Vis_Name", "Amit Verma").put("Vis_Date", "null");
        server.data.getJSONArray("gatePasses").put(undated);
        open();
        RecyclerView.Adapter adapter = list.getAdapter();
        // One holder is bound first to the dated request and then to the undated one. This checks
        // that the date text does not carry over from the earlier binding.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 0);
        assertTrue(texts(row.itemView), texts(row.itemView).contains("Date : 12-12-2026"));
        adapter.bindViewHolder(row, 1);
        assertTrue(texts(row.itemView), texts(row.itemView).startsWith("Name : Amit Verma") && !texts(row.itemView).contains("Date"));
    }

    @Test
    public void aReloadThatFailsLeavesNoStaleRow() {
        open();
        layout(activity);
        list.getChildAt(0).findViewById(R.id.approve_layout).performClick();
        waitFor(() -> alertMessage() != null);
        // the network fails as the list reloads
        System.setProperty(NetworkHelper.SERVER_SETTING, "http://127.0.0.1:1");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> {
            layout(activity);
            return rows(list).isEmpty();
        });
    }

    @Test
    public void aRowsGatePassIsSavedAndOpened() throws Exception {
        open();
        layout(activity);
        // Tapping the row requests the PDF for GP1002. The saved file is named after the visitor,
        // and reading it as ISO-8859-1 maps bytes one to one for the %PDF header check.
        list.getChildAt(0).findViewById(R.id.rootLayout).performClick();
        waitFor(() -> lastRequest().startsWith("generateMyGatePassPDF"));
        assertEquals("generateMyGatePassPDF {\"VisRN\":\"GP1002\"}", lastRequest());
        // The lambda cannot assign a local variable, so a one-element array holds the started
        // intent.
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = nextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        assertEquals("application/pdf", opened[0].getType());
        File pdf = new File(opened[0].getData().getPath());
        assertEquals("Lata Joshi.pdf", pdf.getName());
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
    }
}
