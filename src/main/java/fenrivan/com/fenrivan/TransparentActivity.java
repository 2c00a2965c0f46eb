/*
 * Shows transparent_layout and nothing else; the code keeps no state and handles no input.
 */
package fenrivan.com.fenrivan;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class TransparentActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transparent_layout);
    }
}
