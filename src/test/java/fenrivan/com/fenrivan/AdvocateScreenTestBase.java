package fenrivan.com.fenrivan;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;

import org.junit.Before;

import static org.robolectric.Shadows.shadowOf;

/* The advocate's drawer screen, signed in as HighCourtLogin's advocate login leaves the session, showing a fragment as the app does */
public abstract class AdvocateScreenTestBase extends CourtTestBase {
    protected NavigationDrawerActivity drawer;

    @Before
    public void signInAdvocate() {
        storeEncrypted("userType", "ADV");
        storeEncrypted("userId", "A101");
        storeEncrypted("MOB", "9811111111");
        storeEncrypted("barcounsilno", "D/101/2005");
        storeEncrypted("userName", "9811111111");
        drawer = launch(NavigationDrawerActivity.class);
    }

    protected <T extends Fragment> T show(T fragment) {
        drawer.getSupportFragmentManager().beginTransaction().addToBackStack(fragment.getClass().getSimpleName())
                .replace(R.id.content_frame, fragment).commitAllowingStateLoss();
        drawer.getSupportFragmentManager().executePendingTransactions();
        return fragment;
    }

    /* Lets a pending relayout (a new adapter's) run first, so that it does not shrink the tall layout back to the window */
    @Override
    protected void layout(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        super.layout(activity);
    }

    /* The fragment the drawer shows now */
    protected Fragment shown() {
        layout(drawer);
        return drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
