package files;

import android.content.Context;

import java.io.File;

/**
 * Files for pictures taken or picked for sending.
 */
public class ImageFiles {

    /**
     * The camera capture file. The name is fixed, so every call returns the same path; callers
     * rely on that to recognise the camera's result.
     */
    public static File createImageFile(Context context) {
        // Each capture overwrites the last one. If there is no external cache directory, the path
        // is the bare file name.
        return new File(context.getExternalCacheDir(), "image.jpg");
    }
}
