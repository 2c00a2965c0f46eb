/*
 * Tests the guest case-details screen against the stub court server. Each test builds a case-list
 * row model, passes it in the DETAILS extra and launches the screen. The screen then asks for the
 * case history and fills its header fields and its list of listings. Tests wait for the parent
 * layout to become visible before reading fields, because the reply arrives later, and call layout
 * before reading rows so the row views exist.
 */
package fenrivan.com.fenrivan;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.util.List;

import fenrivan.com.fenrivan.model.CaseStatusResultModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GuestCaseDetailsTest extends CourtTestBase {

    /* Opens the details of a case-list row, as GuestCaseHistory.openCaseStatusDetails does */
    private GuestCaseHistoryDetails open(String type, String number, String year) {
        // The case number text is built as type, space, number, slash, year, like a search row.
        // The separate CTYPE, REG_NO and REG_YR setters carry the parts that the history request
        // sends.
        CaseStatusResultModel row = new CaseStatusResultModel("1", type + " " + number + "/" + year, "", "", "1");
        row.setCTYPE(type);
        row.setREG_NO(number);
        row.setREG_YR(year);
        Intent intent = new Intent(app, GuestCaseHistoryDetails.class);
        intent.putExtra("DETAILS", row);
        return launch(GuestCaseHistoryDetails.class, intent);
    }

    private static String text(GuestCaseHistoryDetails activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void disposedCaseShowsItsMetadataAndListingsAndATapOpensTheOrder() {
        GuestCaseHistoryDetails activity = open("CRL.A.", "106", "2021");
        waitFor(() -> activity.findViewById(R.id.parentLayout).getVisibility() == View.VISIBLE);
        // The request is compared as method name plus JSON body with keys in the order REG_NO,
        // REG_YR, CTYPE, so a change in key order fails this exact match.
        assertEquals("getCaseHistory {\"REG_NO\":\"106\",\"REG_YR\":\"2021\",\"CTYPE\":\"CRL.A.\"}", lastRequest());
        assertEquals("Case No. : CRL.A./106/2021", text(activity, R.id.caseNo));
        assertEquals("Status : Disposed", text(activity, R.id.status));
        assertEquals("Date of Disposal : 07-07-2026", text(activity, R.id.statusDate));
        assertEquals("Mohan Lal\nVs.\nInsurance Co. Ltd.", text(activity, R.id.party));
        assertEquals("Filing advocate : Rohit Sharma", text(activity, R.id.filing_advocate));

        layout(activity);
        RecyclerView listings = activity.findViewById(R.id.recycler_view);
        List<String> rows = rows(listings);
        assertEquals(4, rows.size());
        assertEquals("1. 02-03-2026 Listing In 1 (Arvind Mehra) As Item No. 7", rows.get(0));

        // Tapping a listing opens its order in a browser view. The URL joins the case type, number
        // and year with the listing's own date, so the first row's date appears as orderdt.
        listings.getChildAt(0).findViewById(R.id.caseText).performClick();
        Intent order = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, order.getAction());
        assertEquals("http://delhihighcourt.nic.in/dhcqrydisp_o.asp?ctype=CRL.A.&cno=106&cyear=2021&orderdt=02-03-2026",
                order.getData().toString());
    }

    @Test
    public void pendingCaseHidesTheDateAndAnUnknownCaseShowsTheReply() {
        GuestCaseHistoryDetails activity = open("W.P.(C)", "100", "2015");
        waitFor(() -> activity.findViewById(R.id.parentLayout).getVisibility() == View.VISIBLE);
        assertEquals("Status : Pending", text(activity, R.id.status));
        assertEquals(View.GONE, activity.findViewById(R.id.statusDate).getVisibility());
        layout(activity);
        // The third listing has no item number, so its row ends with the bare label.
        assertTrue(rows(activity.findViewById(R.id.recycler_view)).get(2).endsWith("As Item No. "));

        // A case the stub does not know produces a reply whose message is shown in an alert
        // instead of the details.
        open("W.P.(C)", "999", "2015");
        waitFor(() -> "No case found for W.P.(C) 999/2015".equals(alertMessage()));
    }
}
