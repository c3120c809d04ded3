package unnamed;

import com.Soltenia.Developer.photoeditor.TrainPhotoEditor.Activities.Activity_Main;

/**
 * Runs 3 s after the ad dialog shows: closes it and shows the interstitial.
 */
public class AdDialogRunnable implements Runnable {
    private final Activity_Main main;

    public AdDialogRunnable(Activity_Main main) {
        this.main = main;
    }

    @Override
    public void run() {
        // The dialog is closed before the interstitial opens over the screen.
        main.dialog.dismiss();
        main.interstitialAd.show();
    }
}
