/*
 * Exercises HighCourtLogin for employees, advocates and judges. Picking a user-type radio button
 * sends sendSMS for the typed mobile number, and the test reads back the OTP recorded in
 * server.otps for that number. Submitting the OTP sends a login request specific to the user type,
 * finishes the login screen and starts that user's home screen. Further tests cover an empty or
 * unregistered number, a wrong OTP, splash routing for a stored session, and deleting the download
 * folder when the login screen stops.
 */
package fenrivan.com.fenrivan;

import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class LoginTest extends CourtTestBase {

    /* Types the mobile, checks the kind of user (which asks for the OTP), and waits for the reply */
    private HighCourtLogin requestOtp(String mobile, int radioId) {
        HighCourtLogin login = launch(HighCourtLogin.class);
        ((EditText) login.findViewById(R.id.userid_edittext)).setText(mobile);
        // The radio click itself sends the OTP request, so the count taken before it lets the wait
        // end on that one request.
        int before = server.requests.size();
        login.findViewById(radioId).performClick();
        waitForRequests(before + 1);
        return login;
    }

    /* Logs in with the OTP the stand-in sent, and returns the screen the login opened */
    private Intent logIn(String mobile, int radioId) {
        HighCourtLogin login = requestOtp(mobile, radioId);
        ((EditText) login.findViewById(R.id.password_edittext)).setText(server.otps.get(mobile));
        login.findViewById(R.id.submit_button).performClick();
        // A finishing login screen marks success; only after that is the started intent read.
        waitFor(() -> login.isFinishing());
        return nextStartedActivity();
    }

    @Test
    public void otpIsRequestedForEachKindOfUser() {
        HighCourtLogin login = launch(HighCourtLogin.class);
        // With no mobile typed, the judge radio shows an alert, stays unchecked and sends no
        // request.
        login.findViewById(R.id.radioButton3).performClick();
        assertEquals(login.getString(R.string.enter_judge_name), alertMessage());
        assertFalse(((RadioButton) login.findViewById(R.id.radioButton3)).isChecked());
        assertTrue(server.requests.isEmpty());

        // The arrays run in parallel: index i pairs a mobile number and its expected TYPE with the
        // radio button for that user type.
        String[][] users = {{"9844444444", "EMPLOYEE"}, {"9811111111", "ADVOCATE"}, {"9800000001", "JUDGE"}};
        int[] radios = {R.id.radioButton, R.id.radioButton2, R.id.radioButton3};
        for (int i = 0; i < users.length; i++) {
            requestOtp(users[i][0], radios[i]);
            assertEquals("sendSMS {\"MOBILE_NO\":\"" + users[i][0] + "\",\"TYPE\":\"" + users[i][1] + "\"}", lastRequest());
            assertEquals("OTP has been sent to " + users[i][0], alertMessage());
            assertTrue(server.otps.containsKey(users[i][0]));
        }

        // The advocate's number chosen under the judge radio is refused, so registration is
        // checked per user type.
        requestOtp("9811111111", R.id.radioButton3);
        assertEquals("Mobile number 9811111111 is not registered", alertMessage());
    }

    @Test
    public void employeeLogsInToTheDashboard() {
        Intent next = logIn("9844444444", R.id.radioButton);
        assertTrue(lastRequest().startsWith("employeeLogin "));
        assertEquals(EmployeeDashBoardActivity.class.getName(), next.getComponent().getClassName());
        // The raw EMP_NAME preference must differ from the plain name, as with the storeEncrypted
        // values used elsewhere, yet the dashboard still shows the plain name.
        assertNotEquals("Sunita Gupta", PreferenceManager.getDefaultSharedPreferences(app).getString("EMP_NAME", ""));

        EmployeeDashBoardActivity dashboard = launch(EmployeeDashBoardActivity.class);
        assertEquals("Sunita Gupta", ((TextView) dashboard.findViewById(R.id.name)).getText().toString());
        assertEquals("Court Master", ((TextView) dashboard.findViewById(R.id.emp_designation)).getText().toString());
    }

    @Test
    public void advocateLogsInThroughTheDisclaimerToTheDrawer() {
        Intent next = logIn("9811111111", R.id.radioButton2);
        assertTrue(lastRequest().startsWith("advLogin "));
        assertEquals(DisclamerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("A101", SharedPref.getUserId(app));

        DisclamerActivity disclaimer = launch(DisclamerActivity.class);
        assertEquals(disclaimer.getString(R.string.disclaimer_text), ((TextView) disclaimer.findViewById(R.id.discalimer_text)).getText().toString());
        disclaimer.findViewById(R.id.continue_button).performClick();
        assertEquals(NavigationDrawerActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        NavigationDrawerActivity drawer = launch(NavigationDrawerActivity.class);
        ListView items = drawer.findViewById(R.id.left_drawer);
        // The drawer has nine items, and the last one, at index 8, is Logout.
        assertEquals(9, items.getAdapter().getCount());
        assertEquals("Logout", texts(items.getAdapter().getView(8, null, items)));
        assertTrue(drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DashBoardFragment);
        assertTrue(texts(drawer.findViewById(R.id.content_frame)).contains("Case Status"));
    }

    @Test
    public void judgeLogsInToTheReports() {
        Intent next = logIn("9800000001", R.id.radioButton3);
        assertTrue(lastRequest().startsWith("judgeLogin "));
        assertEquals(JudgeReportActivity.class.getName(), next.getComponent().getClassName());

        JudgeReportActivity reports = launch(JudgeReportActivity.class);
        assertEquals("Hon'ble Mr. Justice", ((TextView) reports.findViewById(R.id.judgePrefix)).getText().toString());
        assertEquals("Arvind Mehra", ((TextView) reports.findViewById(R.id.judgeName)).getText().toString());
    }

    @Test
    public void wrongOtpShowsTheReply() {
        HighCourtLogin login = requestOtp("9844444444", R.id.radioButton);
        ((EditText) login.findViewById(R.id.password_edittext)).setText("12345");
        login.findViewById(R.id.submit_button).performClick();
        waitFor(() -> "Invalid mobile number or OTP".equals(alertMessage()));
        // After a wrong OTP the screen stays open and the stored user type reads back as an empty
        // string.
        assertFalse(login.isFinishing());
        assertEquals("", SharedPref.getUserType(app));
    }

    @Test
    public void returningUsersAreRoutedToTheirHome() {
        Object[][] users = {{"9844444444", R.id.radioButton, EmployeeDashBoardActivity.class},
                {"9811111111", R.id.radioButton2, DisclamerActivity.class},
                {"9800000001", R.id.radioButton3, JudgeReportActivity.class}};
        for (Object[] user : users) {
            // Preferences are cleared on each pass so that the previous user's session cannot
            // decide where the splash screen goes.
            PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
            logIn((String) user[0], (Integer) user[1]);
            launch(SplashActivity.class);
            // The splash screen may start its next activity later, so the test polls until the
            // expected class has been started.
            waitFor(() -> {
                Intent next = nextStartedActivity();
                return next != null && next.getComponent().getClassName().equals(((Class<?>) user[2]).getName());
            });
        }
    }

    @Test
    public void leavingTheLoginScreenDeletesTheDownloads() throws Exception {
        File download = new File(Environment.getExternalStorageDirectory(), "FenriVanDownloads/causelist.pdf");
        download.getParentFile().mkdirs();
        assertTrue(download.createNewFile());
        // setup() creates, starts and resumes the screen, and stop() then triggers the cleanup.
        // The whole FenriVanDownloads folder is expected to be gone, not only the file in it.
        Robolectric.buildActivity(HighCourtLogin.class).setup().stop();
        assertFalse(download.getParentFile().exists());
    }
}
