/*
 * Wraps a DatePickerDialog and adds date helpers for the caller. The chosen day, month and year
 * live in three shared fields that getTodayDate, onDateSet and the setDate formatters read and
 * write. The dialog opens on those fields, so calling getTodayDate before showing it starts the
 * picker on today; otherwise all three are still 0. When the user confirms, onDateSet stores the
 * pick and notifies the listener registered through setOnDateChangeListener. Month-name helpers
 * convert between "MMM/yyyy" labels and "yyyy/MM" codes using the monthNames table.
 */
package fenrivan.com.fenrivan;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.DatePicker;

import java.util.ArrayList;
import java.util.Calendar;

public class DatePickerFragment2 extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Month is 0-based, as Calendar uses it; day is the day of the month.
     */
    private int day=0;
    private int month=0;
    private int year=0;
    private Calendar cal;
    private DateChangeCallbackInterface dateChange;
    private String minMeetingDate;
    private String maxMeetingDate;
    /**
     * Zero means no upper bound; only setMaxDate sets it.
     */
    private long maxDate;

    public Dialog getDialogs() {

        // The dialog opens on the stored fields, is floored at the current moment, and is capped
        // at maxDate only after setMaxDate has run.
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);

        dialog.getDatePicker().setMinDate(getTodayInMillis());
        if (maxDate != 0) dialog.getDatePicker().setMaxDate(maxDate);


        return dialog;
    }
    /**
     * Index 0 to 11 matches Calendar.MONTH, which every lookup here relies on.
     */
    String[] monthNames = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
    public String getCurrentMonthwithYear(){
        cal = Calendar.getInstance();
        int calmonth=cal.get(Calendar.MONTH);
        int calyear=cal.get(Calendar.YEAR);
        return monthNames[calmonth]+"/"+calyear;
    }

    public void setOnDateChangeListener(DateChangeCallbackInterface dateChange){
        this.dateChange=dateChange;
    }

    /**
     * Finds monthName by exact, case-sensitive match and returns "year/MM" with a 1-based,
     * zero-padded month, so ("MAR", y) gives "y/03". A name that is not in the table leaves
     * counter at 12 and yields month "13".
     */
    public String getMonthCode(String monthName,String year){
        Log.d("monthCode","monthName="+monthName+"year="+year);
        int counter=monthNames.length;
        for (int i=0;i<monthNames.length;i++){
            if(monthNames[i].equals(monthName)){
                counter=i;
                break;
            }
        }
        String monthNo=counter<9?"0"+(counter+1):""+(counter+1);
        return year+"/"+monthNo;
    }

    /**
     * monthCode is 1-based, so "03" parses to 3 and picks index 2, which is MAR. A code outside
     * 1..12, or one that is not a number, throws.
     */
    public String getMonthYearName(String monthCode,String year){
        Log.d("monthCode","monthCode="+monthCode+"monthName="+monthNames[Integer.parseInt(monthCode)-1]);
        return monthNames[Integer.parseInt(monthCode)-1]+"/"+year;
    }


    /**
     * Moves the current date to the Monday of its week and returns that week's number within the
     * month. Week boundaries follow the default locale's first day of the week.
     */
    public int getCurrentWeekNoOfThisMonth(){
        cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_WEEK,Calendar.MONDAY);
        Log.d("week","week="+cal.get(Calendar.DAY_OF_WEEK_IN_MONTH));
        Log.d("week","week="+cal.get(Calendar.WEEK_OF_MONTH));
        return cal.get(Calendar.WEEK_OF_MONTH);
    }

    /**
     * Builds twelve consecutive "MMM/yyyy" labels and uses month directly as the 0-based start
     * index. For month "11" and year y, DEC/y comes first; the counter then reaches 12, wraps to 0
     * and bumps the year, so JAN/y+1 through NOV/y+1 follow. A month of "12" wraps before the
     * first entry, and values above 12 index past the table and throw.
     */
    public ArrayList<String> getMonthList(String month,String year){
        Log.d("monthSize","getMonthList");
        ArrayList<String> monthList=new ArrayList<>();
        int currentMonth=Integer.parseInt(month);
        String currentYear=year;
        for(int i=0;i<12;i++){
            if(currentMonth==12){
                currentMonth=0;
                int currentYearint=Integer.parseInt(currentYear);
                currentYearint+=1;
                currentYear=String.valueOf(currentYearint);

            }
            String monthwithYear= monthNames[currentMonth]+"/"+currentYear;
            monthList.add(monthwithYear);
            currentMonth=currentMonth+1;
        }
        Log.d("monthSize","list size="+monthList.size());
        return monthList;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.d("ymd","onCreateDialog");
        return getDialogs();
    }

    @Override
    public void onDateSet(DatePicker datePicker, int yyyy, int mm, int dd) {
        year = yyyy;
        month = mm;
        day = dd;
        setDate();
        Log.d("dateChange","onDateSet");
        // Throws a NullPointerException if setOnDateChangeListener was never called.
        dateChange.dateChangeCallback();
    }

    //sets the selection to today and returns it as yyyy-MM-dd
    public String getTodayDate() {
        cal = Calendar.getInstance();
        day = cal.get(Calendar.DAY_OF_MONTH);
        month = cal.get(Calendar.MONTH);
        year = cal.get(Calendar.YEAR);
        Log.d("ymd","year="+year+"month="+month+"day="+day);
        return setDate();
    }

    /**
     * Formats the stored fields as yyyy-MM-dd. Month 0 and day 5 give "-01-05" after the year, and
     * month 9 becomes "10" with no padding.
     */
    public String setDate() {

        // Month is 0 based, just add 1
        String mm = (month < 9) ? "0" + (month + 1) : "" + (month + 1);
        String dd = (day <= 9) ? "0" + day : "" + day;
        Log.d("date","month="+mm+"day="+dd);
        return year + "-" + mm + "-" + dd;
    }

    /**
     * Uses the same padding as setDate, but orders the parts day, month, year.
     */
    public String setDateDDMMYY() {

        // Month is 0 based, just add 1
        String mm = (month < 9) ? "0" + (month + 1) : "" + (month + 1);
        String dd = (day <= 9) ? "0" + day : "" + day;
        Log.d("date","month="+mm+"day="+dd);
        return dd + "-" + mm + "-" + year;
    }

    //today's date in millis, used as the earliest selectable date
    public long getTodayInMillis(){
        cal = Calendar.getInstance();
        Log.d("datePickercl","maxMeetingDate="+maxMeetingDate);

        cal=Calendar.getInstance();

        int dayOfMonth= cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);



        cal.set(Calendar.DAY_OF_MONTH,dayOfMonth);
        cal.set(Calendar.MONTH,month);
        cal.set(Calendar.YEAR,year);
        return cal.getTimeInMillis();
    }

    public void setMinDateValues(String minMeetingDate) {
        Log.d("setMinDate","setMinDate method="+this.minMeetingDate);
        this.minMeetingDate = minMeetingDate;
    }

    public void setMaxDateValues(String maxMeetingDate) {
        this.maxMeetingDate = maxMeetingDate;
    }

    /**
     * Returns a fixed calendar day in millis. Only the date fields are set, so the time of day is
     * whatever the clock shows when this is called.
     */
    public long setMinDate() {

        try {
            cal = Calendar.getInstance();
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.MONTH, Calendar.OCTOBER);
            cal.set(Calendar.YEAR, 2017);
        }catch (Exception e){
            e.printStackTrace();
        }
        return cal.getTimeInMillis();
    }
    //the latest selectable date, applied when the dialog is built
    public void setMaxDate(Context context) {
        maxDate = System.currentTimeMillis() -
                1000;
    }

    /**
     * Reverses the order of three dash-separated parts, so "yyyy-MM-dd" becomes "dd-MM-yyyy".
     * Input with fewer than three parts throws.
     */
    public String getProperDateInFormate(String date){
        String[] splits=date.split("-");
        return splits[2]+"-"+splits[1]+"-"+splits[0];
    }
}
