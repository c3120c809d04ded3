package unnamed;

import com.Soltenia.Developer.photoeditor.TrainPhotoEditor.Activities.Activity_Main;
import com.facebook.ads.AdListener;

/**
 * The native ad's listener; the blank ad tells it nothing.
 */
public class MainNativeAdListener implements AdListener {

    public MainNativeAdListener(Activity_Main main) {
    }
}
