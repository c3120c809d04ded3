package unnamed;

import android.net.Uri;

/**
 * Must equal FileProvider.getUriForFile(tempFile); the camera test checks that the authority and
 * path agree.
 */
public final class UriDefaults {

    /**
     * The camera's output when external storage is not mounted: the file provider's URI of
     * getFilesDir()/temp_photo.jpg, which is then Activity_Main's tempFile.
     */
    public static final Uri DEFAULT_URI = Uri.parse(
            "content://com.Soltenia.Developer.photoeditor.TrainPhotoEditor.my.package.name.provider/files/temp_photo.jpg");
}
