/*
 * Keeps only the source's file name, so /x/y/clip.mp4 maps to the storage root plus
 * /VideoCroppre/clip.mp4. The folder is not created here.
 */
package paths;

import android.os.Environment;

import java.io.File;

/**
 * Where a cropped video goes: the VideoCroppre folder of the external storage, under the name
 * of the video it was cut from.
 */
public class PathUtils {

    public static String getOutputPath(String path) {
        return Environment.getExternalStorageDirectory() + "/VideoCroppre/" + new File(path).getName();
    }
}
