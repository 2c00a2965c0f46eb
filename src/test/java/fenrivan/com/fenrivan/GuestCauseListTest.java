/*
 * Tests the guest cause list screen in its two modes. The customized search uses a category, a
 * date and a field that depends on the category. The PDF mode lists downloadable cause lists.
 * Helpers pick a category, choose the date through the picker dialog the screen opens, and run a
 * search that waits for a new request and then for the expected row count. Both lists page by a
 * pull at the bottom of their swipe layout, each pull asking for the next page. Switching to PDF
 * mode asks for page one again, and a failed search must leave the result list empty.
 */
package fenrivan.com.fenrivan;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import fenrivan.com.fenrivan.utils.NetworkHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GuestCauseListTest extends CourtTestBase {

    private void category(GuestCauseListActivity activity, String text) {
        Spinner spinner = activity.findViewById(R.id.category_spinner);
        spinner.setSelection(indexOf(spinner, text));
        layout(activity);
    }

    /* Picks the cause list date in the date picker the screen opens */
    private void pickDate(GuestCauseListActivity activity, int year, int month, int day) {
        // The date field opens a DatePickerDialog after the click. The wait covers the dialog
        // appearing later than the click returns.
        activity.findViewById(R.id.from_date_layout).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing());
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so month index 11 is sent as month 12, as the
        // START_DATE check in the first test shows.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        layout(activity);
    }

    private List<String> search(GuestCauseListActivity activity, int expectedRows) {
        // Counting requests before the click lets the wait tell a fresh reply from an earlier one.
        // The row count alone may already equal the expected value after a previous search.
        int before = server.requests.size();
        activity.findViewById(R.id.searchBtn).performClick();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitForRequests(before + 1);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == expectedRows);
        layout(activity);
        return rows(list);
    }

    @Test
    public void fullCauseListOfADateLoadsMorePagesOnPulls() throws Exception {
        GuestCauseListActivity activity = launch(GuestCauseListActivity.class);
        category(activity, "Full Causelist");
        pickDate(activity, 2026, 11, 21);
        // A full cause list page holds twenty rows.
        List<String> rows = search(activity, 20);
        assertTrue(lastRequest().contains("\"SEARCH_KEY\":\"Full Causelist\""));
        assertTrue(lastRequest().contains("\"START_DATE\":\"2026-12-21\""));
        assertTrue(rows.get(0), rows.get(0).startsWith("1 | W.P.(C)/100/2015 | Arvind Mehra | Ramesh Kumar vs Union of India | Adv:Rohit Sharma"));

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        pull(activity.findViewById(R.id.swipe_container), SwipyRefreshLayoutDirection.BOTTOM);
        // Page two adds twenty rows for forty in all, and page three adds eight for forty-eight.
        // The last request therefore asks for PAGE 3.
        waitFor(() -> list.getAdapter().getItemCount() == 40);
        pull(activity.findViewById(R.id.swipe_container), SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> list.getAdapter().getItemCount() == 48);
        assertTrue(lastRequest().contains("\"PAGE\":3"));
    }

    @Test
    public void advocateAndCourtSearchesSendTheirKeys() {
        GuestCauseListActivity activity = launch(GuestCauseListActivity.class);
        pickDate(activity, 2026, 11, 21);
        // Here the date is picked before the category, and it still applies after the category
        // changes.
        category(activity, "Exact (Advocate Name)");
        ((EditText) activity.findViewById(R.id.exact_advocate_edittext)).setText("Meera Iyer");
        for (String row : search(activity, 9)) {
            assertTrue(row, row.contains("Adv:Meera Iyer"));
        }
        // The exact advocate category sends the key Exact rather than its spinner label. The other
        // categories in this test send their labels unchanged.
        assertTrue(lastRequest().contains("\"SEARCH_KEY\":\"Exact\""));

        category(activity, "Substring(Advocate Name)");
        ((EditText) activity.findViewById(R.id.advocate_edittext)).setText("qureshi");
        for (String row : search(activity, 9)) {
            assertTrue(row, row.contains("Adv:Farhan Qureshi"));
        }
        assertTrue(lastRequest().contains("\"SEARCH_KEY\":\"Substring(Advocate Name)\""));

        category(activity, "Court No(Number Only)");
        ((EditText) activity.findViewById(R.id.courtno_edittext)).setText("4");
        for (String row : search(activity, 8)) {
            // Court number results begin with the court number, so every row must start with "4 |
            // ".
            assertTrue(row, row.startsWith("4 | "));
        }
        assertTrue(lastRequest().contains("\"SEARCH_KEY\":\"Court No(Number Only)\""));
    }

    @Test
    public void judgeWiseSearchLoadsTheJudgesAndSendsTheChosenCode() {
        GuestCauseListActivity activity = launch(GuestCauseListActivity.class);
        category(activity, "Judge Wise");
        Spinner judges = activity.findViewById(R.id.judge_name_spinner);
        // Choosing Judge Wise sends a judgeDetails request, and its reply fills the judge spinner
        // with four entries.
        waitFor(() -> judges.getAdapter() != null && judges.getAdapter().getCount() == 4);
        assertTrue(lastRequest().startsWith("judgeDetails"));
        assertEquals("Kavita Rao", judges.getAdapter().getItem(2));
        waitForRequests(server.requests.size());
        judges.setSelection(2);
        pickDate(activity, 2026, 11, 21);
        for (String row : search(activity, 16)) {
            assertTrue(row, row.contains(" | Kavita Rao | "));
        }
        // The search sends the chosen judge's code, not the displayed name.
        assertTrue(lastRequest().contains("\"SEARCH_VALUE\":\"J02\""));
    }

    @Test
    public void missingInputsAndAnEmptyDateShowAlerts() {
        GuestCauseListActivity activity = launch(GuestCauseListActivity.class);
        activity.findViewById(R.id.searchBtn).performClick();
        // Checks run in this order: category, then the category's own field, then the date. The
        // missing date is reported only once the advocate name is filled.
        assertEquals("Please select search category", alertMessage());
        category(activity, "Exact (Advocate Name)");
        activity.findViewById(R.id.searchBtn).performClick();
        assertEquals("Please Enter Advocate Name", alertMessage());
        ((EditText) activity.findViewById(R.id.exact_advocate_edittext)).setText("Meera Iyer");
        activity.findViewById(R.id.searchBtn).performClick();
        assertEquals("Please select cause list date", alertMessage());
        category(activity, "Court No(Number Only)");
        activity.findViewById(R.id.searchBtn).performClick();
        // The court number category asks for its field even though no date is picked yet, since
        // the field is checked before the date.
        assertEquals("Please enter court number", alertMessage());
        category(activity, "Judge Wise");
        Spinner judges = activity.findViewById(R.id.judge_name_spinner);
        // Waiting for the judge adapter keeps this check from racing the judgeDetails reply. With
        // judges loaded but none chosen, the judge alert appears.
        waitFor(() -> judges.getAdapter() != null);
        activity.findViewById(R.id.searchBtn).performClick();
        assertEquals("Please Select Judge Name", alertMessage());

        category(activity, "Full Causelist");
        pickDate(activity, 2026, 11, 19);
        activity.findViewById(R.id.searchBtn).performClick();
        // The stub has no cause list for this date, and the empty result is shown as this alert.
        waitFor(() -> "No cause list found".equals(alertMessage()));
    }

    @Test
    public void pdfCauseListsAreListedAndATapDownloadsAndOpensThePdf() throws Exception {
        GuestCauseListActivity activity = launch(GuestCauseListActivity.class);
        activity.findViewById(R.id.pdfrdbtn).performClick();
        RecyclerView list = activity.findViewById(R.id.pdf_recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
        // PDF mode asks for page 1 with no other keys.
        assertEquals("displayCauseList {\"PAGE\":1}", lastRequest());
        layout(activity);
        assertTrue(rows(list).get(0), rows(list).get(0).startsWith("1 | 22-12-2026 | Cause List 2026-12-22 Part 1"));
        pull(activity.findViewById(R.id.swipe_container1), SwipyRefreshLayoutDirection.BOTTOM);
        // The second PDF page adds five rows to the first twenty.
        waitFor(() -> list.getAdapter().getItemCount() == 25);
        assertEquals("displayCauseList {\"PAGE\":2}", lastRequest());
        layout(activity);

        // Tapping a PDF row downloads the file and then starts an ACTION_VIEW intent for PDF
        // content. The intent appears only once the download has finished, so the wait polls
        // nextStartedActivity until it does.
        list.getChildAt(0).findViewById(R.id.pdf_layout).performClick();
        waitFor(() -> {
            Intent next = nextStartedActivity();
            if (next == null) {
                return false;
            }
            assertEquals(Intent.ACTION_VIEW, next.getAction());
            assertEquals("application/pdf", next.getType());
            // The file is served through the app's content provider with read permission granted,
            // so a viewer app can open it. Its bytes must start with the PDF header.
            assertEquals("content://fenrivan.com.fenrivan.provider/fenrivan_pdfs/1.pdf", next.getDataString());
            assertTrue((next.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            assertTrue(new String(app.getContentResolver().openInputStream(next.getData()).readAllBytes(), "ISO-8859-1").startsWith("%PDF"));
            return true;
        });
        // The download is also kept under the external storage directory as 1.pdf.
        File saved = new File(Environment.getExternalStorageDirectory(), "FenriVan/1.pdf");
        assertTrue(new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1").startsWith("%PDF"));
    }

    /* Switches to the PDF lists and waits for the list the switch requests */
    private void showPdfLists(GuestCauseListActivity activity, RecyclerView list) {
        // Counting requests first makes the wait need a new displayCauseList request, so rows left
        // from an earlier PDF load cannot satisfy it.
        int before = server.requests.size();
        activity.findViewById(R.id.pdfrdbtn).performClick();
        waitForRequests(before + 1);
        assertEquals("displayCauseList {\"PAGE\":1}", lastRequest());
        waitFor(() -> list.getAdapter().getItemCount() == 20);
    }

    @Test
    public void backToThePdfListsLoadsTheirFirstPageWithoutTheCustomizedSearch() throws Exception {
        GuestCauseListActivity activity = launch(GuestCauseListActivity.class);
        RecyclerView list = activity.findViewById(R.id.pdf_recycler_view);
        activity.findViewById(R.id.pdfrdbtn).performClick();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
        pull(activity.findViewById(R.id.swipe_container1), SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> list.getAdapter().getItemCount() == 25);
        // After paging to 25 rows, leaving PDF mode and coming back must reload only page one, so
        // the list shows twenty rows again.
        activity.findViewById(R.id.customizedbtn).performClick();
        showPdfLists(activity, list);

        activity.findViewById(R.id.customizedbtn).performClick();
        category(activity, "Full Causelist");
        pickDate(activity, 2026, 11, 21);
        // Between the two switches a customized search fills the other list. Coming back must
        // still show PDF rows and ask only for page 1.
        search(activity, 20);
        showPdfLists(activity, list);
        layout(activity);
        assertTrue(rows(list).get(0), rows(list).get(0).startsWith("1 | 22-12-2026 | Cause List 2026-12-22 Part 1"));
    }

    @Test
    public void aFailedSearchLeavesNoStaleRow() {
        GuestCauseListActivity activity = launch(GuestCauseListActivity.class);
        category(activity, "Full Causelist");
        pickDate(activity, 2026, 11, 21);
        search(activity, 20);
        // Pointing the server setting at a closed local port makes the next search fail to
        // connect.
        System.setProperty(NetworkHelper.SERVER_SETTING, "http://127.0.0.1:1");
        activity.findViewById(R.id.searchBtn).performClick();
        // The latest dialog closing marks the end of the failed request.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        layout(activity);
        // None of the twenty rows from the earlier search may remain.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildCount());
    }
}
