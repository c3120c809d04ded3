package unnamed;

import com.Soltenia.Developer.photoeditor.TrainPhotoEditor.Activities.Activity_MyCreation;
import com.facebook.ads.AdListener;

/**
 * The banner's listener; the blank banner tells it nothing.
 */
public class CreationBannerListener implements AdListener {

    public CreationBannerListener(Activity_MyCreation creation) {
    }
}
