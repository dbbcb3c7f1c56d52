/*
 * Holds an index, an array position and a package string as a plain mutable record; set_ assigns
 * the first two together and leaves the package string untouched.
 */
package classes;

public class Ads_Data_Model {
    private int index;
    private int array_position;
    private String package_uri;

    /**
     * A fresh instance keeps package_uri null until setPackage_uri is called.
     */
    public void set_(int index, int array_position) {
        this.index = index;
        this.array_position = array_position;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getArray_position() {
        return array_position;
    }

    public void setArray_position(int array_position) {
        this.array_position = array_position;
    }
    public String getPackage_uri() {
        return package_uri;
    }

    public void setPackage_uri(String package_uri) {
        this.package_uri = package_uri;
    }
}
