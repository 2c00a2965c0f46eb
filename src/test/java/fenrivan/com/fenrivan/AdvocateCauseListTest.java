/*
 * Tests the advocate's cause lists: the own list for one date from the diary, the customised list
 * by each search category, the PDF lists, and a failed reload. The tests check the alert for a
 * missing date or category, the request sent to the test server, the count and text of the rows,
 * and that pulling up from the bottom fetches page 2 and appends its rows. A date picked as
 * 21-12-2026 must reach the service as 2026-12-21.
 */
package fenrivan.com.fenrivan;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AdvocateCauseListTest extends AdvocateTestBase {

    /* Opens the date picker from that view and picks 21-12-2026 */
    private void pickDate(int layoutId) {
        click(layoutId);
        DatePickerFragment picker = (DatePickerFragment) activity.getFragmentManager().findFragmentByTag("datePicker");
        DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
        // DatePickerDialog months start at 0, so 11 is December and the date field reads
        // 21-12-2026.
        dialog.updateDate(2026, 11, 21);
        // The positive button sends the date to the dialog's listener; updateDate alone does not.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        layout(activity);
    }

    /**
     * Records the request count before the pull so the wait covers this pull's request, which must
     * ask for page 2.
     */
    private List<String> pullPageTwo(int swipeId, RecyclerView list) throws Exception {
        int before = server.requests.size();
        pull(view(swipeId), SwipyRefreshLayoutDirection.BOTTOM);
        waitForRequests(before + 1);
        assertTrue(lastRequest(), lastRequest().contains("\"PAGE\":2"));
        layout(activity);
        return rows(list);
    }

    @Test
    public void ownCauseListOfTheDateWithPaging() throws Exception {
        openAdvocateApp();
        show(new AdvocateDiaryFragment(), null, null);
        click(R.id.causelist_relative);
        click(R.id.advocate_submit_button);
        assertEquals(app.getString(R.string.please_select_date), alertMessage());

        pickDate(R.id.advocate_from_date_layout);
        assertEquals("21-12-2026", ((TextView) view(R.id.advocateDateTextView)).getText().toString());
        int before = server.requests.size();
        click(R.id.advocate_submit_button);
        waitForRequests(before + 1);
        // Compared as a whole string: the method name, a space and the JSON body, with the picked
        // date reversed to 2026-12-21 and page 1.
        assertEquals("getAdvCauseList {\"ADV_CODE\":\"A101\",\"MOB\":\"9811111111\",\"PAGE\":1,\"START_DATE\":\"2026-12-21\"}", lastRequest());
        RecyclerView list = view(R.id.recycler_view);
        layout(activity);
        List<String> rows = rows(list);
        assertEquals(20, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("1 | W.P.(C)/100/2015 | " + app.getString(R.string.honorable) + " Arvind Mehra | Ramesh Kumar vs Union of India"));

        rows = pullPageTwo(R.id.swipe_container, list);
        assertTrue(lastRequest(), lastRequest().startsWith("getAdvCauseList") && lastRequest().contains("\"START_DATE\":\"2026-12-21\""));
        assertEquals(30, rows.size());
        assertTrue(rows.get(29), rows.get(29).contains("LPA/129/2024") && rows.get(29).contains("Adv:Rohit Sharma"));

        // Submitting again must restart at page 1 rather than continue from page 2.
        before = server.requests.size();
        click(R.id.advocate_submit_button);
        waitForRequests(before + 1);
        assertTrue("a new date's list asks for page 1: " + lastRequest(), lastRequest().contains("\"PAGE\":1"));
    }

    @Test
    public void customisedCauseListByEachCategoryWithPaging() throws Exception {
        openAdvocateApp();
        click(R.id.cause_list_fragment_layout);
        RecyclerView list = view(R.id.recycler_view);
        Spinner category = view(R.id.category_spinner);
        click(R.id.searchBtn);
        assertEquals(app.getString(R.string.please_select_search_category), alertMessage());
        pickDate(R.id.from_date_layout);

        // Parallel arrays: entry i selects category position positions[i] and expects SEARCH_KEY
        // keys[i], SEARCH_VALUE values[i] and counts[i] rows. For i = 2 that is position 4, key
        // Court No(Number Only), value 3 and 16 rows. A null value skips the value check.
        String[] keys = {"Exact", "Substring(Advocate Name)", "Court No(Number Only)", "Judge Wise", "Full Causelist"};
        String[] values = {"Meera Iyer", "qureshi", "3", "J02", null};
        // Full Causelist, at position 3, runs last, so the final list is its 20 rows, which the
        // page 2 pull must grow to 40.
        int[] positions = {1, 2, 4, 5, 3};
        int[] counts = {9, 9, 16, 16, 20};
        ((EditText) view(R.id.exact_advocate_edittext)).setText(values[0]);
        ((EditText) view(R.id.advocate_edittext)).setText(values[1]);
        ((EditText) view(R.id.courtno_edittext)).setText(values[2]);
        for (int i = 0; i < keys.length; i++) {
            category.setSelection(positions[i]);
            layout(activity);
            // Choosing Judge Wise loads the judges with a judgeDetails request; the spinner must
            // hold 4 entries before one is picked.
            if (keys[i].equals("Judge Wise")) {
                Spinner judges = view(R.id.judge_name_spinner);
                waitFor(() -> judges.getAdapter() != null && judges.getAdapter().getCount() == 4);
                assertEquals("judgeDetails {}", lastRequest());
                assertEquals("Kavita Rao", judges.getAdapter().getItem(2));
                waitForRequests(server.requests.size());
                judges.setSelection(2);
            }
            int before = server.requests.size();
            click(R.id.searchBtn);
            waitForRequests(before + 1);
            // For Judge Wise the picked judge goes out as the code J02, not as the shown name.
            assertTrue(lastRequest(), lastRequest().startsWith("customisedCauselist") && lastRequest().contains("\"SEARCH_KEY\":\"" + keys[i] + "\"")
                    && lastRequest().contains("\"START_DATE\":\"2026-12-21\"") && (values[i] == null || lastRequest().contains("\"SEARCH_VALUE\":\"" + values[i] + "\"")));
            layout(activity);
            assertEquals(keys[i], counts[i], rows(list).size());
        }
        List<String> rows = pullPageTwo(R.id.swipe_container, list);
        assertTrue(lastRequest(), lastRequest().startsWith("customisedCauselist") && lastRequest().contains("\"SEARCH_KEY\":\"Full Causelist\""));
        assertEquals(40, rows.size());
    }

    @Test
    public void pdfCauseListsDownloadAndOpen() throws Exception {
        openAdvocateApp();
        click(R.id.cause_list_fragment_layout);
        int before = server.requests.size();
        // Choosing the PDF option alone sends displayCauseList for page 1, with no date.
        click(R.id.pdfrdbtn);
        waitForRequests(before + 1);
        assertEquals("displayCauseList {\"PAGE\":1}", lastRequest());
        RecyclerView list = view(R.id.pdf_recycler_view);
        layout(activity);
        List<String> rows = rows(list);
        assertEquals(20, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("1 | 22-12-2026 | Cause List 2026-12-22 Part 1"));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pdf_layout).performClick();
        // A one-slot array lets the lambda hand the started intent out, since a lambda can only
        // use effectively final locals.
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = nextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        assertEquals("application/pdf", opened[0].getType());
        File pdf = new File(opened[0].getData().getPath());
        // The file must be named 1.pdf and begin with the %PDF header; ISO-8859-1 maps each byte
        // to one character, so any content reads back.
        assertTrue(pdf.getName(), pdf.getName().equals("1.pdf") && new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
    }

    @Test
    public void aFailedListOfADateLeavesNoRowOfTheLastOne() throws Exception {
        openAdvocateApp();
        show(new AdvocateDiaryFragment(), null, null);
        click(R.id.causelist_relative);
        pickDate(R.id.advocate_from_date_layout);
        int before = server.requests.size();
        click(R.id.advocate_submit_button);
        waitForRequests(before + 1);
        RecyclerView list = view(R.id.recycler_view);
        layout(activity);
        assertEquals(20, rows(list).size());

        // From here every getAdvCauseList request fails at the server.
        server.on("getAdvCauseList", request -> {
            throw new Exception("the service is down");
        });
        int failed = server.requests.size();
        click(R.id.advocate_submit_button);
        waitForRequests(failed + 1);
        layout(activity);
        // After the failure the list must be empty, not still show the previous 20 rows.
        assertEquals(0, rows(list).size());
    }
}
