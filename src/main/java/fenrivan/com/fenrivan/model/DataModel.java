/*
 * Pairs an int icon with a name in public, mutable fields.
 */
package fenrivan.com.fenrivan.model;

public class DataModel {
    public int icon;
    public String name;

    public DataModel(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }
}
