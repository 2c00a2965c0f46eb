/*
 * Passes each of the three standard view constructors straight to MyTextviewPoppins and adds
 * nothing else, so it can be built in code or inflated from a layout.
 */
package fenrivan.com.fenrivan.custumviews;

import android.content.Context;
import android.util.AttributeSet;

/* The medium text of the screens: MyTextviewPoppins' Poppins-Medium */
public class MyTextViewMedium extends MyTextviewPoppins {

    public MyTextViewMedium(Context context) {
        super(context);
    }

    public MyTextViewMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextViewMedium(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
