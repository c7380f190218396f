/*
 * Builds a timestamped .jpg path under a fixed folder on external storage and creates that folder
 * if it is missing, keeping the resulting File and the Context.
 */
package app.addplan;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class AvatarFile {
    public final Context context;
    public final File avatarFile;

    public AvatarFile(Context context) {
        this.context = context;
        StringBuilder pathBuilder = new StringBuilder();
        pathBuilder.append(Environment.getExternalStorageDirectory().toString());
        pathBuilder.append("/YourFolder/avator");
        // The current time in milliseconds makes the name differ between instances created at
        // different moments.
        pathBuilder.append(System.currentTimeMillis());
        pathBuilder.append(".jpg");
        File file = new File(pathBuilder.toString());
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdir();
        }
        this.avatarFile = file;
    }
}
