/*
 * Pairs a court name with its id, along with middle and last name fields that default to empty
 * strings and change only through setters.
 */
package fenrivan.com.fenrivan.model;

public class CourtModel {

    /**
     * The empty-string defaults mean the name getters return null only if a setter stores null.
     */
    private String mCourtName, mCourtId, MIDNAME = "", LASTNAME = "";

    public CourtModel(String mCourtName, String mCourtId) {
        this.mCourtName = mCourtName;
        this.mCourtId = mCourtId;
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
