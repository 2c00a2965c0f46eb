/*
 * Tests the employee's case list, its paging, adding and deleting cases, and the case-history
 * screen, using the session the base stores for employee E201. added() seeds the server's diary
 * with copies of the first seed cases owned by that employee, so a launched list fetches them.
 * shownRows() waits for the adapter to hold an exact count, then lays the screen out so rows can
 * be read as text. Each row's text starts with its serial number and the case number that caseNo()
 * builds, which lets tests check order across pages and after deletes. click() answers the newest
 * dialog and runs the main looper so the handler's follow-up work runs at once.
 */
package fenrivan.com.fenrivan;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import fenrivan.com.fenrivan.adapters.EmployeeAddCaseAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EmployeeCasesTest extends CourtTestBase {

    @Before
    public void employeeSession() {
        storeEmployeeSession();
    }

    /* Puts the first count seed cases in the employee's list, as earlier adds would have */
    private void added(int count) throws Exception {
        // Entries are copied in seed order, so the list's serial n should match caseNo(n - 1).
        JSONArray cases = server.data.getJSONArray("cases");
        for (int i = 0; i < count; i++) {
            JSONObject one = cases.getJSONObject(i);
            // Each entry carries the stored session's employee code and mobile number plus EMP
            // "1", the same values the app sends in its list requests.
            server.data.getJSONArray("diary").put(new JSONObject().put("OWNER", "E201").put("MOB", "9844444444").put("EMP", "1")
                    .put("CTYPE", one.getString("CTYPE")).put("REG_NO", one.getString("REG_NO")).put("REG_YR", one.getString("REG_YR")));
        }
    }

    private String caseNo(int index) throws Exception {
        JSONObject one = server.data.getJSONArray("cases").getJSONObject(index);
        // Builds case type, space, number, slash, year, the form in which the list rows show a
        // case.
        return one.getString("CTYPE") + " " + one.getString("REG_NO") + "/" + one.getString("REG_YR");
    }

    private List<String> shownRows(EmployeeAddCasesActivity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waiting on the exact count, not just on an adapter, lets a caller wait for a reload or a
        // next page; a count that is never reached fails after the base's timeout.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        layout(activity);
        return rows(list);
    }

    private void click(int button) {
        // Uses the latest dialog, so the dialog to answer must be the newest one shown.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listShowsAddedCasesAndPullShowsNextPage() throws Exception {
        added(25);
        EmployeeDashBoardActivity dashboard = launch(EmployeeDashBoardActivity.class);
        waitFor(() -> server.requests.contains("getAppVersion {}"));
        dashboard.findViewById(R.id.listing_cases).performClick();
        Intent tile = nextStartedActivity();
        assertEquals(EmployeeAddCasesActivity.class.getName(), tile.getComponent().getClassName());
        EmployeeAddCasesActivity activity = launch(EmployeeAddCasesActivity.class, tile);
        // With 25 cases the first page fills 20 rows, so the first request returns 20 cases.
        List<String> rows = shownRows(activity, 20);
        assertEquals(20, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("1 | " + caseNo(0) + " | "));
        assertTrue(server.requests.contains("advocateAllCases {\"ADV_CODE\":\"E201\",\"MOB\":\"9844444444\",\"PAGE\":1}"));

        // A bottom pull asks for page 2, and the 5 remaining cases are appended after the first
        // 20, keeping serials 21 to 25 in seed order.
        pull((SwipyRefreshLayout) activity.findViewById(R.id.swipe_container), SwipyRefreshLayoutDirection.BOTTOM);
        rows = shownRows(activity, 25);
        assertEquals("advocateAllCases {\"ADV_CODE\":\"E201\",\"MOB\":\"9844444444\",\"PAGE\":2}", lastRequest());
        assertTrue(rows.get(0), rows.get(0).startsWith("1 | " + caseNo(0) + " | "));
        assertTrue(rows.get(20), rows.get(20).startsWith("21 | " + caseNo(20) + " | "));
        assertTrue(rows.get(24), rows.get(24).startsWith("25 | " + caseNo(24) + " | "));
    }

    @Test
    public void aPullPastTheLastPageKeepsTheRows() throws Exception {
        added(20);
        EmployeeAddCasesActivity activity = launch(EmployeeAddCasesActivity.class);
        shownRows(activity, 20);
        // Requests are counted before the pull, so waitForRequests waits for just the page-2
        // request and then lets its reply be handled.
        int sent = server.requests.size();
        pull((SwipyRefreshLayout) activity.findViewById(R.id.swipe_container), SwipyRefreshLayoutDirection.BOTTOM);
        waitForRequests(sent + 1);
        assertEquals("advocateAllCases {\"ADV_CODE\":\"E201\",\"MOB\":\"9844444444\",\"PAGE\":2}", lastRequest());
        // With exactly 20 cases page 2 brings nothing, and the list keeps its 20 rows instead of
        // being cleared.
        assertEquals(20, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(20, shownRows(activity, 20).size());
    }

    @Test
    public void addedCaseShowsInList() throws Exception {
        EmployeeAddCasesActivity activity = launch(EmployeeAddCasesActivity.class);
        // A new session has no cases, so the list opens with this alert, which must be dismissed
        // before the form is used.
        waitFor(() -> "No case found in your list".equals(alertMessage()));
        click(AlertDialog.BUTTON_POSITIVE);
        // Seed case 7 is taken from the server's own data, so the add names a case the server
        // knows.
        JSONObject one = server.data.getJSONArray("cases").getJSONObject(7);
        select(activity, R.id.casetype_Spinner, one.getString("CTYPE"));
        ((EditText) activity.findViewById(R.id.caseNumberEditText)).setText(one.getString("REG_NO"));
        select(activity, R.id.yearSpinner, one.getString("REG_YR"));
        activity.findViewById(R.id.addCaseLayout).performClick();

        waitFor(() -> "Case added successfully".equals(alertMessage()));
        // The request body is parsed from the text after the method name and compared field by
        // field: type, employee code as BAR_COUNCIL_NO, mobile, number, year and EMP "1".
        JSONObject sent = new JSONObject(lastRequest().substring("otherCaseStatus ".length()));
        assertEquals("{\"CTYPE\":\"" + one.getString("CTYPE") + "\",\"BAR_COUNCIL_NO\":\"E201\",\"MOB\":\"9844444444\",\"REG_NO\":\""
                + one.getString("REG_NO") + "\",\"REG_YR\":\"" + one.getString("REG_YR") + "\",\"EMP\":\"1\"}", sent.toString());
        click(AlertDialog.BUTTON_POSITIVE);
        // Once the success alert is closed the list reloads and shows the added case, followed by
        // the petitioner name and " vs ".
        List<String> rows = shownRows(activity, 1);
        assertTrue(rows.get(0), rows.get(0).startsWith("1 | " + caseNo(7) + " | " + one.getString("PET_NAME") + " vs "));
    }

    @Test
    public void badInputShowsItsAlert() throws Exception {
        EmployeeAddCasesActivity activity = launch(EmployeeAddCasesActivity.class);
        waitFor(() -> "No case found in your list".equals(alertMessage()));
        click(AlertDialog.BUTTON_POSITIVE);
        EditText number = activity.findViewById(R.id.caseNumberEditText);
        // Each row gives the case type to pick (empty leaves the spinner as it is), the number to
        // type and the alert expected; the year stays unselected through the loop, so the last row
        // reaches the year check.
        String[][] inputs = {{"", "", "Please select case type"}, {"W.P.(C)", "", "Please enter case number"},
                {"W.P.(C)", "0", "Case number cannot be zero"}, {"W.P.(C)", "-5", "Case number cannot be negative"},
                {"W.P.(C)", "100", "Please select year"}};
        for (String[] input : inputs) {
            if (!input[0].isEmpty()) {
                select(activity, R.id.casetype_Spinner, input[0]);
            }
            number.setText(input[1]);
            activity.findViewById(R.id.addCaseLayout).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(input[2], alertMessage());
            click(AlertDialog.BUTTON_POSITIVE);
        }
        // Only the two requests made while the screen opened are on record, so each refusal above
        // is decided before any request is sent.
        assertEquals(2, server.requests.size());

        number.setText("999");
        select(activity, R.id.yearSpinner, "2015");
        activity.findViewById(R.id.addCaseLayout).performClick();
        // With every field filled the add goes to the server, which has no case 999 and answers
        // with this alert.
        waitFor(() -> "Case does not exist".equals(alertMessage()));
    }

    @Test
    public void deleteConfirmedReloadsList() throws Exception {
        added(2);
        EmployeeAddCasesActivity activity = launch(EmployeeAddCasesActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        shownRows(activity, 2);
        list.getChildAt(0).findViewById(R.id.parentLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Do you want to see the details or delete this case?", alertMessage());
        // The positive button of the first dialog leads towards deletion, and a second dialog asks
        // for confirmation.
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Do you want to delete this case?", alertMessage());
        click(AlertDialog.BUTTON_POSITIVE);

        // The delete is followed by a list reload, so the former second case is now row 1.
        List<String> rows = shownRows(activity, 1);
        JSONObject first = server.data.getJSONArray("cases").getJSONObject(0);
        assertTrue(server.requests.contains("deleteOtherCase {\"CTYPE\":\"" + first.getString("CTYPE") + "\",\"BAR_COUNCIL_NO\":\"E201\",\"MOB\":\"9844444444\",\"REG_NO\":\""
                + first.getString("REG_NO") + "\",\"REG_YR\":\"" + first.getString("REG_YR") + "\",\"EMP\":\"1\"}"));
        assertTrue(lastRequest().startsWith("advocateAllCases"));
        assertTrue(rows.get(0), rows.get(0).startsWith("1 | " + caseNo(1) + " | "));
    }

    @Test
    public void aRowReboundToACaseWithoutNextDateShowsNoDate() throws Exception {
        added(7);
        EmployeeAddCasesActivity activity = launch(EmployeeAddCasesActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        shownRows(activity, 7);
        EmployeeAddCaseAdapter adapter = (EmployeeAddCaseAdapter) list.getAdapter();
        // A holder made outside the list is bound twice, first to a case that has a next date and
        // then to case 6; the empty date afterwards shows that binding clears the earlier case's
        // date instead of keeping it.
        EmployeeAddCaseAdapter.MyViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 0);
        assertTrue(holder.subject.getText().toString(), holder.subject.getText().toString().matches("\\d\\d-\\d\\d-\\d{4}"));
        adapter.onBindViewHolder(holder, 6);
        assertEquals(caseNo(6), holder.pettionno.getText().toString());
        assertEquals("", holder.subject.getText().toString());
    }

    @Test
    public void deletingTheLastCaseLeavesNoRow() throws Exception {
        added(1);
        EmployeeAddCasesActivity activity = launch(EmployeeAddCasesActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        shownRows(activity, 1);
        list.getChildAt(0).findViewById(R.id.parentLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(AlertDialog.BUTTON_POSITIVE);
        click(AlertDialog.BUTTON_POSITIVE);
        // An empty reload brings back the no-case alert, and the laid-out list has no children
        // left.
        waitFor(() -> "No case found in your list".equals(alertMessage()));
        layout(activity);
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void aPullAfterADeleteAsksPageTwoAgain() throws Exception {
        added(25);
        EmployeeAddCasesActivity activity = launch(EmployeeAddCasesActivity.class);
        SwipyRefreshLayout swipe = activity.findViewById(R.id.swipe_container);
        shownRows(activity, 20);
        pull(swipe, SwipyRefreshLayoutDirection.BOTTOM);
        shownRows(activity, 25);
        ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(20).findViewById(R.id.parentLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(AlertDialog.BUTTON_POSITIVE);
        // Deleting the 21st row reloads only the first page, so the list drops back to 20 rows.
        click(AlertDialog.BUTTON_POSITIVE);
        shownRows(activity, 20);
        pull(swipe, SwipyRefreshLayoutDirection.BOTTOM);
        // The next pull asks for page 2 again rather than page 3, and the 24 rows are the 25 cases
        // less the deleted one.
        shownRows(activity, 24);
        assertEquals("advocateAllCases {\"ADV_CODE\":\"E201\",\"MOB\":\"9844444444\",\"PAGE\":2}", lastRequest());
    }

    @Test
    public void detailsShowCaseHistoryAndListingOpensOrder() throws Exception {
        added(1);
        EmployeeAddCasesActivity activity = launch(EmployeeAddCasesActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        shownRows(activity, 1);
        list.getChildAt(0).findViewById(R.id.parentLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button of the choice dialog opens the details screen instead of deleting.
        click(AlertDialog.BUTTON_NEGATIVE);
        Intent intent = nextStartedActivity();
        assertEquals(EmployeeCaseHistoryDetailsActivity.class.getName(), intent.getComponent().getClassName());

        EmployeeCaseHistoryDetailsActivity details = launch(EmployeeCaseHistoryDetailsActivity.class, intent);
        TextView caseNo = details.findViewById(R.id.caseNo);
        waitFor(() -> caseNo.getText().length() > 0);
        // The details screen fetches the history of the listed case, seed case 0.
        assertEquals("getCaseHistory {\"REG_NO\":\"100\",\"REG_YR\":\"2015\",\"CTYPE\":\"W.P.(C)\"}", lastRequest());
        assertEquals("Case No. : W.P.(C)/100/2015", caseNo.getText().toString());
        assertEquals("Status : Pending", ((TextView) details.findViewById(R.id.status)).getText().toString());
        assertEquals("Ramesh Kumar\nVs.\nUnion of India", ((TextView) details.findViewById(R.id.party)).getText().toString());
        assertEquals("Filing advocate : Rohit Sharma", ((TextView) details.findViewById(R.id.filing_advocate)).getText().toString());
        RecyclerView listings = details.findViewById(R.id.recycler_view);
        assertEquals(4, listings.getAdapter().getItemCount());
        layout(details);
        TextView first = listings.getChildAt(0).findViewById(R.id.caseText);
        // Each listing row begins with its serial and date; clicking it opens the order through a
        // VIEW intent whose query carries case type, number, year and that row's date.
        assertEquals("1. 02-03-2026 Listing In 1 (Arvind Mehra) As Item No. 1", first.getText().toString());

        first.performClick();
        Intent order = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, order.getAction());
        assertEquals("http://delhihighcourt.nic.in/dhcqrydisp_o.asp?ctype=W.P.(C)&cno=100&cyear=2015&orderdt=02-03-2026", order.getData().toString());
    }

    /**
     * Matches items with text.equals(item), so it finds an entry only when the spinner holds
     * String items; a text that is not found fails the test.
     */
    private static void select(EmployeeAddCasesActivity activity, int spinnerId, String text) {
        Spinner spinner = activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (text.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no " + text);
    }
}
