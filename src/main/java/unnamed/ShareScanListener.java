package unnamed;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.Soltenia.Developer.photoeditor.TrainPhotoEditor.Activities.Activity_MyCreation;

/**
 * Once the image to share is scanned, it is shared by its content URI, which other apps can open.
 */
public class ShareScanListener implements MediaScannerConnection.OnScanCompletedListener {
    private final Activity_MyCreation creation;

    public ShareScanListener(Activity_MyCreation creation) {
        this.creation = creation;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // The URI is stored before buildShareText runs. When a scan fails, the scanner passes a
        // null uri and it is stored as is.
        creation.shareUri = uri;
        creation.buildShareText();
    }
}
