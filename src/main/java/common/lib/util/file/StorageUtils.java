/*
 * Reads the total and available byte counts of the primary external storage through StatFs,
 * returned as a Pair's first and second values.
 */
package common.lib.util.file;

import android.os.Environment;
import android.os.StatFs;
import android.util.Pair;

public class StorageUtils {

    /**
     * Total and available bytes of external storage.
     */
    public static Pair<Long, Long> getStorageSpace() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        return new Pair<>(statFs.getTotalBytes(), statFs.getAvailableBytes());
    }
}
