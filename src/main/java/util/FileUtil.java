package util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class FileUtil {

    /**
     * A new empty image file in the folder at the external storage root (made if missing), named
     * by the time so names sort by age; null if it can't be made.
     */
    public static File getNewFile(Context context, String folder) {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        if (!dir.isDirectory() && !dir.mkdirs())
            return null;
        try {
            long time = System.currentTimeMillis();
            File file = new File(dir, "IMG_" + time + ".png");
            while (!file.createNewFile())
                file = new File(dir, "IMG_" + (++time) + ".png");
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The pictures saved in the folder at the external storage root, newest first.
     */
    public static ArrayList<String> getSavedImages(String folder) {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = new File(Environment.getExternalStorageDirectory(), folder).listFiles();
        if (files != null)
            for (File f : files)
                paths.add(f.getAbsolutePath());
        Collections.sort(paths, Collections.reverseOrder());
        return paths;
    }
}
