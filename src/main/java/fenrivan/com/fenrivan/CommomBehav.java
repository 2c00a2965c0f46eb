/*
 * Gathers small helpers shared by the screens: a single-button alert, a network check, recursive
 * file deletion, a year list, month numbers, date reordering and checking, keyboard hiding and a
 * random six-digit number. Only getAlertDialogSingleButton reads the stored context; the other
 * instance methods take what they need as arguments, so an instance made with the no-argument
 * constructor still serves them, and its alerts go to the log instead of the screen.
 */
package fenrivan.com.fenrivan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

/*This Class holds the behaviour common to the screens: alerts, network check, years, dates*/

public class CommomBehav {
    /**
     * Three-letter prefixes in calendar order; an index plus one is the month number.
     */
    private static final String[] MONTHS = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
    private Context context;

    public CommomBehav(Context context) {
        this.context = context;
    }

    public CommomBehav() {
    }

    public void getAlertDialogSingleButton(String message) {
        if (context == null) {
            Log.d("ALERT", " " + message);
            return;
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(context.getString(R.string.app_name));
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.show();
    }

    public boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Deletes children first, since a directory must be empty before File.delete succeeds;
     * listFiles gives null for a plain file, which ends the recursion. A failed delete is not
     * reported.
     */
    public void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    public void populateYearList(ArrayList<String> yearList, String header) {
        yearList.add(header);
        // Counts down from the current year to 1950 inclusive, after the header; a current year of
        // 2026 adds 77 entries.
        for (int year = Calendar.getInstance().get(Calendar.YEAR); year >= 1950; year--) {
            yearList.add(String.valueOf(year));
        }
    }

    /* "Jan" or "January" gives "01" */
    public String getMonthIndex(String month) {
        String name = month.trim().toUpperCase();
        // Matches by prefix: "October" becomes "OCTOBER", starts with OCT at index 9 and gives
        // "10"; an unmatched text comes back exactly as passed, untrimmed.
        for (int i = 0; i < MONTHS.length; i++) {
            if (name.startsWith(MONTHS[i])) {
                return i < 9 ? "0" + (i + 1) : "" + (i + 1);
            }
        }
        return month;
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /* "dd-MM-yyyy" gives "yyyy-MM-dd" */
    public static String returnDateByHyphen(String date) {
        String[] splits = date.split("-");
        if (splits.length != 3) {
            return date;
        }
        return splits[2] + "-" + splits[1] + "-" + splits[0];
    }

    public static String generateRandomNumber() {
        // nextInt(900000) gives 0 to 899999, so the result is always 100000 to 999999, six digits.
        return String.valueOf(100000 + new Random().nextInt(900000));
    }

    public static boolean isValidFormatDate(String value, String pattern) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            // Strict parsing with dd-MM-yyyy rejects a day such as 31-02-2026, and formatting the
            // parsed date back and comparing also rejects unpadded input: 1-2-2026 reformats to
            // 01-02-2026 and fails. Any exception, from a bad pattern or a null value, gives
            // false.
            simpleDateFormat.setLenient(false);
            return value.equals(simpleDateFormat.format(simpleDateFormat.parse(value)));
        } catch (Exception e) {
            return false;
        }
    }
}
