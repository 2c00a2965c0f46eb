/*
 * A TextView that, whichever of its three constructors runs, loads Poppins-Medium.otf from the
 * app's assets and applies it as its typeface.
 */
package fenrivan.com.fenrivan.custumviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextviewPoppins extends TextView {


    public MyTextviewPoppins(Context context) {
        super(context);
        init();
    }

    public MyTextviewPoppins(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyTextviewPoppins(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Runs after the superclass constructor, so getContext() is available; a new Typeface is
     * loaded from assets for every instance.
     */
    private void init() {
        Typeface tf =
                Typeface.createFromAsset(getContext().getAssets(), "Poppins-Medium.otf");
        setTypeface(tf);
    }
}
