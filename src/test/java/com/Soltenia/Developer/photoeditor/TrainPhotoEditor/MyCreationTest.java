/*
 * Robolectric tests of the creations screen over two PNGs written to the app folder before each
 * test. They cover the album grid and its empty state, opening an image full size and backing out,
 * two-finger zoom, sharing by the scanned URI, missing share apps, both delete dialogs and the
 * online-only banner. The helpers launch the screen, open a cell and answer the delete dialog, and
 * each one idles the main looper so posted work finishes before the asserts.
 */
package com.Soltenia.Developer.photoeditor.TrainPhotoEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.Soltenia.Developer.photoeditor.TrainPhotoEditor.Activities.Activity_MyCreation;
import com.facebook.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import unnamed.ShareScanListener;

@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {
    /**
     * Recreated before every test: a.png holds red and b.png blue, and they appear in the list in
     * that order.
     */
    File folder, first, second;

    @Before
    public void saveTwoImages() throws Exception {
        // Installed before the files are written and before any screen is built, so the screen's
        // lookup can find them.
        TestMediaStore.install();
        folder = new File(Environment.getExternalStorageDirectory(), "Train Photo Editor");
        first = TestMediaStore.writeImage(new File(folder, "a.png"), Color.RED);
        second = TestMediaStore.writeImage(new File(folder, "b.png"), Color.BLUE);
    }

    static Activity_MyCreation launch() {
        Activity_MyCreation creation = Robolectric.buildActivity(Activity_MyCreation.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return creation;
    }

    static void open(Activity_MyCreation creation, int position) {
        // The cell must already be laid out, because findViewHolderForAdapterPosition returns null
        // for an unbound position.
        creation.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void answerDelete(Activity_MyCreation creation, int button) {
        // The same button asks about the open image or about all images, depending on which view
        // is showing.
        creation.findViewById(R.id.layDelete).performClick();
        // The latest dialog is the one this click just opened; button is one of the
        // DialogInterface BUTTON_ constants.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds one event with a pointer for each x, ids counting up from 0, all at y 150, with meta
     * state 0 and precision 1.
     */
    static MotionEvent fingers(int action, float... xs) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xs[i];
            at[i].y = 150;
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, xs.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void albumListsSavedImagesInTwoColumns() {
        Activity_MyCreation creation = launch();
        assertEquals(Arrays.asList(first.getPath(), second.getPath()), creation.imagePathArrayList);
        // Both cells are laid out, and the two-span GridLayoutManager places them side by side.
        assertEquals(2, creation.recyclerView.getChildCount());
        assertEquals(2, ((GridLayoutManager) creation.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals(View.GONE, creation.emptyText.getVisibility());
        assertEquals(View.VISIBLE, creation.deleteButton.getVisibility());
    }

    @Test
    public void emptyAlbumSaysSoAndHidesDelete() {
        first.delete();
        second.delete();
        Activity_MyCreation creation = launch();
        assertEquals(View.VISIBLE, creation.emptyText.getVisibility());
        // With no images, delete is expected to be INVISIBLE, not GONE, while the empty message is
        // VISIBLE.
        assertEquals(View.INVISIBLE, creation.deleteButton.getVisibility());
    }

    @Test
    public void tappedImageOpensFullSizeAndBackReturnsThenLeaves() {
        Activity_MyCreation creation = launch();
        open(creation, 1);
        assertEquals(View.VISIBLE, creation.bottomBar.getVisibility());
        assertEquals("b.png", creation.titleText.getText().toString());
        assertNotNull(creation.fullImageView.getDrawable());

        // The first back returns to the album without finishing; only a back from the album
        // finishes the screen.
        creation.findViewById(R.id.layBack).performClick();
        assertEquals(View.GONE, creation.bottomBar.getVisibility());
        assertFalse(creation.isFinishing());
        creation.findViewById(R.id.layBack).performClick();
        assertTrue(creation.isFinishing());
    }

    @Test
    public void twoFingersZoomTheOpenImage() {
        Activity_MyCreation creation = launch();
        open(creation, 0);
        float[] fitted = new float[9], zoomed = new float[9];
        creation.fullImageView.getImageMatrix().getValues(fitted);

        // Two fingers go down at x 100 and 200, a span of 100; the moves widen it to 200, then
        // 300.
        creation.fullImageView.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200));
        creation.fullImageView.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 50, 250));
        creation.fullImageView.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 0, 300));
        creation.fullImageView.getImageMatrix().getValues(zoomed);
        // The expected 1.5 is 300/200. The gesture is taken to start on the first move, so only
        // the second move scales, about the focus at x 150.
        assertEquals(fitted[Matrix.MSCALE_X] * 1.5f, zoomed[Matrix.MSCALE_X], 0.01f);
    }

    @Test
    public void shareSendsOpenImageByScannedUriWithShareText() {
        Activity_MyCreation creation = launch();
        open(creation, 0);
        Uri scanned = Uri.parse("content://media/external/images/media/1");
        // Called directly, as the media scan would call it on completion, so shareUri holds the
        // scanned content URI.
        new ShareScanListener(creation).onScanCompleted(first.getPath(), scanned);

        creation.findViewById(R.id.sharebtn).performClick();
        // The share is wrapped in a chooser; the inner intent carries the scanned URI and the
        // fixed share text.
        Intent chooser = shadowOf(creation).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(scanned, share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Created by :- Train Photo Editor\nhttp://play.google.com/store/apps/details?id=com.Soltenia.Developer.photoeditor.TrainPhotoEditor",
                share.getStringExtra(Intent.EXTRA_TEXT));

        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        instagram.applicationInfo = new ApplicationInfo();
        // Installing a package with that name makes the targeted share resolvable, so the intent
        // is started with that package set.
        shadowOf(creation.getPackageManager()).installPackage(instagram);
        creation.findViewById(R.id.instagram_btn).performClick();
        share = shadowOf(creation).getNextStartedActivity();
        assertEquals("com.instagram.android", share.getPackage());
        assertEquals(scanned, share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareAddressWithoutPathColumnStandsForItsOwnPath() {
        Uri provided = Uri.parse("content://" + MainTest.AUTHORITY + "/files/a.png");
        // The provider's URI has no path column to read, so getPathFromUri returns the URI's own
        // path.
        assertEquals(provided.getPath(), launch().getPathFromUri(provided));
    }

    @Test
    public void shareToMissingAppsTellsSo() {
        // With activity checking on, none of the three apps resolves, so each button shows a toast
        // and nothing is started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity_MyCreation creation = launch();
        open(creation, 0);
        creation.findViewById(R.id.instagram_btn).performClick();
        assertEquals("Instagram is not installed in device.", ShadowToast.getTextOfLatestToast());
        creation.findViewById(R.id.whatsapp_btn).performClick();
        assertEquals("WhatsApp is not installed in device.", ShadowToast.getTextOfLatestToast());
        creation.findViewById(R.id.fb_btn).performClick();
        assertEquals("Facebook is not installed in device.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(creation).getNextStartedActivity());
    }

    @Test
    public void deleteOpenImageAsksAndDeletesOnlyIt() {
        Activity_MyCreation creation = launch();
        open(creation, 1);
        // The negative answer keeps the file and stays in the full-size view.
        answerDelete(creation, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(second.exists());
        assertEquals(View.VISIBLE, creation.bottomBar.getVisibility());

        // The positive answer deletes only b.png and drops it from the list and the grid. It then
        // returns to the album, and delete stays visible for the one image left.
        answerDelete(creation, AlertDialog.BUTTON_POSITIVE);
        assertFalse(second.exists());
        assertTrue(first.exists());
        assertEquals(Arrays.asList(first.getPath()), creation.imagePathArrayList);
        assertEquals(1, creation.adapter.getItemCount());
        assertEquals(View.GONE, creation.bottomBar.getVisibility());
        assertEquals(View.VISIBLE, creation.deleteButton.getVisibility());
    }

    @Test
    public void deleteInAlbumDeletesEveryImage() {
        Activity_MyCreation creation = launch();
        // In the album view, the positive answer removes every file, empties the grid and shows
        // the empty state.
        answerDelete(creation, AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, folder.list().length);
        assertEquals(0, creation.adapter.getItemCount());
        assertEquals(View.VISIBLE, creation.emptyText.getVisibility());
        assertEquals(View.INVISIBLE, creation.deleteButton.getVisibility());
    }

    @Test
    public void bannerShowsOnlyOnline() {
        Activity_MyCreation online = launch();
        assertEquals(View.VISIBLE, online.bannerBottomLayout.getVisibility());
        // Online, an AdView is added as the container's first child; offline, the banner layout is
        // GONE and no AdView is created.
        assertTrue(((LinearLayout) online.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);

        MainTest.goOffline();
        Activity_MyCreation offline = launch();
        assertEquals(View.GONE, offline.bannerBottomLayout.getVisibility());
        assertNull(offline.bannerAdView);
    }
}
