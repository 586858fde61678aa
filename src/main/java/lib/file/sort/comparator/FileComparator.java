package lib.file.sort.comparator;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by lastModified: type 1 puts the newest first, any other type the oldest.
 */
public class FileComparator implements Comparator<File> {
    private final int type;

    public FileComparator(int type) {
        this.type = type;
    }

    @Override
    public int compare(File f1, File f2) {
        if (type == 1) {
            return Long.compare(f2.lastModified(), f1.lastModified());
        }
        return Long.compare(f1.lastModified(), f2.lastModified());
    }
}
