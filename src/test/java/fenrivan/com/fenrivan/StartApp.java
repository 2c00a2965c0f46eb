package fenrivan.com.fenrivan;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

/*
 * The start example: does the host's part. The base starts the web-service stand-in, points the app's
 * setting at it and grants the permissions a user would allow; this launches SplashActivity, follows it
 * to the screen it opens, and prints that screen's Activity and visible texts.
 * Run: mvn -B test -Dtest=StartApp
 */
public class StartApp extends CourtTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("Court web service stand-in at " + server.address());
        launch(SplashActivity.class);
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStartedActivity()) != null);
        Class<? extends Activity> screen = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, next[0]).setup().visible().get();
        waitFor(() -> true);
        System.out.println("Screen: " + activity.getClass().getName());
        System.out.println("Texts: " + texts(activity.getWindow().getDecorView()));
    }
}
