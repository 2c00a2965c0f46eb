/*
 * Holds one display-board row of court number, item number, case number, cause title and status,
 * all supplied to the constructor and each replaceable by its setter.
 */
package fenrivan.com.fenrivan.model;

public class DisplayBoardModel {


    private String caseNumber, causeTitle, status, courtNumber, itemNumber;

    /**
     * Takes court number and item number first, in a different order from the field declaration;
     * all five are Strings, so a mix-up compiles silently.
     */
    public DisplayBoardModel(String courtNumber, String itemNumber, String caseNumber, String causeTitle, String status) {
        this.courtNumber = courtNumber;
        this.itemNumber = itemNumber;
        this.caseNumber = caseNumber;
        this.causeTitle = causeTitle;
        this.status = status;

    }

    public String getCaseNumber() {
        return caseNumber;
    }

    public String getCauseTitle() {
        return causeTitle;
    }


    public String getCourtNumber() {
        return courtNumber;
    }

    public String getItemNumber() {
        return itemNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setCaseNumber(String caseNumber) {
        this.caseNumber = caseNumber;
    }

    public void setCauseTitle(String causeTitle) {
        this.causeTitle = causeTitle;
    }


    public void setCourtNumber(String courtNumber) {
        this.courtNumber = courtNumber;
    }

    public void setItemNumber(String itemNumber) {
        this.itemNumber = itemNumber;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
