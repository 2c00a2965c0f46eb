package fenrivan.com.fenrivan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/* The advocate's app: a stored advocate session, NavigationDrawerActivity and the fragment in its content_frame */
public abstract class AdvocateTestBase extends CourtTestBase {
    protected NavigationDrawerActivity activity;

    /* Stores the session as HighCourtLogin's advocate login does and opens the advocate's app on its dashboard */
    protected void openAdvocateApp() {
        storeEncrypted("userType", "ADV");
        storeEncrypted("userId", "A101");
        storeEncrypted("MOB", "9811111111");
        storeEncrypted("barcounsilno", "D/101/2005");
        storeEncrypted("userName", "9811111111");
        activity = launch(NavigationDrawerActivity.class);
        waitFor(() -> shown() instanceof DashBoardFragment);
    }

    /* Puts the fragment with these arguments in content_frame, as the app's tiles do */
    protected <T extends Fragment> T show(T fragment, String key, String value) {
        if (key != null) {
            Bundle arguments = new Bundle();
            arguments.putString(key, value);
            fragment.setArguments(arguments);
        }
        activity.getSupportFragmentManager().beginTransaction().addToBackStack(fragment.getClass().getSimpleName())
                .replace(R.id.content_frame, fragment).commitAllowingStateLoss();
        activity.getSupportFragmentManager().executePendingTransactions();
        return fragment;
    }

    protected <T extends Fragment> T show(T fragment) {
        return show(fragment, null, null);
    }

    /* The fragment content_frame shows now */
    protected Fragment shown() {
        layout(activity);
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /* A view of the fragment in content_frame */
    @SuppressWarnings("unchecked")
    protected <V extends View> V view(int id) {
        return (V) shown().getView().findViewById(id);
    }

    protected void click(int id) {
        view(id).performClick();
        layout(activity);
    }
}
