/*
 * Pairs an occupation's display name with its id, both strings that the setters replace with no
 * checks.
 */
package fenrivan.com.fenrivan.model;

public class OccupationModel {

    private String occupationName;
    private String occupationId;

    /**
     * Name comes first and id second, the reverse of the getter order.
     */
    public OccupationModel(String occupationName, String occupationId) {
        this.occupationName = occupationName;
        this.occupationId = occupationId;
    }

    public String getOccupationId() {
        return occupationId;
    }

    public String getOccupationName() {
        return occupationName;
    }

    public void setOccupationId(String occupationId) {
        this.occupationId = occupationId;
    }

    public void setOccupationName(String occupationName) {
        this.occupationName = occupationName;
    }
}
