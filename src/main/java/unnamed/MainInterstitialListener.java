/*
 * Ends the detour through the home screen's interstitial. It overrides only
 * onInterstitialDismissed, which starts Activity_MyCreation, so that screen opens after the ad is
 * closed and not before.
 */
package unnamed;

import android.content.Intent;

import com.Soltenia.Developer.photoeditor.TrainPhotoEditor.Activities.Activity_Main;
import com.Soltenia.Developer.photoeditor.TrainPhotoEditor.Activities.Activity_MyCreation;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * The interstitial interrupts the "my creations" action: once it closes, that screen opens.
 */
public class MainInterstitialListener implements InterstitialAdListener {
    private final Activity_Main main;

    public MainInterstitialListener(Activity_Main main) {
        this.main = main;
    }

    @Override
    public void onInterstitialDismissed(InterstitialAd ad) {
        // The main activity is both the context and the starter, so the creations screen opens on
        // top of the home screen.
        main.startActivity(new Intent(main, Activity_MyCreation.class));
    }
}
