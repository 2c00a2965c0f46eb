/*
 * Serializable record of one case search result; ShowAddCasesAdapter reads it for its rows and
 * hands it back whole to openCaseStatusDetails on a tap. The constructor fills serial number, case
 * number, party, next hearing and court name. REG_NO, REG_YR, CTYPE, L_STATUS and type stay null,
 * and advocateAddedCase stays false, until their setters run.
 */
package fenrivan.com.fenrivan.model;

import java.io.Serializable;

public class CaseStatusResultModel implements Serializable {

    public String getCaseNo() {
        return caseNo;
    }

    public void setCaseNo(String caseNo) {
        this.caseNo = caseNo;
    }

    public String getParty() {
        return party;
    }

    public void setParty(String party) {
        this.party = party;
    }

    /**
     * ShowAddCasesAdapter expects a dash-separated value with at least three parts and shows a
     * blank otherwise.
     */
    public String getNextHearing() {
        return nextHearing;
    }

    public void setNextHearing(String nextHearing) {
        this.nextHearing = nextHearing;
    }

    public String getCourtNAme() {
        return courtNAme;
    }

    public void setCourtNAme(String courtNAme) {
        this.courtNAme = courtNAme;
    }

    public String getREG_NO() {
        return REG_NO;
    }

    public void setREG_NO(String REG_NO) {
        this.REG_NO = REG_NO;
    }

    public String getREG_YR() {
        return REG_YR;
    }

    public void setREG_YR(String REG_YR) {
        this.REG_YR = REG_YR;
    }

    public String getCTYPE() {
        return CTYPE;
    }

    public void setCTYPE(String CTYPE) {
        this.CTYPE = CTYPE;
    }

    /**
     * ShowAddCasesAdapter treats "D", in either case, as disposed and calls equalsIgnoreCase on
     * this value, so it must be set before the model is bound.
     */
    public String getL_STATUS() {
        return L_STATUS;
    }

    public void setL_STATUS(String l_STATUS) {
        L_STATUS = l_STATUS;
    }

    private String sNo, caseNo, party, nextHearing, courtNAme, REG_NO, REG_YR, CTYPE, L_STATUS;


    /**
     * Defaults to false; only setAdvocateAddedCase changes it.
     */
    private boolean advocateAddedCase;
    private String type;

    public boolean isAdvocateAddedCase() {
        return advocateAddedCase;
    }

    public void setAdvocateAddedCase(boolean advocateAddedCase) {
        this.advocateAddedCase = advocateAddedCase;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getsNo() {
        return sNo;
    }

    public void setsNo(String sNo) {
        this.sNo = sNo;
    }

    public CaseStatusResultModel(String sNo, String caseNo, String party, String nextHearing, String courtNAme) {
        this.sNo = sNo;
        this.caseNo = caseNo;
        this.party = party;
        this.nextHearing = nextHearing;
        this.courtNAme = courtNAme;
    }
}
