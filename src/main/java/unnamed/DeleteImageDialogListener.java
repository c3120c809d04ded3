/*
 * On the positive answer, removes the image at selectedPath from disk, MediaStore, the path list
 * and the grid. It then shows the album again and sets the delete button and empty message from
 * the new count.
 */
package unnamed;

import android.content.DialogInterface;
import android.media.MediaScannerConnection;

import com.Soltenia.Developer.photoeditor.TrainPhotoEditor.Activities.Activity_MyCreation;

import java.io.File;

/**
 * "Yes" deletes the open image and takes it out of the grid; the others stay. "No" only closes
 * the dialog.
 */
public class DeleteImageDialogListener implements DialogInterface.OnClickListener {
    private final Activity_MyCreation creation;

    public DeleteImageDialogListener(Activity_MyCreation creation) {
        this.creation = creation;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which != DialogInterface.BUTTON_POSITIVE)
            return;
        new File(creation.selectedPath).delete();
        // Scanning a path that no longer exists makes MediaStore drop its row; the listener does
        // nothing further.
        MediaScannerConnection.scanFile(creation, new String[]{creation.selectedPath}, null, new DeleteScanListener(creation));
        // selectedPosition must be the list index of selectedPath, or a different entry would
        // leave the grid.
        creation.imagePathArrayList.remove(creation.selectedPosition);
        creation.adapter.refresh();
        creation.resetToAlbumView();
        creation.setDeleteVisibility(creation.imagePathArrayList.size());
        if (creation.imagePathArrayList.isEmpty())
            creation.showEmptyMessage();
    }
}
