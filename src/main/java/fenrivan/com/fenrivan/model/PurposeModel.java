/*
 * Pairs a purpose name with its id as two strings; the constructor takes the name first, and the
 * setters replace either value without checks.
 */
package fenrivan.com.fenrivan.model;

public class PurposeModel {

    private String purposeName;
    private String purposeId;

    public PurposeModel(String purposeName, String purposeId) {
        this.purposeName = purposeName;
        this.purposeId = purposeId;
    }

    public String getPurposeId() {
        return purposeId;
    }

    public String getPurposeName() {
        return purposeName;
    }

    public void setPurposeId(String purposeId) {
        this.purposeId = purposeId;
    }

    public void setPurposeName(String purposeName) {
        this.purposeName = purposeName;
    }
}
