/*
 * A TextView that sets the Poppins-Regular font from the app's assets.
 */
package fenrivan.com.fenrivan.custumviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextViewRegular extends TextView {


    public MyTextViewRegular(Context context) {
        super(context);
        init();
    }

    public MyTextViewRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyTextViewRegular(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor calls this after super, so views built in code and inflated views get the
     * font alike; the asset is read anew for each view, with no caching.
     */
    private void init() {
        Typeface tf =
                Typeface.createFromAsset(getContext().getAssets(), "Poppins-Regular.otf");
        setTypeface(tf);
    }
}
