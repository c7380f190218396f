/*
 * Exposes a single int constant, 0; loading the class also reads the external storage directory
 * path.
 */
package app.helpers;

import android.os.Environment;

import java.io.File;

public final class StorageConstants {
    
    public static final int defaultValue = 0;

    static {
        Environment.getExternalStorageDirectory().getAbsolutePath();
        char separatorChar = File.separatorChar;
    }
}
