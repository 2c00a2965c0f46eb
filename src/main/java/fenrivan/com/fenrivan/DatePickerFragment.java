/*
 * Holds a year/month/day triple, with month 0-based as in Calendar, and shows it in a
 * DatePickerDialog, optionally capped by maxDate. A pick stores the new values and calls the
 * registered DateChangeCallbackInterface. The helpers format dates as dd-MM-yyyy and Month/year,
 * and count Mondays and fortnights from a start date up to today. The fields default to 0, so the
 * setters or getTodayDate should run before the dialog is shown.
 */
package fenrivan.com.fenrivan;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.DatePicker;

import java.util.ArrayList;
import java.util.Calendar;

@SuppressLint("ValidFragment")
public class DatePickerFragment extends DialogFragment implements
		DatePickerDialog.OnDateSetListener {
	/**
	 * month is 0-based (January is 0), as Calendar and DatePicker use, and setDate adds 1 for
	 * display.
	 */
	private int year, month, day;
	private Calendar cal;
	private DateChangeCallbackInterface dateChange;
	/**
	 * A value of 0 means no upper limit, as getDialogs checks before applying it.
	 */
	private long maxDate;
	/**
	 * Indices match Calendar.MONTH, and getMonthCode matches these exact strings, so callers must
	 * use the same spellings.
	 */
	String monthNames[] = { "January", "Feburary", "March", "April", "May",
			"June", "July", "August", "September", "October", "November",
			"December" };

	/**
	 * The framework recreates the fragment through this constructor, and the fields are not saved
	 * to a bundle, so after recreation the date is 0 and the listener is null.
	 */
	public DatePickerFragment() {
	}

	private Dialog getDialogs() {
		DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this,
				year, month, day);
		if (maxDate != 0)
			datePickerDialog.getDatePicker().setMaxDate(maxDate);
		return datePickerDialog;
	}

	private void getWeekNoOfMonth() {
		cal = Calendar.getInstance();
		cal.set(2016, Calendar.AUGUST, 10);
		cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		Log.d("weekhello", "week=" + cal.get(Calendar.DAY_OF_WEEK_IN_MONTH));
		Log.d("weekhello", "week=" + cal.get(Calendar.WEEK_OF_MONTH));
	}

	public String getCurrentMonthwithYear() {
		cal = Calendar.getInstance();
		return monthNames[cal.get(Calendar.MONTH)] + "/" + cal.get(Calendar.YEAR);
	}

	public int getCurrentWeekNoOfThisMonth() {
		cal = Calendar.getInstance();
		// Moving to the Monday of the current week, whose start depends on the locale, happens
		// before WEEK_OF_MONTH is read.
		cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		Log.d("week", "week=" + cal.get(Calendar.DAY_OF_WEEK_IN_MONTH));
		Log.d("week", "week=" + cal.get(Calendar.WEEK_OF_MONTH));
		return cal.get(Calendar.WEEK_OF_MONTH);
	}

	public int getDay() {
		return day;
	}

	public int getDayOfMonth() {
		cal = Calendar.getInstance();
		Log.d("week", "week=" + cal.get(Calendar.DAY_OF_MONTH));
		return cal.get(Calendar.DAY_OF_MONTH);
	}

	public String getMonthCode(String month, String year) {
		Log.d("monthCode", "monthName=" + month + "year=" + year);
		// An unknown month name leaves the index past the last month
		int monthCode = monthNames.length;
		for (int i = 0; i < monthNames.length; i++) {
			if (monthNames[i].equals(month)) {
				monthCode = i;
				break;
			}
		}
		// Example: "March" matches at i=2, so the result is year/03; "October" matches at i=9,
		// giving year/10 with no padding; an unknown name gives year/13.
		return year + "/" + ((monthCode < 9) ? "0" : "") + (monthCode + 1);
	}

	public ArrayList<String> getMonthList(String month, String year) {
		Log.d("monthSize", "getMonthList");
		ArrayList<String> monthyearlist = new ArrayList<String>();
		// Here month is a 0-based index; for example "10" with year Y yields November/Y,
		// December/Y, then wraps to January/Y+1 and continues through October/Y+1, twelve entries
		// in all.
		int monthVal = Integer.parseInt(month);
		for (int i = 0; i < 12; i++, monthVal++) {
			if (monthVal == 12) {
				monthVal = 0;
				year = String.valueOf(Integer.parseInt(year) + 1);
			}
			monthyearlist.add(monthNames[monthVal] + "/" + year);
		}
		Log.d("monthSize", "list size=" + monthyearlist.size());
		return monthyearlist;
	}

	public int getMonth() {
		return month;
	}

	/**
	 * Unlike getMonthList, month here is 1-based, so "3" gives March/year.
	 */
	public String getMonthYearName(String month, String year) {

		Log.d("monthCode", "monthCode=" + month + "monthName="
				+ monthNames[Integer.parseInt(month) - 1]);
		return monthNames[Integer.parseInt(month) - 1] + "/"+  year;
	}

	public int getYear() {
		return year;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setYear(int year) {
		this.year = year;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Log.d("ymd", "onCreateDialog");
		return getDialogs();

	}

	@SuppressLint({ "WrongConstant", "Override" })
	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
		setDate();
		Log.d("dateChange", "onDateSet");
		if (dateChange != null)
			dateChange.dateChangeCallback();
	}

	public String setDate() {
		String txtDay = "", txtMonth = "";

		// Example: day 5, month index 8 and year Y give "05-09-Y", while month index 9 gives "10"
		// without a pad.
		if (day <= 9) {
			txtDay = "0" + day;
		} else {
			txtDay = "" + day;
		}

		if (month < 9) {
			txtMonth = "0" + (month + 1);
		} else {
			txtMonth = "" + (month + 1);
		}
		Log.d("date", "month=" + txtMonth + "day=" + txtDay);
		return txtDay + "-" + txtMonth + "-" + year;
	}

	public String getProperDateInFormate(String date) {
		// Splits on "-" and rejoins the first three parts, so "05-09-Y" comes back unchanged;
		// extra parts are dropped, and fewer than three throw ArrayIndexOutOfBoundsException.
		String[] dates = date.split("-");

		String txtDay = "", txtMonth = "";
		txtDay = "" + dates[0];
		txtMonth = "" + dates[1];
		return txtDay + "-" + txtMonth + "-" + dates[2];
	}

	public String getTodayDate() {
		cal = Calendar.getInstance();
		// This overwrites the fields, so it also sets the date the dialog opens on.
		day = cal.get(Calendar.DAY_OF_MONTH);

		month = cal.get(Calendar.MONTH);
		year = cal.get(Calendar.YEAR);
		Log.d("ymd", "year=" + year + "month=" + month + "day=" + day);

		return setDate();

	}

	public long setMinDate() {
		cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH, day);
		// A negative month is resolved leniently when the time is computed, so month index 1
		// becomes -2, which is November of year-1; a day past the end of the target month rolls
		// into the following month.
		cal.set(Calendar.MONTH, month - 3);
		cal.set(Calendar.YEAR, year);
		return cal.getTimeInMillis();
	}

	public void setMaxDate(Context context) {
		// Fixed to one second before the moment this is called, not when the dialog opens, so
		// today stays selectable.
		maxDate = System.currentTimeMillis() - 1000;
	}

	public void setOnDateChangeListener(DateChangeCallbackInterface dateChange) {
		this.dateChange = dateChange;
	}

	public int monthDiffrance(int year, int month) {
		Calendar cal = Calendar.getInstance();
		int currentYear = cal.get(Calendar.YEAR);
		int currentMonth = cal.get(Calendar.MONTH);
		int currentDay = cal.get(Calendar.DAY_OF_MONTH);
		Log.d("week12", "current Dateyear=" + currentYear + " month="
				+ currentMonth + " day=" + currentDay);

		// Example: with the current month at index 1 of year Y+1, input (Y, 10) gives 12 + (1 -
		// 10) = 3; a future month gives a negative result.
		int monthdiff = ((currentYear - year) * 12) + (currentMonth - month);
		Log.d("week10", "meetDay= meet diff=" + monthdiff);
		return monthdiff;
	}

	// Counts the Mondays from the given date up to today.
	public int noOfMondayWeek(int year, int month, int day) {
		int maxDay = 0, count = 0, j = 0, weekDay = 0;
		cal = Calendar.getInstance();
		cal.set(year, month, day);
		Log.d("week12", "DAY_OF_MONTH" + cal.get(Calendar.DAY_OF_MONTH));
		Log.d("week12", "DAY_OF_MONTH" + cal.get(Calendar.DAY_OF_MONTH));
		Log.d("week11",
				"DAY_OF_WEEK_IN_MONTH"
						+ cal.getActualMaximum(Calendar.DAY_OF_WEEK_IN_MONTH));
		Log.d("week12",
				"Max DAY_OF_MONTH="
						+ cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		Log.d("week12", "Max DAY_OF_WEEK=" + cal.get(Calendar.DAY_OF_WEEK));
		Log.d("week10", "Max DAY_OF_WEEK=" + cal.get(Calendar.MONTH));

		// Starts with the length of the start month; each pass of the loop below walks cal one day
		// at a time from day to maxDay and counts the days that are Mondays.
		maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		Calendar todayCal = Calendar.getInstance();
		int meetDay = day;
		int j2 = 0;

		int monthdiff = monthDiffrance(year, month);
		Log.d("week10", "meetDay=" + meetDay + " meet diff=" + monthdiff);
		count = 0;
		j = 0;
		while (j2 <= monthdiff) {
			// Only in the current month of the current year is the walk cut off at today's day of
			// month.
			if (month == todayCal.get(Calendar.MONTH)
					&& cal.get(Calendar.YEAR) == todayCal.get(Calendar.YEAR)) {
				maxDay = todayCal.get(Calendar.DAY_OF_MONTH);
				Log.d("week10", "both month ==" + maxDay);
			}
			for (j = day; j <= maxDay; j++) {
				weekDay = cal.get(Calendar.DAY_OF_WEEK);
				Log.d("week11", "day" + weekDay);
				if (weekDay == Calendar.MONDAY) {

					count++;
					Log.d("week10", "count==" + count + "j=" + j);
				}
				cal.add(Calendar.DAY_OF_MONTH, 1);
				Log.d("week11", "date=" + cal.getTime());

			}
			Log.d("week10", "date=" + cal.getTime());
			// After the inner loop cal sits on the first of the next month, so the next pass
			// starts at day 1 and uses that month's length.
			month = cal.get(Calendar.MONTH);
			Log.d("week10", "meetMonth=" + month);
			maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
			day = cal.get(Calendar.DAY_OF_MONTH);

			j2++;
		}
		Log.d("week10", "final mon=" + count);

		return count;
	}

	// Counts the fortnights from the given date up to the current month.
	public int noOfFortNightly(int year, int month, int day) {
		int count = 0;
		cal = Calendar.getInstance();
		cal.set(year, month, day);

		// A start in the current month or a later one returns 0.
		if (monthDiffrance(year, month) > 0) {
			count = 0;
			// The start month counts one fortnight only when the start day is 15 or earlier; each
			// full month after it, up to but not including the current month, adds 2. Example: day
			// 10 at month index 3 with the current month at index 6 gives 1 + 2 + 2 = 5.
			if (day <= 15) {
				count++;
			}
			cal.add(Calendar.MONTH, 1);
			int monthdiff = monthDiffrance(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH));
			for (int i = 0; i < monthdiff; i++) {
				count += 2;
				cal.add(Calendar.MONTH, 1);
			}
		}

		return count;
	}
}
