package classes;

/**
 * A frame thumbnail of FireFrameGrid, by its resource URI.
 */
public class Image {
    private String small;

    public void setSmall(String small) {
        this.small = small;
    }
}
