package classes;

/**
 * {left, top, right, bottom} in pixels of the 600x600 frame images: the photo's place, the
 * frame's transparent middle. Row i serves frameImages[i] and bgimages[i].
 */
public class FrameDimension {
    public static int[][] SingleFrame = {
            {60, 60, 60, 60},
            {90, 90, 90, 90},
            {60, 60, 60, 150}
    };
}
