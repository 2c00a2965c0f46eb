/*
 * Holds one case-status row. The constructor supplies the case number, petition number, petitioner
 * name and subject, while CTYPE and ADV_NAME are filled only by setters.
 */
package fenrivan.com.fenrivan.model;

public class CaseStatusModel {
    private String caseno;

    public String getCaseno() {
        return caseno;
    }

    public void setCaseno(String caseno) {
        this.caseno = caseno;
    }

    public String getPetitionno() {
        return petitionno;
    }

    public void setPetitionno(String petitionno) {
        this.petitionno = petitionno;
    }

    public String getPetionername() {
        return petionername;
    }

    public void setPetionername(String petionername) {
        this.petionername = petionername;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getCTYPE() {
        return CTYPE;
    }

    public void setCTYPE(String CTYPE) {
        this.CTYPE = CTYPE;
    }

    public String getADV_NAME() {
        return ADV_NAME;
    }

    public void setADV_NAME(String ADV_NAME) {
        this.ADV_NAME = ADV_NAME;
    }

    /**
     * CTYPE and ADV_NAME start null because the constructor does not set them.
     */
    private String petitionno, petionername, subject, CTYPE, ADV_NAME;


    /**
     * The pettionno parameter is stored in petitionno; arguments are taken in the order case
     * number, petition number, petitioner name, subject.
     */
    public CaseStatusModel(String caseno, String pettionno, String petionername, String subject) {
        this.caseno = caseno;
        this.petitionno = pettionno;
        this.petionername = petionername;
        this.subject = subject;
    }
}
