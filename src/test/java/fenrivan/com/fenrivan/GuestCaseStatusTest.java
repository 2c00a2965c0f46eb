/*
 * Tests the guest case search screen. It loads case types from the server, offers case number,
 * party name and advocate name searches, and lists the matching cases. Each test opens the screen
 * and waits for the type spinner to fill. It then sets spinners and fields through the helpers,
 * submits, and waits for the expected row count before reading rows. Tapping a row starts the
 * details screen with the chosen row model in the DETAILS extra.
 */
package fenrivan.com.fenrivan;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Test;

import java.util.List;

import fenrivan.com.fenrivan.model.CaseStatusResultModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GuestCaseStatusTest extends CourtTestBase {

    private GuestCaseHistory open() {
        GuestCaseHistory activity = launch(GuestCaseHistory.class);
        Spinner types = activity.findViewById(R.id.casespinner1);
        // Six entries are expected once the caseType reply arrives. Until then the spinner has no
        // adapter, so a selection made earlier would find no entry.
        waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() == 6);
        return activity;
    }

    private void select(GuestCaseHistory activity, int spinnerId, String text) {
        Spinner spinner = activity.findViewById(spinnerId);
        // indexOf looks the entry up by its text, so these tests depend on the spinner labels
        // rather than on positions.
        spinner.setSelection(indexOf(spinner, text));
        layout(activity);
    }

    private void type(GuestCaseHistory activity, int editTextId, String text) {
        ((EditText) activity.findViewById(editTextId)).setText(text);
    }

    private List<String> search(GuestCaseHistory activity, int expectedRows) {
        activity.findViewById(R.id.submit_button).performClick();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The wait is on the adapter's item count, not on the request, so the reply has been
        // applied before rows are read. layout then creates the row views that rows reads.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == expectedRows);
        layout(activity);
        return rows(list);
    }

    @Test
    public void caseNumberSearchUsesTheLoadedCaseTypes() {
        GuestCaseHistory activity = open();
        // The first request the screen makes on launch is the case type lookup.
        assertTrue(server.requests.get(0).startsWith("caseType"));
        select(activity, R.id.casespinner1, "FAO");
        type(activity, R.id.caseNoEditText, "102");
        select(activity, R.id.casespinner3, "2017");
        List<String> rows = search(activity, 1);
        assertTrue(lastRequest().contains("\"SEARCH_TYPE\":\"SEARCH_CASE_NUMBER\""));
        assertTrue(lastRequest().contains("\"CASE_TYPE\":\"FAO\""));
        // contains is used because each row holds more text around the case number and parties.
        assertTrue(rows.get(0), rows.get(0).contains("FAO 102/2017 | Delhi Jal Board vs Suresh Chand"));
    }

    @Test
    public void partyNameSearchMatchesRespondentsBetweenYears() {
        GuestCaseHistory activity = open();
        select(activity, R.id.searchCatSpinner, "Party Name");
        type(activity, R.id.partyNameEdit, "Union");
        select(activity, R.id.matchspinner1, "Starts With");
        select(activity, R.id.petitionerspinner1, "Respondent");
        select(activity, R.id.fromyearspinner, "2015");
        select(activity, R.id.toyearspinner, "2017");
        List<String> rows = search(activity, 3);
        assertTrue(lastRequest().contains("\"PARTY_TYPE\":\"Respondent\""));
        assertTrue(rows.get(0), rows.get(0).contains("W.P.(C) 100/2015 | Ramesh Kumar vs Union of India"));
        assertTrue(rows.get(1), rows.get(1).contains("FAO 132/2017 | Delhi Jal Board 32 vs Union of India"));
        assertTrue(rows.get(2), rows.get(2).contains("W.P.(C) 140/2015 | Ramesh Kumar 40 vs Union of India"));
    }

    @Test
    public void advocateSearchLoadsTheNextPageOnAPullAndItsRowsOpenTheirCase() throws Exception {
        GuestCaseHistory activity = open();
        select(activity, R.id.searchCatSpinner, "Advocate Name");
        type(activity, R.id.advocateNAmeEditText, "Rohit Sharma");
        select(activity, R.id.matchspinner2, "Exact Match");
        select(activity, R.id.fromyearspinneradv, "2015");
        select(activity, R.id.toyearspinneradv, "2024");
        // The first page holds twenty rows. A bottom pull asks for page two, which the stub
        // answers with ten more, giving thirty.
        assertEquals(20, search(activity, 20).size());

        pull(activity.findViewById(R.id.swipe_container), SwipyRefreshLayoutDirection.BOTTOM);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 30);
        assertTrue(lastRequest().contains("\"PAGE\":2"));
        layout(activity);
        assertEquals(30, list.getChildCount());

        // Row 25 comes from the second page, so this shows that rows loaded by a pull also open
        // their details.
        list.getChildAt(25).findViewById(R.id.parentLayout).performClick();
        Intent details = nextStartedActivity();
        assertEquals(GuestCaseHistoryDetails.class.getName(), details.getComponent().getClassName());
        CaseStatusResultModel chosen = (CaseStatusResultModel) details.getSerializableExtra("DETAILS");
        // The case number must equal type, number and year joined as in the details test. Type is
        // the string "0" for rows from this search.
        assertEquals(chosen.getCaseNo(), chosen.getCTYPE() + " " + chosen.getREG_NO() + "/" + chosen.getREG_YR());
        assertEquals("0", chosen.getType());
    }

    @Test
    public void aFoundCaseOpensItsDetailsWithItsType() {
        GuestCaseHistory activity = open();
        select(activity, R.id.casespinner1, "FAO");
        type(activity, R.id.caseNoEditText, "102");
        select(activity, R.id.casespinner3, "2017");
        search(activity, 1);
        ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.parentLayout).performClick();
        CaseStatusResultModel chosen = (CaseStatusResultModel) nextStartedActivity().getSerializableExtra("DETAILS");
        assertEquals("102", chosen.getREG_NO());
        assertEquals("0", chosen.getType());
    }

    @Test
    public void missingInputsAndAnUnknownCaseShowAlerts() {
        GuestCaseHistory activity = open();
        // Validation reports one missing input per press, in this order: case type, then case
        // number, then year.
        activity.findViewById(R.id.submit_button).performClick();
        assertEquals("Please select case type", alertMessage());
        select(activity, R.id.casespinner1, "LPA");
        activity.findViewById(R.id.submit_button).performClick();
        assertEquals("Please Enter Case Number", alertMessage());
        type(activity, R.id.caseNoEditText, "104");
        activity.findViewById(R.id.submit_button).performClick();
        assertEquals("Please select year", alertMessage());

        select(activity, R.id.casespinner3, "2020");
        activity.findViewById(R.id.submit_button).performClick();
        // With all three inputs set the request goes out, and the stub's empty result is shown as
        // this alert.
        waitFor(() -> "No record found".equals(alertMessage()));

        select(activity, R.id.searchCatSpinner, "Party Name");
        type(activity, R.id.partyNameEdit, "Ramesh");
        select(activity, R.id.matchspinner1, "Contains");
        activity.findViewById(R.id.submit_button).performClick();
        // Party name search has its own checks. With a name and a match type but no petitioner
        // type, the alert names the missing choice.
        assertEquals("Please select petitioner type", alertMessage());
    }
}
