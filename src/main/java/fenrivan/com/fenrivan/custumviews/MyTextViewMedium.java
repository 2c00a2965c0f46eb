package fenrivan.com.fenrivan.custumviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextViewMedium extends TextView {


    public MyTextViewMedium(Context context) {
        super(context);
        init();
    }

    public MyTextViewMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyTextViewMedium(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        Typeface tf =
                Typeface.createFromAsset(getContext().getAssets(), "Poppins-Medium.otf");
        setTypeface(tf);
    }
}
