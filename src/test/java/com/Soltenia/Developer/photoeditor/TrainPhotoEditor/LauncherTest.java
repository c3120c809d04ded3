/*
 * Finds the launch activity through the package manager instead of naming it, then builds it with
 * Robolectric. It checks that all four home buttons are shown, with their labels in order.
 */
package com.Soltenia.Developer.photoeditor.TrainPhotoEditor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher does, from the manifest, and prints what its home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherOpensHomeScreenWithItsControls() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class name is loaded reflectively; asSubclass throws if the launcher is not an
        // Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();

        String shown = "";
        for (int id : new int[]{R.id.gallary, R.id.camera, R.id.creation, R.id.rate}) {
            Button button = home.findViewById(id);
            // isShown also requires every ancestor to be visible, so a hidden container would drop
            // its buttons from the string.
            if (button.isShown())
                shown += "[" + button.getText() + "] ";
        }
        System.out.println(launcher.getSimpleName() + " shows: " + shown);
        // Every shown label adds a trailing space, so the expected string ends with one.
        assertEquals("[Gallery] [Camera] [My Creations] [Rate] ", shown);
    }
}
