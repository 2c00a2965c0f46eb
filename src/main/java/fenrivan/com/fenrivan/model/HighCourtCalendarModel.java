/*
 * Pairs a calendar's display name with its link string, both set by the constructor and
 * replaceable by setters.
 */
package fenrivan.com.fenrivan.model;

public class HighCourtCalendarModel {

    private String calendarName;
    private String calendarLink;

    /**
     * The link is stored exactly as given, with no check of its form.
     */
    public HighCourtCalendarModel(String calendarName, String calendarLink) {
        this.calendarName = calendarName;
        this.calendarLink = calendarLink;
    }


    public String getCalendarLink() {
        return calendarLink;
    }

    public String getCalendarName() {
        return calendarName;
    }

    public void setCalendarLink(String calendarLink) {
        this.calendarLink = calendarLink;
    }

    public void setCalendarName(String calendarName) {
        this.calendarName = calendarName;
    }
}
