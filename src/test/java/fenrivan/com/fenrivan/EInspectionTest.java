/*
 * Drives the e-inspection form against the test server after the advocate sign-in from the shared
 * base. Each test opens the fragment through open(), which keeps the fragment's view in screen for
 * the helpers. open() also waits for the case types to load before the form is touched. One test
 * runs the search and a full submit, then checks the record the server stored. The other checks
 * the refusals for a missing advocate name and for an application made without a search.
 */
package fenrivan.com.fenrivan;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class EInspectionTest extends AdvocateTestBase {

    @Before
    public void signInAdvocate() {
        openAdvocateApp();
    }


    /**
     * The fragment's root view, set by open(); type() and every view lookup in the tests read it,
     * so open() must run first.
     */
    private View screen;

    private EInspectionFragment open() {
        EInspectionFragment fragment = show(new EInspectionFragment());
        screen = fragment.getView();
        Spinner caseTypes = screen.findViewById(R.id.caseTypeSpinner);
        // The case-type list arrives from the server asynchronously, so the spinner has no adapter
        // until that reply is handled on the main looper.
        waitFor(() -> caseTypes.getAdapter() != null);
        return fragment;
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void select(Spinner spinner, String text) {
        spinner.setSelection(indexOf(spinner, text));
    }

    @Test
    public void searchFillsThePartiesAndSubmitRecordsTheApplication() throws Exception {
        open();
        Spinner caseTypes = screen.findViewById(R.id.caseTypeSpinner);
        // The spinner holds one entry more than the server's case-type array, so the adapter
        // carries one item besides the loaded types.
        assertEquals(server.data.getJSONArray("caseTypes").length() + 1, caseTypes.getAdapter().getCount());
        select(caseTypes, "W.P.(C)");
        type(R.id.caseNumberEdit, "100");
        select((Spinner) screen.findViewById(R.id.yearSpinner), "2015");
        screen.findViewById(R.id.searchLayout).performClick();
        EditText appellants = screen.findViewById(R.id.appellants_editText);
        waitFor(() -> appellants.getText().length() > 0);
        assertEquals("getCaseHistory {\"REG_NO\":\"100\",\"REG_YR\":\"2015\",\"CTYPE\":\"W.P.(C)\"}", lastRequest());
        assertEquals("Ramesh Kumar", appellants.getText().toString());
        assertEquals("Union of India", ((EditText) screen.findViewById(R.id.defenderEdit)).getText().toString());
        Calendar day = Calendar.getInstance();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        day.add(Calendar.DAY_OF_YEAR, 1);
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        // The screen shows the inspection date as dd-MM-yyyy, while the stored record below uses
        // yyyy-MM-dd; both must name the day after today.
        assertTrue(((TextView) screen.findViewById(R.id.inspection_date_txview)).getText().toString()
                .startsWith(new SimpleDateFormat("dd-MM-yyyy").format(day.getTime())));

        type(R.id.advocateName, "Rohit Sharma");
        type(R.id.ecourtfreeNumber, "ECF-5501");
        type(R.id.counselOfEdit, "Petitioner");
        screen.findViewById(R.id.submitBtn).performClick();
        waitFor(() -> alertMessage() != null);
        JSONArray inspections = server.data.getJSONArray("inspections");
        assertEquals(1, inspections.length());
        JSONObject application = inspections.getJSONObject(0);
        // The stored advocate field holds the signed-in code, not the name typed into the form.
        assertEquals("A101", application.getString("ADVOCATE_NAME"));
        assertEquals("W.P.(C)", application.getString("CASETYPE"));
        assertEquals("ECF-5501", application.getString("COURT_FEE"));
        assertEquals(today, application.getString("APPLIED_DATE"));
        assertEquals(tomorrow, application.getString("INSPECTION_DATE"));
        assertEquals("Application EI1001 for inspection of W.P.(C) 100/2015 on " + tomorrow + " submitted successfully", alertMessage());
    }

    @Test
    public void missingAdvocateNameAndAnApplicationWithoutTheCaseSearchAreRefused() {
        EInspectionFragment fragment = open();
        screen.findViewById(R.id.submitBtn).performClick();
        assertEquals(fragment.getString(R.string.please_enter_advocate_name), alertMessage());
        // The empty form is refused on the device: the last request is still the case-type load,
        // so nothing was sent.
        assertTrue(lastRequest().startsWith("caseType"));

        type(R.id.advocateName, "Rohit Sharma");
        type(R.id.ecourtfreeNumber, "ECF-5501");
        select((Spinner) screen.findViewById(R.id.caseTypeSpinner), "W.P.(C)");
        type(R.id.caseNumberEdit, "100");
        select((Spinner) screen.findViewById(R.id.yearSpinner), "2015");
        screen.findViewById(R.id.submitBtn).performClick();
        waitFor(() -> "Please search the case before applying".equals(alertMessage()));
        // This refusal comes only after the application request has gone out, since the last
        // request recorded is the e-inspection one.
        assertTrue(lastRequest().startsWith("eInspection"));
    }
}
