/*
 * Pairs a gender display name with an id, both given to the constructor.
 */
package fenrivan.com.fenrivan.model;

public class GenderModel {
    private String genderName ,id;

    /**
     * The name comes before the id in the argument list.
     */
    public GenderModel(String genderName,String id) {
        this.genderName = genderName;
        this.id=id;
    }

    public String getGenderName() {
        return genderName;
    }

    public String getId() {
        return id;
    }

    public void setGenderName(String genderName) {
        this.genderName = genderName;
    }

    public void setId(String id) {
        this.id = id;
    }
}
