/*
 * Checks advocate sign-up. Typing a mobile number makes the screen send checkAdvocateMobile. For
 * an advocate on the roll this fills the name, email and group pass; for anyone else it alerts,
 * and the alert returns to HighCourtLogin. A full submit sends advRegistration, finishes, and
 * opens the login, after which the same number is reported as already registered. The last case
 * walks the submit checks in order and proves that only the mobile lookup reached the server.
 */
package fenrivan.com.fenrivan;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegistrationTest extends CourtTestBase {

    /**
     * Reads a view's current text by id. The cast also covers EditText, which extends TextView.
     */
    private static String text(RegistrationActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void advocateOnTheRollRegisters() {
        RegistrationActivity screen = launch(RegistrationActivity.class);
        ((EditText) screen.findViewById(R.id.mobile_edittext)).setText("9811111111");
        // No button is pressed because the lookup follows the text change, so the test waits for
        // the email field to be filled.
        waitFor(() -> text(screen, R.id.email_edittext).length() > 0);
        assertEquals("checkAdvocateMobile {\"MOBILE_NO\":\"9811111111\"}", lastRequest());
        assertEquals("Rohit Sharma", text(screen, R.id.userid_edittext));
        assertEquals("rohit.sharma@example.org", text(screen, R.id.email_edittext));
        assertEquals("D/101/2005", text(screen, R.id.enter_group_pass_edittext));

        ((EditText) screen.findViewById(R.id.enter_otp_edittext)).setText(server.otps.get("9811111111"));
        ((EditText) screen.findViewById(R.id.password_edittext)).setText("secret");
        ((EditText) screen.findViewById(R.id.confirm_password_edittext)).setText("secret");
        screen.findViewById(R.id.submit_button).performClick();
        // Waits until the screen finishes itself after the registration request.
        waitFor(screen::isFinishing);
        assertTrue(lastRequest().startsWith("advRegistration "));
        assertEquals(HighCourtLogin.class.getName(), nextStartedActivity().getComponent().getClassName());

        // A second launch with the same number must now alert, since the first registration went
        // through.
        RegistrationActivity again = launch(RegistrationActivity.class);
        ((EditText) again.findViewById(R.id.mobile_edittext)).setText("9811111111");
        waitFor(() -> "Mobile number 9811111111 is already registered".equals(alertMessage()));
    }

    @Test
    public void mobileNotOnTheRollGoesBackToLogin() {
        RegistrationActivity screen = launch(RegistrationActivity.class);
        ((EditText) screen.findViewById(R.id.mobile_edittext)).setText("9000000000");
        waitFor(() -> "Mobile number 9000000000 is not on the roll of advocates".equals(alertMessage()));
        // Pressing OK on the alert must finish the screen and open the login.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(HighCourtLogin.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachEmptyFieldShowsItsAlert() {
        RegistrationActivity screen = launch(RegistrationActivity.class);
        assertEquals("Please Enter User Id", submit(screen));
        ((EditText) screen.findViewById(R.id.userid_edittext)).setText("Rohit Sharma");
        assertEquals("Please Enter Email", submit(screen));
        ((EditText) screen.findViewById(R.id.email_edittext)).setText("rohit.sharma@example.org");
        assertEquals("Please Enter Mobile Number", submit(screen));
        ((EditText) screen.findViewById(R.id.mobile_edittext)).setText("98111");
        // Five digits count as an invalid number.
        assertEquals("Please Enter Valid Mobile Number", submit(screen));
        ((EditText) screen.findViewById(R.id.mobile_edittext)).setText("9811111111");
        // The full number sends the lookup. Waiting for that single request keeps it from racing
        // the submits that follow.
        waitForRequests(1);
        assertEquals("Please Enter Otp", submit(screen));
        ((EditText) screen.findViewById(R.id.enter_otp_edittext)).setText(server.otps.get("9811111111"));
        ((EditText) screen.findViewById(R.id.enter_group_pass_edittext)).setText("");
        // The group pass filled by the lookup was just cleared, which lets this alert be reached.
        assertEquals("Please Enter Group Pass", submit(screen));
        ((EditText) screen.findViewById(R.id.enter_group_pass_edittext)).setText("D/101/2005");
        assertEquals("Please Enter Password", submit(screen));
        ((EditText) screen.findViewById(R.id.password_edittext)).setText("secret");
        ((EditText) screen.findViewById(R.id.confirm_password_edittext)).setText("secrets");
        // "secret" and "secrets" differ, so the passwords do not match.
        assertEquals("Password and Confirm Password do not match", submit(screen));
        // Exactly one request was sent, the lookup, and none of the refused submits reached the
        // server.
        assertEquals(1, server.requests.size());
    }

    /**
     * Clicks submit and returns whatever alertMessage reports straight after.
     */
    private String submit(RegistrationActivity screen) {
        screen.findViewById(R.id.submit_button).performClick();
        return alertMessage();
    }
}
