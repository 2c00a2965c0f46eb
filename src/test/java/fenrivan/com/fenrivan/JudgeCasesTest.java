/*
 * Tests the judge's case diary screen. It lists the judge's cases page by page, adds a case by
 * type, number and year, deletes a case after two confirmations, and opens a case's history. Tests
 * seed the stub's diary with the first cases of its case table for owner J01, open the screen, and
 * wait for the launch requests and then for rows or an alert. Rows are read after layout. Dialog
 * buttons are pressed on the latest alert, with the main looper idled so their handlers run.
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

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import fenrivan.com.fenrivan.adapters.JudgeAddCaseAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JudgeCasesTest extends JudgeTestBase {

    private void addToDiary(int count) throws Exception {
        // Each diary entry copies type, number and year from the case table in order, so seeding n
        // entries lists the first n cases. OWNER and MOB match the ADV_CODE and MOB values the
        // list request carries.
        JSONArray cases = server.data.getJSONArray("cases");
        for (int i = 0; i < count; i++) {
            JSONObject one = cases.getJSONObject(i);
            server.data.getJSONArray("diary").put(new JSONObject().put("OWNER", "J01").put("MOB", "9800000001").put("EMP", "")
                    .put("CTYPE", one.getString("CTYPE")).put("REG_NO", one.getString("REG_NO")).put("REG_YR", one.getString("REG_YR")));
        }
    }

    private JudgeAddCasesActivity open() {
        JudgeAddCasesActivity activity = launch(JudgeAddCasesActivity.class);
        // At least two requests go out at launch, the last one listing the cases. The screen then
        // shows either rows or an alert, and either one ends the wait.
        waitFor(() -> server.requests.size() >= 2 && alertOrRows(activity));
        return activity;
    }

    private boolean alertOrRows(JudgeAddCasesActivity activity) {
        layout(activity);
        return alertMessage() != null || ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildCount() > 0;
    }

    private List<String> rows(JudgeAddCasesActivity activity) {
        layout(activity);
        return rows((RecyclerView) activity.findViewById(R.id.recycler_view));
    }

    private void press(int button) {
        // Idling after the click runs what the button's handler posts, such as the next dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheJudgesCasesAndAPullShowsTheNextPage() throws Exception {
        addToDiary(25);
        JudgeAddCasesActivity activity = open();
        assertTrue(lastRequest(), lastRequest().startsWith("advocateAllCases") && lastRequest().contains("\"ADV_CODE\":\"J01\"")
                && lastRequest().contains("\"MOB\":\"9800000001\"") && lastRequest().contains("\"PAGE\":1"));
        List<String> rows = rows(activity);
        // The first page holds twenty of the twenty-five seeded cases, numbered from 1.
        assertEquals(20, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("1 | W.P.(C) 100/2015 | Ramesh Kumar vs Union of India"));

        pull((SwipyRefreshLayout) activity.findViewById(R.id.swipe_container), SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> rows(activity).size() == 25);
        assertTrue(lastRequest().contains("\"PAGE\":2"));
        // After the pull the first page stays at the top, and the second page continues the
        // numbering at 21.
        assertTrue(rows(activity).get(0), rows(activity).get(0).startsWith("1 | W.P.(C) 100/2015"));
        assertTrue(rows(activity).get(20), rows(activity).get(20).startsWith("21 | W.P.(C) 120/2015"));
    }

    @Test
    public void aRowReboundToACaseWithoutNextDateShowsNoDate() throws Exception {
        addToDiary(7);
        JudgeAddCasesActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        JudgeAddCaseAdapter adapter = (JudgeAddCaseAdapter) list.getAdapter();
        // One holder is bound first to a row that has a next date, then to row 6. This checks that
        // rebinding replaces the old date with an empty text.
        JudgeAddCaseAdapter.MyViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 0);
        assertTrue(holder.subject.getText().toString(), holder.subject.getText().toString().matches("\\d\\d-\\d\\d-\\d{4}"));
        adapter.onBindViewHolder(holder, 6);
        assertEquals("", holder.subject.getText().toString());
    }

    @Test
    public void deletingTheLastCaseLeavesNoRow() throws Exception {
        addToDiary(1);
        JudgeAddCasesActivity activity = open();
        rows(activity);
        ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.parentLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // In the row's dialog the positive button leads to deletion, and the positive button of a
        // second dialog confirms it.
        press(AlertDialog.BUTTON_POSITIVE);
        press(AlertDialog.BUTTON_POSITIVE);
        // With the diary empty the list reply becomes this alert, and no row may remain.
        waitFor(() -> "No case found in your list".equals(alertMessage()));
        assertEquals(0, rows(activity).size());
    }

    @Test
    public void addsACaseThenDeletesIt() throws Exception {
        addToDiary(1);
        JudgeAddCasesActivity activity = open();
        Spinner types = activity.findViewById(R.id.casetype_Spinner);
        types.setSelection(2);
        // Position 2 of the type spinner is CRL.A. The year, by contrast, is chosen by its label.
        assertEquals("CRL.A.", types.getSelectedItem());
        ((EditText) activity.findViewById(R.id.caseNumberEditText)).setText("101");
        Spinner years = activity.findViewById(R.id.yearSpinner);
        for (int i = 0; i < years.getCount(); i++) {
            if ("2016".equals(years.getItemAtPosition(i))) {
                years.setSelection(i);
            }
        }
        activity.findViewById(R.id.addCaseLayout).performClick();
        waitFor(() -> alertMessage() != null);
        assertEquals("Case added successfully", alertMessage());
        // The add request sends the judge's code as BAR_COUNCIL_NO.
        assertTrue(lastRequest().contains("\"BAR_COUNCIL_NO\":\"J01\"") && lastRequest().contains("\"REG_NO\":\"101\""));
        press(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> rows(activity).size() == 2);
        // Closing the success alert lists the cases again, and the added case is now the second
        // row.
        assertTrue(rows(activity).get(1), rows(activity).get(1).startsWith("2 | CRL.A. 101/2016 | Union of India vs Delhi Development Authority"));

        rows(activity);
        ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(1).findViewById(R.id.parentLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        press(AlertDialog.BUTTON_POSITIVE);
        press(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> lastRequest().startsWith("advocateAllCases") && rows(activity).size() == 1);
        // After the delete the list is requested again, so the request before the last one is
        // deleteOtherCase. The diary is back to its single seeded entry.
        assertTrue(server.requests.get(server.requests.size() - 2).startsWith("deleteOtherCase"));
        assertEquals(1, server.data.getJSONArray("diary").length());
    }

    @Test
    public void aPullAfterAnAddAsksPageTwoAgain() throws Exception {
        addToDiary(25);
        JudgeAddCasesActivity activity = open();
        SwipyRefreshLayout swipe = activity.findViewById(R.id.swipe_container);
        pull(swipe, SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> rows(activity).size() == 25);
        ((Spinner) activity.findViewById(R.id.casetype_Spinner)).setSelection(1);
        ((EditText) activity.findViewById(R.id.caseNumberEditText)).setText("130");
        ((Spinner) activity.findViewById(R.id.yearSpinner)).setSelection(indexOf(activity.findViewById(R.id.yearSpinner), "2015"));
        activity.findViewById(R.id.addCaseLayout).performClick();
        waitFor(() -> "Case added successfully".equals(alertMessage()));
        press(AlertDialog.BUTTON_POSITIVE);
        // An add resets paging: the list reloads page one with twenty rows. The next pull asks for
        // page two again, giving twenty-six rows with the added case.
        waitFor(() -> rows(activity).size() == 20);
        pull(swipe, SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> rows(activity).size() == 26);
        assertTrue(lastRequest(), lastRequest().contains("\"PAGE\":2"));
    }

    @Test
    public void badInputShowsItsAlert() throws Exception {
        addToDiary(1);
        JudgeAddCasesActivity activity = open();
        activity.findViewById(R.id.addCaseLayout).performClick();
        assertEquals("Please select case type", alertMessage());
        ((Spinner) activity.findViewById(R.id.casetype_Spinner)).setSelection(1);
        activity.findViewById(R.id.addCaseLayout).performClick();
        assertEquals("Please enter case number", alertMessage());
        ((EditText) activity.findViewById(R.id.caseNumberEditText)).setText("0");
        activity.findViewById(R.id.addCaseLayout).performClick();
        // A zero case number is rejected before the year is checked.
        assertEquals("Case number cannot be zero", alertMessage());
        ((EditText) activity.findViewById(R.id.caseNumberEditText)).setText("999");
        activity.findViewById(R.id.addCaseLayout).performClick();
        assertEquals("Please select year", alertMessage());
        ((Spinner) activity.findViewById(R.id.yearSpinner)).setSelection(1);
        // With every input set the add request goes out, and a case the stub does not have is
        // reported with this alert.
        int sent = server.requests.size();
        activity.findViewById(R.id.addCaseLayout).performClick();
        waitForRequests(sent + 1);
        assertEquals("Case does not exist", alertMessage());
    }

    @Test
    public void aRowsDetailsShowTheCaseHistory() throws Exception {
        addToDiary(1);
        JudgeAddCasesActivity activity = open();
        rows(activity);
        ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.parentLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button of the row's dialog opens the case history instead of deleting.
        press(AlertDialog.BUTTON_NEGATIVE);
        Intent next = nextStartedActivity();
        assertEquals(EmployeeCaseHistoryDetailsActivity.class.getName(), next.getComponent().getClassName());

        EmployeeCaseHistoryDetailsActivity details = launch(EmployeeCaseHistoryDetailsActivity.class, next);
        TextView caseNo = details.findViewById(R.id.caseNo);
        waitFor(() -> caseNo.getText().toString().contains("W.P.(C)/100/2015"));
        assertTrue(lastRequest().startsWith("getCaseHistory"));
        assertEquals("Ramesh Kumar\nVs.\nUnion of India", ((TextView) details.findViewById(R.id.party)).getText().toString());
        layout(details);
        // Every listing of the first seeded case appears as one row of the history.
        assertEquals(server.data.getJSONArray("cases").getJSONObject(0).getJSONArray("LISTINGS").length(),
                ((RecyclerView) details.findViewById(R.id.recycler_view)).getChildCount());
    }
}
