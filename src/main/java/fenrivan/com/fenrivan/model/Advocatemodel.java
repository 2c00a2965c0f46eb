/*
 * Plain holder for a court name, court id and bar council number, all set by the constructor, with
 * middle and last name fields filled only through setters.
 */
package fenrivan.com.fenrivan.model;

public class Advocatemodel {

    /**
     * LASTNAME and MIDNAME have no initializer, so they stay null until set, unlike CourtModel
     * where they default to empty strings.
     */
    private String mCourtName, mCourtId, BARCOUNCILNO, LASTNAME, MIDNAME;

    public Advocatemodel(String mCourtName, String mCourtId, String barCouncilNo) {
        this.mCourtName = mCourtName;
        this.mCourtId = mCourtId;
        this.BARCOUNCILNO = barCouncilNo;
    }

    public String getBARCOUNCILNO() {
        return BARCOUNCILNO;
    }

    public String getLASTNAME() {
        return LASTNAME;
    }

    public String getMIDNAME() {
        return MIDNAME;
    }

    public String getmCourtId() {
        return mCourtId;
    }

    public String getmCourtName() {
        return mCourtName;
    }

    public void setBARCOUNCILNO(String BARCOUNCILNO) {
        this.BARCOUNCILNO = BARCOUNCILNO;
    }

    public void setLASTNAME(String LASTNAME) {
        this.LASTNAME = LASTNAME;
    }

    public void setMIDNAME(String MIDNAME) {
        this.MIDNAME = MIDNAME;
    }

    public void setmCourtId(String mCourtId) {
        this.mCourtId = mCourtId;
    }

    public void setmCourtName(String mCourtName) {
        this.mCourtName = mCourtName;
    }
}
