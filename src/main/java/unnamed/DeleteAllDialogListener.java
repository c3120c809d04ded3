/*
 * Answers the delete-all question on the creations screen. Only the positive button acts: it calls
 * deleteAllImages(), which MyCreationTest shows empties both the folder and the grid.
 */
package unnamed;

import android.content.DialogInterface;

import com.Soltenia.Developer.photoeditor.TrainPhotoEditor.Activities.Activity_MyCreation;

/**
 * "Yes" deletes every saved image; "No" only closes the dialog.
 */
public class DeleteAllDialogListener implements DialogInterface.OnClickListener {
    private final Activity_MyCreation creation;

    public DeleteAllDialogListener(Activity_MyCreation creation) {
        this.creation = creation;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE)
            creation.deleteAllImages();
    }
}
