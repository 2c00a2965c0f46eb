package fenrivan.com.fenrivan;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import fenrivan.com.fenrivan.utils.NetworkHelper;
import fenrivan.stub.CourtServer;
import tgio.rncryptor.RNCryptorNative;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/* Starts the web-service stand-in, points the app at it, grants what a user would allow, and waits for the app's tasks */
@RunWith(RobolectricTestRunner.class)
public abstract class CourtTestBase {
    protected CourtServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = CourtServer.start();
        System.setProperty(NetworkHelper.SERVER_SETTING, server.address());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_CALENDAR);
    }

    /* Lets the tasks still in flight finish within this test, so that none reports into the next one */
    @After
    public void stopServer() throws Exception {
        int seen = -1;
        for (int i = 0; i < 40 && (i < 4 || seen != server.requests.size()); i++) {
            seen = server.requests.size();
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.clearProperty(NetworkHelper.SERVER_SETTING);
        server.stop();
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(app, type));
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup().visible();
        return controller.get();
    }

    /* Runs the main looper until the condition holds (the app's AsyncTasks report there), for at most 15 s */
    protected void waitFor(Callable<Boolean> condition) {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
            } catch (Exception ignored) {
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out; requests seen: " + server.requests);
    }

    /* Waits until the stand-in has answered this many more requests than before, then lets the app handle the reply */
    protected void waitForRequests(final int count) {
        waitFor(() -> server.requests.size() >= count);
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String lastRequest() {
        return server.requests.get(server.requests.size() - 1);
    }

    /* The message of the newest alert that is showing, or null */
    protected String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing() || dialog instanceof ProgressDialog) {
            return null;
        }
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    protected Intent nextStartedActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    /* Lays the screen out, as a device would, so that a list's rows exist (after any pending relayout, which would shrink it back) */
    protected void layout(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 40000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /* The texts of each row of a list that is laid out */
    protected List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    /* The texts of the view and all views in it, joined by " | " */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /* The position of the spinner's item with this text */
    protected static int indexOf(Spinner spinner, String text) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (text.equals(spinner.getAdapter().getItem(i).toString())) {
                return i;
            }
        }
        throw new AssertionError(text + " is not in the spinner");
    }

    /* Pulls the list in the layout, as a user's swipe would */
    protected static void pull(SwipyRefreshLayout layout, SwipyRefreshLayoutDirection direction) throws Exception {
        Field field = SwipyRefreshLayout.class.getDeclaredField("listener");
        field.setAccessible(true);
        ((SwipyRefreshLayout.OnRefreshListener) field.get(layout)).onRefresh(direction);
    }

    /* Stores a preference as SharedPref's setters receive it from the login screen: encrypted */
    protected void storeEncrypted(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(key, new String(new RNCryptorNative().encrypt(value, "ENCRYPTION_PASSWORD"))).commit();
    }

    /* The session HighCourtLogin's employee login leaves: employee E201 */
    protected void storeEmployeeSession() {
        storeEncrypted("userId", "E201");
        storeEncrypted("userType", "EMP");
        storeEncrypted("MOBILE_NUMBER", "9844444444");
        storeEncrypted("EMP_NAME", "Sunita Gupta");
        storeEncrypted("EMP_DESG", "Court Master");
    }
}
