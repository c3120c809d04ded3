/*
 * Forwards a tap to shareGeneric(), which MyCreationTest shows opens a chooser for the open
 * image's scanned URI plus the share text.
 */
package unnamed;

import android.view.View;

import com.Soltenia.Developer.photoeditor.TrainPhotoEditor.Activities.Activity_MyCreation;

public class ShareClickListener implements View.OnClickListener {
    private final Activity_MyCreation creation;

    public ShareClickListener(Activity_MyCreation creation) {
        this.creation = creation;
    }

    @Override
    public void onClick(View v) {
        creation.shareGeneric();
    }
}
