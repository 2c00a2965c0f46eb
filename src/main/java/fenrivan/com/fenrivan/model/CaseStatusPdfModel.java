/*
 * Holds a cause list id, date, title and file value for one listed document, all four set by the
 * constructor and each replaceable by its setter.
 */
package fenrivan.com.fenrivan.model;

public class CaseStatusPdfModel {
    private String causeListId, date, title, file;

    /**
     * All four parameters are Strings, so swapping two compiles but stores values in the wrong
     * fields.
     */
    public CaseStatusPdfModel(String causeListId, String date, String title, String file) {
        this.causeListId = causeListId;
        this.date = date;
        this.title = title;
        this.file = file;
    }

    public String getCauseListId() {
        return causeListId;
    }

    public void setCauseListId(String causeListId) {
        this.causeListId = causeListId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
