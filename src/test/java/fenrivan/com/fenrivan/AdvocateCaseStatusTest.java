/*
 * Drives the advocate's case status search through its three search types, case number, party name
 * and advocate name, checking the JSON each sends in a customisedCaseStatus request and the rows
 * shown. It also checks the alert for a missing case type, that pulling up from the bottom asks
 * for page 2 and adds its rows to the list, and that tapping a row opens the case details
 * fragment.
 */
package fenrivan.com.fenrivan;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AdvocateCaseStatusTest extends AdvocateTestBase {

    /**
     * Chooses the spinner entry with that text and lays out again so views that depend on the
     * choice are updated.
     */
    private void select(int spinnerId, String text) {
        Spinner spinner = view(spinnerId);
        spinner.setSelection(indexOf(spinner, text));
        layout(activity);
    }

    /**
     * Takes the request count first, so waiting for one more ties the wait to this submit's own
     * request before its rows are read.
     */
    private List<String> submit(RecyclerView list) {
        int before = server.requests.size();
        click(R.id.submit_button);
        waitForRequests(before + 1);
        assertTrue(lastRequest(), lastRequest().startsWith("customisedCaseStatus"));
        layout(activity);
        return rows(list);
    }

    @Test
    public void searchesByCaseNumberPartyAndAdvocateWithPaging() throws Exception {
        openAdvocateApp();
        click(R.id.case_history_layout);
        Spinner caseType = view(R.id.casespinner1);
        // Case types load asynchronously, so the test waits for the spinner's adapter before using
        // it.
        waitFor(() -> caseType.getAdapter() != null);
        RecyclerView list = view(R.id.recycler_view);

        click(R.id.submit_button);
        assertEquals(app.getString(R.string.please_select_case_type), alertMessage());
        select(R.id.casespinner1, "CRL.A.");
        ((EditText) view(R.id.caseNoEditText)).setText("101");
        select(R.id.casespinner3, "2016");
        List<String> rows = submit(list);
        assertTrue(lastRequest(), lastRequest().contains("\"SEARCH_TYPE\":\"SEARCH_CASE_NUMBER\"") && lastRequest().contains("\"CASE_TYPE\":\"CRL.A.\""));
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("CRL.A. 101/2016 | Union of India vs Delhi Development Authority"));

        select(R.id.searchCatSpinner, "Party Name");
        ((EditText) view(R.id.partyNameEdit)).setText("Ramesh Kumar");
        select(R.id.matchspinner1, "Starts With");
        select(R.id.petitionerspinner1, "Petitioner");
        select(R.id.fromyearspinner, "2015");
        select(R.id.toyearspinner, "2024");
        rows = submit(list);
        assertTrue(lastRequest(), lastRequest().contains("\"SEARCH_TYPE\":\"SEARCH_PARTY_NAME\"") && lastRequest().contains("\"PARTY_TYPE\":\"Petitioner\""));
        assertEquals(5, rows.size());
        for (String row : rows) {
            assertTrue(row, row.contains("| Ramesh Kumar"));
        }

        select(R.id.searchCatSpinner, "Advocate Name");
        ((EditText) view(R.id.advocateNAmeEditText)).setText("Rohit Sharma");
        select(R.id.matchspinner2, "Exact Match");
        select(R.id.fromyearspinneradv, "2015");
        select(R.id.toyearspinneradv, "2024");
        rows = submit(list);
        assertTrue(lastRequest(), lastRequest().contains("\"SEARCH_TYPE\":\"SEARCH_ADVOCATE_NAME\"") && lastRequest().contains("\"ADVOCATE_NAME\":\"Rohit Sharma\""));
        // Page 1 of the advocate search holds 20 rows; the bottom pull below must add 10 more from
        // page 2 rather than replace them, giving 30.
        assertEquals(20, rows.size());
        int before = server.requests.size();
        pull(view(R.id.swipe_container), SwipyRefreshLayoutDirection.BOTTOM);
        waitForRequests(before + 1);
        assertTrue(lastRequest(), lastRequest().startsWith("customisedCaseStatus") && lastRequest().contains("\"PAGE\":2"));
        layout(activity);
        rows = rows(list);
        assertEquals(30, rows.size());
        assertTrue(rows.get(29), rows.get(29).contains("LPA 129/2024"));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parentLayout).performClick();
        layout(activity);
        assertTrue(shown() instanceof CaseHistoryDetailsFragment);
        // The details fragment must get NAVIGATE set to DAHSBOARD and then show the tapped row's
        // case number.
        assertEquals("DAHSBOARD", shown().getArguments().getString("NAVIGATE"));
        waitFor(() -> ((TextView) view(R.id.caseNo)).getText().toString().endsWith(" : W.P.(C)/100/2015"));
    }
}
