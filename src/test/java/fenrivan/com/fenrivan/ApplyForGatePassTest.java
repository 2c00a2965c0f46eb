/*
 * Tests the public gate-pass flow in ApplyForGatePassActivity: typing a mobile number sends an
 * OTP, entering the OTP lists the user's own passes, and tapping a pass saves and opens its PDF.
 * askOtp types the number and waits for the OTP alert. ownPasses then enters an OTP, submits and
 * waits for the list adapter, so it must follow askOtp. Assertions read the test server's request
 * log and the OTPs it stored per mobile number.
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
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ApplyForGatePassTest extends CourtTestBase {

    private static final String MOBILE = "9866666666";

    private ApplyForGatePassActivity askOtp(String mobile) {
        ApplyForGatePassActivity activity = launch(ApplyForGatePassActivity.class);
        ((EditText) activity.findViewById(R.id.enter_mobile_number)).setText(mobile);
        waitFor(() -> alertMessage() != null);
        return activity;
    }

    private RecyclerView ownPasses(ApplyForGatePassActivity activity, String otp) {
        ((EditText) activity.findViewById(R.id.enter_otp)).setText(otp);
        activity.findViewById(R.id.submit_button).performClick();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        layout(activity);
        return list;
    }

    /**
     * The cast requires parentLayout's background to be a ColorDrawable.
     */
    private static int colour(View row) {
        return ((ColorDrawable) row.findViewById(R.id.parentLayout).getBackground()).getColor();
    }

    @Test
    public void tenDigitsSendTheOtp() {
        ApplyForGatePassActivity activity = launch(ApplyForGatePassActivity.class);
        ((EditText) activity.findViewById(R.id.enter_mobile_number)).setText("986666666");
        ((EditText) activity.findViewById(R.id.enter_mobile_number)).setText(MOBILE);
        waitFor(() -> alertMessage() != null);
        // Only one request is recorded although nine digits were typed first, so a nine-digit
        // number sends nothing.
        assertEquals(1, server.requests.size());
        assertEquals("sendSMS {\"MOBILE_NO\":\"" + MOBILE + "\",\"TYPE\":\"USER\"}", lastRequest());
        assertEquals("OTP has been sent to " + MOBILE, alertMessage());
        assertTrue(server.otps.containsKey(MOBILE));
    }

    @Test
    public void ownPassesShowColouredByApproval() {
        ApplyForGatePassActivity activity = askOtp(MOBILE);
        RecyclerView list = ownPasses(activity, server.otps.get(MOBILE));
        assertEquals("getMyGatePass {\"MOBILE_NO\":\"" + MOBILE + "\",\"OTP\":\"" + server.otps.get(MOBILE) + "\"}", lastRequest());
        assertEquals(Arrays.asList("GP1001 | Sunita Gupta | 10-12-2026", "GP1002 | Rohit Sharma | 12-12-2026"), rows(list));
        // The rows come back in server order: GP1001 is drawn in 0xFF008000 and GP1002 in
        // 0xFF0000FF.
        assertEquals(0xFF008000, colour(list.getChildAt(0)));
        assertEquals(0xFF0000FF, colour(list.getChildAt(1)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.parentContainer).getVisibility());
    }

    @Test
    public void shortMobileEmptyOrWrongOtpShowAlerts() {
        ApplyForGatePassActivity activity = launch(ApplyForGatePassActivity.class);
        ((EditText) activity.findViewById(R.id.enter_mobile_number)).setText("98666");
        activity.findViewById(R.id.submit_button).performClick();
        assertEquals(activity.getString(R.string.enter_valid_number), alertMessage());

        ((EditText) activity.findViewById(R.id.enter_mobile_number)).setText(MOBILE);
        // This waits both for the server to store the OTP and for the alert announcing it, so the
        // next submit runs with an empty OTP field.
        waitFor(() -> server.otps.containsKey(MOBILE) && alertMessage().startsWith("OTP"));
        activity.findViewById(R.id.submit_button).performClick();
        assertEquals(activity.getString(R.string.enter_otp), alertMessage());

        ((EditText) activity.findViewById(R.id.enter_otp)).setText("000000");
        activity.findViewById(R.id.submit_button).performClick();
        // An OTP the server did not issue must produce the Invalid OTP alert.
        waitFor(() -> "Invalid OTP".equals(alertMessage()));
    }

    @Test
    public void approvedPassPdfIsSavedAndOpened() throws Exception {
        ApplyForGatePassActivity activity = askOtp(MOBILE);
        RecyclerView list = ownPasses(activity, server.otps.get(MOBILE));
        int requests = server.requests.size();
        // Row 1 is tapped first. The final count check allows only one new request, so that tap
        // sends nothing and only GP1001's PDF is generated.
        list.getChildAt(1).findViewById(R.id.parentLayout).performClick();
        list.getChildAt(0).findViewById(R.id.parentLayout).performClick();
        waitFor(() -> server.requests.size() > requests);
        assertEquals("generateMyGatePassPDF {\"VisRN\":\"GP1001\"}", lastRequest());
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = nextStartedActivity()) != null);
        // The file is expected under external storage in FenriVanDownloads, named by VisRN.
        File pdf = new File(Environment.getExternalStorageDirectory(), "FenriVanDownloads/GP1001.pdf");
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        assertEquals("application/pdf", opened[0].getType());
        assertEquals(pdf.getAbsolutePath(), opened[0].getData().getPath());
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
        assertEquals(requests + 1, server.requests.size());
    }
}
