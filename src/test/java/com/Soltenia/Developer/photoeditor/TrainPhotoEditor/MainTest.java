/*
 * Robolectric tests of the home screen's four actions. Gallery and camera go through runtime
 * permissions and hand the decoded image to the editor through Activity_Main.photoBitmap. The
 * creations button passes through an ad dialog and the interstitial, unless none is loaded. Rate
 * opens the market page or shows a toast, and the native ad bar depends on having a network.
 * Helpers launch the screen with or without permissions, cut the network and read the next started
 * activity.
 */
package com.Soltenia.Developer.photoeditor.TrainPhotoEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import com.Soltenia.Developer.photoeditor.TrainPhotoEditor.Activities.Activity_EraserImage;
import com.Soltenia.Developer.photoeditor.TrainPhotoEditor.Activities.Activity_Main;
import com.Soltenia.Developer.photoeditor.TrainPhotoEditor.Activities.Activity_MyCreation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.Map;

import unnamed.UriDefaults;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * Must equal the provider authority declared in the manifest, because
     * FileProvider.getUriForFile looks the provider up by this name.
     */
    static final String AUTHORITY = "com.Soltenia.Developer.photoeditor.TrainPhotoEditor.my.package.name.provider";
    static final int GRANTED = PackageManager.PERMISSION_GRANTED;

    /**
     * Runs before each test. The cache field is private, so it is read by reflection, and its name
     * must match the FileProvider in use.
     */
    @Before
    public void forgetFileProviderRoots() {
        // FileProvider keeps the roots it read in a static map, but each test has new folders.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /**
     * Grants only storage read and the camera, leaving storage write ungranted; launch(false)
     * grants nothing.
     */
    static Activity_Main launch(boolean permitted) {
        if (permitted)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        return Robolectric.buildActivity(Activity_Main.class).setup().get();
    }

    /**
     * A null active network is what the screens treat as offline; the change lasts for the rest of
     * the test.
     */
    static void goOffline() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Pops the next started intent. It throws when nothing was started, so call it only where a
     * start is expected.
     */
    static String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void galleryAsksPermissionThenPickedImageOpensEditor() throws Exception {
        Activity_Main main = launch(false);
        main.findViewById(R.id.gallary).performClick();
        // Robolectric records a permission request as an intent started for a result, with the
        // requested names as an extra.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        // As on newer Android: storage read and the camera are granted, storage write is not.
        String[] asked = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // Each requested name is answered on its own, so the test holds whatever set of
        // permissions Activity_Main asks for.
        int[] answers = new int[asked.length];
        for (int i = 0; i < asked.length; i++)
            answers[i] = asked[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) ? PackageManager.PERMISSION_DENIED : GRANTED;
        // Hands the answers to the handler with request code 1, as the system would.
        main.onRequestPermissionsResult(1, asked, answers);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // The registered stream lets the content resolver open this MediaStore-style URI as the
        // blue PNG.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        File image = TestMediaStore.writeImage(new File(main.getCacheDir(), "picked.png"), Color.BLUE);
        shadowOf(main.getContentResolver()).registerInputStream(picked, new FileInputStream(image));
        // The result carries the picked URI as its data, as a gallery pick would.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(Activity_EraserImage.class.getName(), nextStarted(main));
        assertEquals(Color.BLUE, Activity_Main.photoBitmap.getPixel(0, 0));
    }

    @Test
    public void deniedPermissionOpensNothing() {
        Activity_Main main = launch(false);
        main.findViewById(R.id.gallary).performClick();
        // Consumes the permission request, so the final null check sees only new launches.
        shadowOf(main).getNextStartedActivityForResult();
        // The names are left null; the first answer is denied, and that must be enough to get the
        // toast.
        main.onRequestPermissionsResult(1, new String[2], new int[]{PackageManager.PERMISSION_DENIED, GRANTED});
        assertEquals("Permission Denied.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void cameraShotOnMountedStorageOpensEditor() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity_Main main = launch(true);
        main.findViewById(R.id.camera).performClick();
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // With storage mounted, the camera writes temp_photo.jpg at the root of external storage,
        // shared with the camera through the provider.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg"), main.tempFile);
        assertEquals(FileProvider.getUriForFile(main, AUTHORITY, main.tempFile), capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // The green image is written to tempFile directly, as the camera would, so the result
        // carries no data intent.
        TestMediaStore.writeImage(main.tempFile, Color.GREEN);
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(Activity_EraserImage.class.getName(), nextStarted(main));
        assertEquals(Color.GREEN, Activity_Main.photoBitmap.getPixel(0, 0));
    }

    @Test
    public void cameraWithoutStorageWritesToDefaultUriOfTempFile() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Activity_Main main = launch(true);
        main.findViewById(R.id.camera).performClick();
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        // Without mounted storage, the output is DEFAULT_URI, and the provider maps tempFile to
        // that same URI.
        assertEquals(UriDefaults.DEFAULT_URI, capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        assertEquals(UriDefaults.DEFAULT_URI, FileProvider.getUriForFile(main, AUTHORITY, main.tempFile));
    }

    @Test
    public void creationsShowAdDialogThenInterstitialThenScreen() {
        Activity_Main main = launch(true);
        main.findViewById(R.id.creation).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Nothing is started while the ad dialog is showing.
        assertNull(shadowOf(main).getNextStartedActivity());

        // After 3 s of looper time, AdDialogRunnable has run: the dialog is gone and the creations
        // screen has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(dialog.isShowing());
        assertEquals(Activity_MyCreation.class.getName(), nextStarted(main));
    }

    @Test
    public void creationsWithoutInterstitialOpenDirectly() {
        Activity_Main main = launch(true);
        // Destroying the interstitial leaves no ad to show, so the click skips the dialog and
        // starts the screen at once.
        main.interstitialAd.destroy();
        main.findViewById(R.id.creation).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Activity_MyCreation.class.getName(), nextStarted(main));
    }

    @Test
    public void rateOpensMarketPageOrTellsThereIsNone() {
        Activity_Main main = launch(false);
        main.findViewById(R.id.rate).performClick();
        assertEquals(Uri.parse("market://details?id=com.Soltenia.Developer.photoeditor.TrainPhotoEditor"),
                shadowOf(main).getNextStartedActivity().getData());
        // With activity checking on, an intent that no app resolves throws, and the screen answers
        // with the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(R.id.rate).performClick();
        assertEquals("No market app is installed in device.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nativeAdBarShowsOnlyOnline() {
        Activity_Main online = launch(false);
        // Online, the bar is visible and a native ad exists; offline, the bar is GONE and no ad is
        // created.
        assertEquals(View.VISIBLE, online.bottomBar.getVisibility());
        assertTrue(online.nativeAd != null);
        goOffline();
        Activity_Main offline = launch(false);
        assertEquals(View.GONE, offline.bottomBar.getVisibility());
        assertNull(offline.nativeAd);
    }
}
