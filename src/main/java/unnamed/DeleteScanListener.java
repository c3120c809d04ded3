package unnamed;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.Soltenia.Developer.photoeditor.TrainPhotoEditor.Activities.Activity_MyCreation;

/**
 * The scan after a delete only makes MediaStore drop the file; the grid is already updated.
 */
public class DeleteScanListener implements MediaScannerConnection.OnScanCompletedListener {

    public DeleteScanListener(Activity_MyCreation creation) {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
