/*
 * Holds one visitor pass entry: visitor name, address, VisRN, sex, visit date, purpose description
 * and approval value. All seven are set together by the constructor and each can be replaced by
 * its setter.
 */
package fenrivan.com.fenrivan.model;

public class EmployeePassModel {
    /**
     * The fields keep their capitalized, underscored names, and the getters and setters mirror
     * them, so getVis_Name reads Vis_Name.
     */
    private String Vis_Name, Vis_Address, VisRN, Vis_Sex, Vis_Date, Purp_Desc, Approved;

    /**
     * Seven String parameters in the order name, address, VisRN, sex, date, purpose, approval; a
     * swapped pair compiles without error.
     */
    public EmployeePassModel(String visname, String visAddress, String visRN, String visSex, String visDate, String purpDesc, String approved) {
        Vis_Name = visname;
        Vis_Address = visAddress;
        VisRN = visRN;
        Vis_Sex = visSex;
        Vis_Date = visDate;
        Purp_Desc = purpDesc;
        Approved = approved;


    }


    public String getApproved() {
        return Approved;
    }

    public String getPurp_Desc() {
        return Purp_Desc;
    }

    public String getVisRN() {
        return VisRN;
    }

    public String getVis_Address() {
        return Vis_Address;
    }

    public String getVis_Date() {
        return Vis_Date;
    }

    public String getVis_Name() {
        return Vis_Name;
    }

    public String getVis_Sex() {
        return Vis_Sex;
    }


    public void setApproved(String approved) {
        Approved = approved;
    }

    public void setPurp_Desc(String purp_Desc) {
        Purp_Desc = purp_Desc;
    }

    public void setVisRN(String visRN) {
        VisRN = visRN;
    }

    public void setVis_Address(String vis_Address) {
        Vis_Address = vis_Address;
    }

    public void setVis_Date(String vis_Date) {
        Vis_Date = vis_Date;
    }

    public void setVis_Name(String visname) {
        Vis_Name = visname;
    }

    public void setVis_Sex(String vis_Sex) {
        Vis_Sex = vis_Sex;
    }
}
