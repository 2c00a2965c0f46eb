/*
 * Tests the advocate's case diary under Robolectric: the case list opened from the diary fragment,
 * paging on a bottom pull, the search dialog, adding a case through AddCaseFragment, deleting an
 * added case, and a case's history with an order link. Test data lives in server.data, and
 * addedEarlier puts a row in its diary array so the first load holds one case beyond the
 * advocate's own twenty. Views are driven through AdvocateTestBase helpers such as
 * openAdvocateApp, show, click, view, shown, pull and waitForRequests. Requests are checked by
 * their leading endpoint name and JSON body. The list field is set by openDiary and reassigned
 * when a flow lands on a new list.
 */
package fenrivan.com.fenrivan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import fenrivan.com.fenrivan.adapters.CaseStatusAdapter;
import fenrivan.com.fenrivan.adapters.ShowAddCasesAdapter;
import fenrivan.com.fenrivan.model.CaseStatusResultModel;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AdvocateDiaryTest extends AdvocateTestBase {

    /**
     * Holds the current case list; clickRow reads from it, so it must be set by openDiary or
     * reassigned after the screen changes.
     */
    private RecyclerView list;

    /* A case the advocate added earlier through otherCaseStatus */
    private void addedEarlier(String type, String number, String year) throws Exception {
        // OWNER and MOB match the advocate code and mobile the list request sends, so the row
        // comes back with the signed-in advocate's cases; EMP is left empty.
        server.data.getJSONArray("diary").put(new JSONObject().put("OWNER", "A101").put("MOB", "9811111111").put("EMP", "")
                .put("CTYPE", type).put("REG_NO", number).put("REG_YR", year));
    }

    /* Opens the diary's case list from the diary's tile and waits for its rows */
    private void openDiary(int count) {
        // Each call signs in, shows the diary fragment and taps its case-history tile; count is
        // the number of rows expected on first load, 20 own cases plus any added earlier.
        openAdvocateApp();
        show(new AdvocateDiaryFragment(), null, null);
        click(R.id.case_history_relative);
        list = view(R.id.recycler_view);
        // The wait ends once the reply has given the list an adapter; layout then binds the rows
        // so rows() can read them.
        waitFor(() -> list.getAdapter() != null);
        layout(activity);
        assertEquals(count, rows(list).size());
    }

    private void clickRow(int position) {
        // Clicking the row's parentLayout opens an alert whose positive button leads to deleting
        // and whose negative button leads to the case details, as the tests use them.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.parentLayout).performClick();
        layout(activity);
    }

    private void clickAlertButton(int button) {
        // Presses a button on the latest alert and lays out, so the screen or list it leads to is
        // bound before the next check.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        layout(activity);
    }

    @Test
    public void listShowsOwnAndAddedCasesAndPullAppendsPageTwo() throws Exception {
        addedEarlier("W.P.(C)", "130", "2015");
        openDiary(21);
        // The first load calls advocateAllCases with the advocate's code and mobile.
        assertTrue(lastRequest(), lastRequest().startsWith("advocateAllCases") && lastRequest().contains("\"ADV_CODE\":\"A101\"")
                && lastRequest().contains("\"MOB\":\"9811111111\""));
        List<String> rows = rows(list);
        // The advocate's own cases come first and the added case is last, at index 20.
        assertTrue(rows.get(0), rows.get(0).contains("W.P.(C) 100/2015 | Ramesh Kumar vs Union of India"));
        assertTrue(rows.get(20), rows.get(20).contains("W.P.(C) 130/2015 | Ramesh Kumar 30 vs"));

        // Counting requests before the pull lets the wait end exactly when the page-two request
        // has been made.
        int before = server.requests.size();
        pull(view(R.id.swipe_container), SwipyRefreshLayoutDirection.BOTTOM);
        waitForRequests(before + 1);
        // A bottom pull asks getAdvCaseStatus for page 2, and its rows are appended after the
        // first 21, giving 31, so ten new rows.
        assertTrue(lastRequest(), lastRequest().startsWith("getAdvCaseStatus") && lastRequest().contains("\"PAGE\":2"));
        layout(activity);
        rows = rows(list);
        assertEquals(31, rows.size());
        assertTrue(rows.get(30), rows.get(30).contains("LPA 129/2024"));

        // Row 30 comes from the pulled page, so its details request must carry that row's own type
        // and number, LPA 129, not a first-page case.
        clickRow(30);
        clickAlertButton(AlertDialog.BUTTON_NEGATIVE);
        waitFor(() -> lastRequest().startsWith("getCaseHistory"));
        assertTrue("a pulled row opens its own case: " + lastRequest(), lastRequest().contains("\"REG_NO\":\"129\"") && lastRequest().contains("\"CTYPE\":\"LPA\""));
    }

    @Test
    public void searchDialogAlertsEachMissingInputThenSearches() {
        openDiary(20);
        activity.findViewById(R.id.search).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner type = dialog.findViewById(R.id.casetype_Spinner);
        Spinner year = dialog.findViewById(R.id.yearSpinner);
        TextView search = dialog.findViewById(R.id.searchdialogBtn);
        // The dialog's spinners get adapters later, so the test waits before selecting from them.
        waitFor(() -> type.getAdapter() != null);

        // Each press checks the inputs in order (case type, number, year, party) and alerts the
        // first one missing, so filling one at a time walks through every alert.
        search.performClick();
        assertEquals(app.getString(R.string.select_case_type), alertMessage());
        type.setSelection(indexOf(type, "W.P.(C)"));
        search.performClick();
        assertEquals(app.getString(R.string.enter_case_number), alertMessage());
        ((EditText) dialog.findViewById(R.id.caseNumberEditText)).setText("100");
        search.performClick();
        assertEquals(app.getString(R.string.select_year), alertMessage());
        year.setSelection(indexOf(year, "2015"));
        search.performClick();
        assertEquals(app.getString(R.string.enter_party), alertMessage());
        ((EditText) dialog.findViewById(R.id.partyNameEdit)).setText("ramesh");
        int before = server.requests.size();
        search.performClick();
        waitForRequests(before + 1);
        // The search reuses advocateAllCases, with the four filters added to the request body.
        assertTrue(lastRequest(), lastRequest().startsWith("advocateAllCases") && lastRequest().contains("\"CASE_TYPE\":\"W.P.(C)\"")
                && lastRequest().contains("\"CASE_NUMBER\":\"100\"") && lastRequest().contains("\"CASE_YEAR\":\"2015\"")
                && lastRequest().contains("\"PARTY\":\"ramesh\""));
        layout(activity);
        List<String> rows = rows(list);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("W.P.(C) 100/2015"));

        // A second search with a number the data lacks must replace the list with no rows instead
        // of keeping the earlier result.
        activity.findViewById(R.id.search).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        Spinner types = again.findViewById(R.id.casetype_Spinner);
        waitFor(() -> types.getAdapter() != null);
        types.setSelection(indexOf(types, "W.P.(C)"));
        ((EditText) again.findViewById(R.id.caseNumberEditText)).setText("999");
        Spinner years = again.findViewById(R.id.yearSpinner);
        years.setSelection(indexOf(years, "2015"));
        ((EditText) again.findViewById(R.id.partyNameEdit)).setText("ramesh");
        before = server.requests.size();
        ((TextView) again.findViewById(R.id.searchdialogBtn)).performClick();
        waitForRequests(before + 1);
        layout(activity);
        assertEquals("a search that finds nothing empties the list", 0, rows(list).size());
    }

    @Test
    public void addCaseAlertsABadNumberThenAddsTheCaseToTheDiary() {
        openDiary(20);
        activity.findViewById(R.id.addCaseTxt).performClick();
        layout(activity);
        assertTrue(shown() instanceof AddCaseFragment);
        Spinner type = view(R.id.casetype_Spinner);
        waitFor(() -> type.getAdapter() != null);
        // Six entries are expected, and position 4 is checked to pin down their order.
        assertEquals(6, type.getAdapter().getCount());
        assertEquals("CS(OS)", type.getAdapter().getItem(4));

        // An empty number and then a zero number get their own alerts from the form itself.
        click(R.id.addCaseLayout);
        assertEquals(app.getString(R.string.please_enter_case_number), alertMessage());
        ((EditText) view(R.id.caseNumberEditText)).setText("0");
        click(R.id.addCaseLayout);
        assertEquals(app.getString(R.string.case_number_cannot_be_zero), alertMessage());

        type.setSelection(indexOf(type, "W.P.(C)"));
        ((EditText) view(R.id.caseNumberEditText)).setText("999");
        Spinner year = view(R.id.yearSpinner);
        year.setSelection(indexOf(year, "2015"));
        // A well-formed case the server lacks shows the server's reply text; the test waits
        // because the reply is asynchronous, then number 130 succeeds.
        click(R.id.addCaseLayout);
        waitFor(() -> "Case does not exist".equals(alertMessage()));
        ((EditText) view(R.id.caseNumberEditText)).setText("130");
        click(R.id.addCaseLayout);
        waitFor(() -> "Case added successfully".equals(alertMessage()));
        // otherCaseStatus sends the advocate's code as BAR_COUNCIL_NO together with the
        // registration number.
        assertTrue(lastRequest(), lastRequest().startsWith("otherCaseStatus") && lastRequest().contains("\"BAR_COUNCIL_NO\":\"A101\"")
                && lastRequest().contains("\"REG_NO\":\"130\""));

        // OK on the success alert moves to CaseHistoryFragment, whose reloaded list now ends with
        // the added case as row 20 of 21.
        clickAlertButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(shown() instanceof CaseHistoryFragment);
        list = view(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        layout(activity);
        List<String> rows = rows(list);
        assertEquals(21, rows.size());
        assertTrue(rows.get(20), rows.get(20).contains("W.P.(C) 130/2015"));
    }

    @Test
    public void deleteIsRefusedOnAnOwnCaseAndReloadsWithoutAnAddedOne() throws Exception {
        addedEarlier("FAO", "132", "2017");
        openDiary(21);
        // Row 0 is one of the advocate's own cases, and deleting it is refused with an alert; row
        // 20 is the added case, which asks for confirmation instead.
        clickRow(0);
        clickAlertButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.unauthorized_to_delete), alertMessage());
        clickRow(20);
        clickAlertButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.do_you_want_delete), alertMessage());
        int before = server.requests.size();
        // Confirming sends deleteOtherCase and then reloads through advocateAllCases, hence the
        // two requests, checked by position.
        clickAlertButton(AlertDialog.BUTTON_POSITIVE);
        waitForRequests(before + 2);
        assertTrue(server.requests.get(before), server.requests.get(before).startsWith("deleteOtherCase")
                && server.requests.get(before).contains("\"CTYPE\":\"FAO\""));
        assertTrue(lastRequest().startsWith("advocateAllCases"));
        layout(activity);
        List<String> rows = rows(list);
        assertEquals(20, rows.size());
        assertFalse(rows.toString().contains("FAO 132/2017"));
    }

    @Test
    public void aPullAfterADeleteAsksPageTwoAgain() throws Exception {
        addedEarlier("FAO", "132", "2017");
        openDiary(21);
        // Page 2 is loaded once before the delete, so the page count has already moved on.
        pull(view(R.id.swipe_container), SwipyRefreshLayoutDirection.BOTTOM);
        waitForRequests(server.requests.size() + 1);
        layout(activity);
        clickRow(20);
        clickAlertButton(AlertDialog.BUTTON_POSITIVE);
        int before = server.requests.size();
        clickAlertButton(AlertDialog.BUTTON_POSITIVE);
        waitForRequests(before + 2);
        // The reload after the delete resets the page count, so this pull asks for page 2 again
        // instead of page 3.
        pull(view(R.id.swipe_container), SwipyRefreshLayoutDirection.BOTTOM);
        waitForRequests(before + 3);
        assertTrue(lastRequest(), lastRequest().startsWith("getAdvCaseStatus") && lastRequest().contains("\"PAGE\":2"));
    }

    @Test
    public void detailsShowTheHistoryAndAListingOpensItsOrder() {
        openDiary(20);
        clickRow(0);
        // The negative button opens CaseHistoryDetailsFragment, which requests getCaseHistory for
        // the clicked case.
        clickAlertButton(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(shown() instanceof CaseHistoryDetailsFragment);
        RecyclerView listings = view(R.id.recycler_view);
        waitFor(() -> listings.getAdapter() != null);
        assertTrue(lastRequest(), lastRequest().startsWith("getCaseHistory") && lastRequest().contains("\"REG_NO\":\"100\""));
        layout(activity);
        // The heading joins type, number and year with slashes, and the parties are shown on
        // separate lines around Vs.
        assertEquals(app.getString(R.string.caseno) + " : W.P.(C)/100/2015", ((TextView) view(R.id.caseNo)).getText().toString());
        assertEquals("Ramesh Kumar\nVs.\nUnion of India", ((TextView) view(R.id.party)).getText().toString());
        List<String> rows = rows(listings);
        assertEquals(4, rows.size());
        assertTrue(rows.get(1), rows.get(1).startsWith("2. 21-12-2026"));
        // A listing without an item number ends with the label followed by a space and nothing
        // after.
        assertTrue("a listing without an item no. shows none: " + rows.get(2), rows.get(2).endsWith(app.getString(R.string.as_item_no) + " "));

        // Tapping a listing's case text starts an ACTION_VIEW intent whose query carries case
        // type, number, year and that listing's date.
        listings.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.caseText).performClick();
        Intent order = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, order.getAction());
        assertTrue(order.getDataString(), order.getDataString().endsWith("ctype=W.P.(C)&cno=100&cyear=2015&orderdt=21-12-2026"));
    }

    @Test
    public void turningTheScreenWhileACaseIsAddedKeepsTheAppRunning() {
        openDiary(20);
        activity.findViewById(R.id.addCaseTxt).performClick();
        layout(activity);
        Spinner type = view(R.id.casetype_Spinner);
        waitFor(() -> type.getAdapter() != null);
        type.setSelection(indexOf(type, "W.P.(C)"));
        ((EditText) view(R.id.caseNumberEditText)).setText("130");
        Spinner year = view(R.id.yearSpinner);
        year.setSelection(indexOf(year, "2015"));
        View add = view(R.id.addCaseLayout);
        add.performClick();
        // Recreating right after the click tears the fragment down while the add request is in
        // flight; the test passes if the reply arrives without the app failing.
        activity.recreate();
        waitFor(() -> server.requests.toString().contains("otherCaseStatus"));
        waitForRequests(server.requests.size());
    }

    @Test
    public void aFailedHistoryReplySaysSo() {
        openDiary(20);
        // Replacing the getCaseHistory handler with one that throws makes that request fail, and
        // the details fragment must then show the technical-issue alert.
        server.on("getCaseHistory", request -> {
            throw new Exception("the service is down");
        });
        clickRow(0);
        clickAlertButton(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(shown() instanceof CaseHistoryDetailsFragment);
        waitFor(() -> app.getString(R.string.some_technical_issue_occur).equals(alertMessage()));
    }

    @Test
    public void aRecycledRowOfACaseWithoutNextDateShowsNoDate() {
        openDiary(20);
        // The second model has an empty next date; binding both to one holder checks that the row
        // clears the earlier date instead of keeping it.
        ArrayList<CaseStatusResultModel> cases = new ArrayList<>();
        cases.add(new CaseStatusResultModel("1", "W.P.(C) 100/2015", "Ramesh Kumar vs Union of India", "21-12-2026", "3"));
        cases.add(new CaseStatusResultModel("2", "FAO 132/2017", "Ramesh Kumar vs Union of India", "", "3"));
        for (CaseStatusResultModel one : cases) {
            one.setL_STATUS("N");
        }
        // The adapters are built and bound by hand, outside any layout pass, so one holder is
        // reused for both positions as a recycled row would be.
        CaseStatusAdapter diary = new CaseStatusAdapter(activity, (CaseHistoryFragment) shown(), cases);
        CaseStatusAdapter.MyViewHolder row = diary.onCreateViewHolder(list, 0);
        diary.onBindViewHolder(row, 0);
        assertEquals("21-12-2026", row.subject.getText().toString());
        diary.onBindViewHolder(row, 1);
        assertEquals("", row.subject.getText().toString());

        ShowAddCasesAdapter added = new ShowAddCasesAdapter(activity, new AddCaseFragment(), cases);
        ShowAddCasesAdapter.MyViewHolder addedRow = added.onCreateViewHolder(list, 0);
        added.onBindViewHolder(addedRow, 0);
        assertEquals("21-12-2026", addedRow.subject.getText().toString());
        added.onBindViewHolder(addedRow, 1);
        assertEquals("", addedRow.subject.getText().toString());
    }
}
