/*
 * Serializable record of one calendar entry, holding date, time, party name and the case fields
 * CTYPE, REG_YR, REG_NO and PARTY. Implementing Serializable lets an instance be put whole into an
 * Intent or Bundle.
 */
package fenrivan.com.fenrivan.model;

import java.io.Serializable;

public class CalendarReportModel implements Serializable {

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getCTYPE() {
        return CTYPE;
    }

    public void setCTYPE(String CTYPE) {
        this.CTYPE = CTYPE;
    }

    public String getREG_YR() {
        return REG_YR;
    }

    public void setREG_YR(String REG_YR) {
        this.REG_YR = REG_YR;
    }

    public String getREG_NO() {
        return REG_NO;
    }

    public void setREG_NO(String REG_NO) {
        this.REG_NO = REG_NO;
    }

    public String getPARTY() {
        return PARTY;
    }

    public void setPARTY(String PARTY) {
        this.PARTY = PARTY;
    }

    /**
     * Neither constructor sets CTYPE, REG_YR, REG_NO or PARTY, so those stay null until their
     * setters run; ReservedVCAdapter shows getPARTY() in each row.
     */
    private String date, time, partyName, CTYPE, REG_YR, REG_NO, PARTY;

    /**
     * Leaves partyName null as well as the case fields.
     */
    public CalendarReportModel(String date, String time) {
        this.date = date;
        this.time = time;
    }

    public CalendarReportModel(String date, String time, String partyName) {
        this.date = date;
        this.time = time;
        this.partyName = partyName;
    }
}
