/*
 * Checks logout for each user type from its own screen. Each test stores a session with
 * storeEncrypted, launches the screen and taps logout. confirm then accepts the dialog and checks
 * the logout request, the emptied preferences and the next screen. Advocates land on
 * HighCourtLogin, while employees and judges land on GuestDashBoardActivity.
 */
package fenrivan.com.fenrivan;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LogoutTest extends CourtTestBase {

    /* Says yes to the question, and checks the stand-in got the logout, the session is gone and where the app went */
    private void confirm(Activity screen, String request, Class<?> landing) {
        assertTrue(alertMessage().startsWith("Are you sure you want to logout"));
        // Only requests sent after this count are searched, so an earlier request cannot satisfy
        // the logout check.
        int before = server.requests.size();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(screen::isFinishing);
        assertTrue(server.requests.subList(before, server.requests.size()).contains(request));
        // Logout must clear every default preference, not just the session keys stored here.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getAll().isEmpty());
        assertEquals(landing.getName(), nextStartedActivity().getComponent().getClassName());
    }

    private void storeAdvocate() {
        storeEncrypted("userName", "9811111111");
        storeEncrypted("userId", "A101");
        storeEncrypted("MOB", "9811111111");
        storeEncrypted("userType", "ADV");
    }

    @Test
    public void advocateLogsOutFromTheDrawerAndTheDashboard() {
        storeAdvocate();
        NavigationDrawerActivity drawer = launch(NavigationDrawerActivity.class);
        ListView items = drawer.findViewById(R.id.left_drawer);
        // Index 8 is the drawer's Logout item. The second half of the test uses the separate
        // logout_layout view.
        items.performItemClick(items.getAdapter().getView(8, null, items), 8, 8);
        confirm(drawer, "logoutAdvocate {\"MOBILENO\":\"9811111111\"}", HighCourtLogin.class);

        // The session is stored again because the first logout cleared all preferences.
        storeAdvocate();
        NavigationDrawerActivity again = launch(NavigationDrawerActivity.class);
        again.findViewById(R.id.logout_layout).performClick();
        confirm(again, "logoutAdvocate {\"MOBILENO\":\"9811111111\"}", HighCourtLogin.class);
    }

    @Test
    public void employeeLogsOutFromTheDashboard() {
        storeEncrypted("userId", "E201");
        storeEncrypted("MOBILE_NUMBER", "9844444444");
        storeEncrypted("userType", "EMP");
        EmployeeDashBoardActivity dashboard = launch(EmployeeDashBoardActivity.class);
        dashboard.findViewById(R.id.logout).performClick();
        confirm(dashboard, "logoutEmployee {\"MOBILENO\":\"9844444444\"}", GuestDashBoardActivity.class);
    }

    @Test
    public void judgeLogsOutFromTheReports() {
        storeEncrypted("userName", "9800000001");
        storeEncrypted("userType", "JUDGE");
        JudgeReportActivity reports = launch(JudgeReportActivity.class);
        reports.findViewById(R.id.logout).performClick();
        confirm(reports, "logoutJudge {\"JUDGE_MOBILE\":\"9800000001\"}", GuestDashBoardActivity.class);
    }
}
