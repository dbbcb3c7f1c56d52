/*
 * Holds one image path as a settable string, null until set.
 */
package classes;

public class DataModel {
    private String imagePath;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
