/*
 * Holds one hearing entry of serial number, case title and hearing date, all Strings set by the
 * constructor.
 */
package fenrivan.com.fenrivan.model;

public class NextDateOFHearingModel {
    private String sNo, caseTitle, hearingDate;

    /**
     * The hearing date is stored as the given text; any formatting is left to the code that shows
     * it.
     */
    public NextDateOFHearingModel(String sNo, String caseTitle, String hearingDate) {
        this.sNo = sNo;
        this.caseTitle = caseTitle;
        this.hearingDate = hearingDate;
    }

    public String getCaseTitle() {
        return caseTitle;
    }

    public String getHearingDate() {
        return hearingDate;
    }

    public String getsNo() {
        return sNo;
    }

    public void setCaseTitle(String caseTitle) {
        this.caseTitle = caseTitle;
    }

    public void setHearingDate(String hearingDate) {
        this.hearingDate = hearingDate;
    }

    public void setsNo(String sNo) {
        this.sNo = sNo;
    }
}
