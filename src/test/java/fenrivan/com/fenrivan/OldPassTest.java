/*
 * Checks the old gate passes screen opened from the gate pass menu. A submitted mobile number
 * lists the passes found for it, and each row's background colour follows the pass's state.
 * Clicking the first, approved pass asks the server for its PDF, saves it and opens it. An empty
 * number and an unknown number each end in an alert.
 */
package fenrivan.com.fenrivan;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OldPassTest extends CourtTestBase {

    /**
     * Reads the colour of a row's parentLayout background. That background must be a
     * ColorDrawable, or the cast throws.
     */
    private static int colour(View row) {
        return ((ColorDrawable) row.findViewById(R.id.parentLayout).getBackground()).getColor();
    }

    @Test
    public void oldPassesTileOpensOldPasses() {
        ApplyForGatePassActivity activity = launch(ApplyForGatePassActivity.class);
        activity.findViewById(R.id.oldpass_layout).performClick();
        assertEquals(OldetailsActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passesByMobileAreColouredAndTheApprovedOneOpensItsPdf() {
        OldetailsActivity activity = launch(OldetailsActivity.class);
        ((EditText) activity.findViewById(R.id.enter_mobile_edittext)).setText("9866666666");
        activity.findViewById(R.id.submit_button).performClick();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        layout(activity);
        assertEquals("getMyGatePass {\"MOBILE_NO\":\"9866666666\"}", lastRequest());
        assertEquals(Arrays.asList("GP1001 | Sunita Gupta | 10-12-2026", "GP1002 | Rohit Sharma | 12-12-2026"), rows(list));
        // In ARGB, 0xFF008000 is opaque green and 0xFF0000FF is opaque blue.
        assertEquals(0xFF008000, colour(list.getChildAt(0)));
        assertEquals(0xFF0000FF, colour(list.getChildAt(1)));

        list.getChildAt(0).findViewById(R.id.parentLayout).performClick();
        // A one-element array lets the lambda hand the started intent back out of waitFor's
        // condition.
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = nextStartedActivity()) != null);
        assertEquals("generateMyGatePassPDF {\"VisRN\":\"GP1001\"}", lastRequest());
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        // The PDF must have been written, and be non-empty, under FenriVanDownloads, named by the
        // pass number GP1001.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "FenriVanDownloads/GP1001.pdf").length() > 0);
    }

    @Test
    public void rejectedPassIsRedAndAnEmptyOrUnknownMobileShowsItsAlert() {
        OldetailsActivity activity = launch(OldetailsActivity.class);
        // With the mobile field empty, submit stops at this alert.
        activity.findViewById(R.id.submit_button).performClick();
        assertEquals("Please Enter Mobile Number", alertMessage());

        ((EditText) activity.findViewById(R.id.enter_mobile_edittext)).setText("9800000000");
        activity.findViewById(R.id.submit_button).performClick();
        // A number with no passes comes back as an alert naming that number.
        waitFor(() -> "No gate pass found for 9800000000".equals(alertMessage()));

        ((EditText) activity.findViewById(R.id.enter_mobile_edittext)).setText("9877777777");
        activity.findViewById(R.id.submit_button).performClick();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        layout(activity);
        // 0xFFFF0000 is opaque red, so this number's first pass is the rejected one.
        assertEquals(0xFFFF0000, colour(list.getChildAt(0)));
        assertEquals(0xFF0000FF, colour(list.getChildAt(1)));
    }
}
