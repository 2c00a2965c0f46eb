/*
 * Holds a previous pass entry as four strings: a name, a contact person, a date and an Approved
 * value, each with a plain getter and setter.
 */
package fenrivan.com.fenrivan.model;

public class OldPassDetailModel {

    private String name;
    private String contactperson;
    private String date;
    private String Approved;

    /**
     * Only three fields are set here; Approved stays null until setApproved is called, so callers
     * of getApproved must allow for null.
     */
    public OldPassDetailModel(String name, String contactperson, String date) {
        this.name = name;
        this.contactperson = contactperson;
        this.date = date;
    }

    public String getApproved() {
        return Approved;
    }

    public String getContactperson() {
        return contactperson;
    }

    public String getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public void setApproved(String approved) {
        Approved = approved;
    }

    public void setContactperson(String contactperson) {
        this.contactperson = contactperson;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setName(String name) {
        this.name = name;
    }
}
