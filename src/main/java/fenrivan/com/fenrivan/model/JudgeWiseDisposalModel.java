/*
 * Holds one disposal entry of serial number, case number and date of disposal, all as Strings, so
 * no date parsing or number checks happen here.
 */
package fenrivan.com.fenrivan.model;

public class JudgeWiseDisposalModel {
    private String srNo, caseNumber, dateOfDisposal;

    /**
     * Arguments go serial number, case number, disposal date, matching the field order.
     */
    public JudgeWiseDisposalModel(String srNo, String caseNumber, String dateOfDisposal) {
        this.srNo = srNo;
        this.caseNumber = caseNumber;
        this.dateOfDisposal = dateOfDisposal;
    }

    public String getCaseNumber() {
        return caseNumber;
    }

    public String getDateOfDisposal() {
        return dateOfDisposal;
    }

    public String getSrNo() {
        return srNo;
    }

    public void setCaseNumber(String caseNumber) {
        this.caseNumber = caseNumber;
    }

    public void setDateOfDisposal(String dateOfDisposal) {
        this.dateOfDisposal = dateOfDisposal;
    }

    public void setSrNo(String srNo) {
        this.srNo = srNo;
    }
}
