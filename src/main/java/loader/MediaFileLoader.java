/*
 * Lists the image files of one folder, chosen by name, and sorts them by modification time.
 */
package loader;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the saved pictures of a folder.
 */
public class MediaFileLoader {
    public MediaFileLoader(Context context) {
    }

    /**
     * The PNG and JPEG files in the folder, newest first; empty when the folder does not exist.
     */
    public List<File> loadFiles(File dir) {
        List<File> files = new ArrayList<>();
        // The case-insensitive pattern needs at least one character before the dot: photo.PNG and
        // a.jpeg match, while .png and photo.gif do not. listFiles returns null for a missing or
        // unreadable folder.
        File[] found = dir == null ? null : dir.listFiles((d, name) -> name.matches("(?i).+\\.(png|jpe?g)"));
        if (found != null) {
            files.addAll(Arrays.asList(found));
            files.sort(Comparator.comparingLong(File::lastModified).reversed());
        }
        return files;
    }
}
