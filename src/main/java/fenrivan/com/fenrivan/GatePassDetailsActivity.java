/*
 * Shows the gate pass details layout in an activity without a title bar.
 */
package fenrivan.com.fenrivan;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Window;

import fenrivan.com.fenrivan.custumviews.MyTextViewMedium;

public class GatePassDetailsActivity extends Activity {
    private MyTextViewMedium  visitorName;
    private MyTextViewMedium advName;
    private MyTextViewMedium advType;
    private MyTextViewMedium courtNumber;
    private MyTextViewMedium itemNo;
    private MyTextViewMedium refNo;
    private MyTextViewMedium advocateDesignation;
    private MyTextViewMedium visitDate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gate_pass_details_layout);
    }
}
