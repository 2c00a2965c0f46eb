/*
 * Holds a case type's display name and id, set once by the constructor and only read afterwards.
 */
package fenrivan.com.fenrivan.model;

public class CaseTypeModel {
    private String caseName;
    private String caseId;

    public CaseTypeModel(String caseName, String caseId) {
        this.caseName = caseName;
        this.caseId = caseId;
    }

    public String getCaseName() {
        return caseName;
    }

    public String getCaseId() {
        return caseId;
    }
}
