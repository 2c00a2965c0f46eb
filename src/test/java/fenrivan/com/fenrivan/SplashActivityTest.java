/*
 * Checks the version check. The splash screen sends getAppVersion first and, when the version
 * matches, opens the guest dashboard. A different version on the server shows the server's
 * message, opens nothing, and OK opens a store page for this package. The guest dashboard makes
 * the same check, and its dialog cannot be cancelled.
 */
package fenrivan.com.fenrivan;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends CourtTestBase {

    @Test
    public void sameVersionOpensGuestDashboard() {
        launch(SplashActivity.class);
        // Passes once any screen has been started, and checks that it is the guest dashboard.
        waitFor(() -> {
            Intent next = nextStartedActivity();
            if (next != null) {
                assertEquals(GuestDashBoardActivity.class.getName(), next.getComponent().getClassName());
                return true;
            }
            return false;
        });
        assertTrue(server.requests.get(0).startsWith("getAppVersion"));
    }

    @Test
    public void newerVersionShowsUpdateDialogAndStops() throws Exception {
        // Setting the server's version to 2.5 makes it differ from the app's version.
        server.data.getJSONObject("version").put("ANDROID_VER", "2.5");
        launch(SplashActivity.class);
        waitFor(() -> alertMessage() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(server.data.getJSONObject("version").getString("message"), alertMessage());
        // Waiting 1.5 seconds shows that no screen opens later while the dialog stands.
        Thread.sleep(1500);
        assertNull(nextStartedActivity());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link must end with this app's package id.
        assertTrue(store.getData().toString().endsWith("id=fenrivan.com.fenrivan"));
    }

    @Test
    public void guestDashboardMakesTheSameVersionCheck() throws Exception {
        server.data.getJSONObject("version").put("ANDROID_VER", "1.1");
        launch(GuestDashBoardActivity.class);
        waitFor(() -> alertMessage() != null);
        assertEquals(server.data.getJSONObject("version").getString("message"), alertMessage());
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
    }
}
