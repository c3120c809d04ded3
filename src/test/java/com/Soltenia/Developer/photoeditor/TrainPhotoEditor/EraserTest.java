/*
 * Robolectric tests of the eraser screen. A null photo closes it with a message, and touches clear
 * only the spots under the finger in the editor's copy. Save writes a PNG, scans it, records its
 * URI and opens the creations screen, which then lists the file. Activity_Main.photoBitmap is set
 * before each activity is built, because onCreate reads it there.
 */
package com.Soltenia.Developer.photoeditor.TrainPhotoEditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.Soltenia.Developer.photoeditor.TrainPhotoEditor.Activities.Activity_EraserImage;
import com.Soltenia.Developer.photoeditor.TrainPhotoEditor.Activities.Activity_Main;
import com.Soltenia.Developer.photoeditor.TrainPhotoEditor.Activities.Activity_MyCreation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import unnamed.SavedImage;

@RunWith(RobolectricTestRunner.class)
public class EraserTest {

    /**
     * Gives the editor a 200×200 all-red photo, so erased pixels read as TRANSPARENT and untouched
     * ones as RED.
     */
    static Activity_EraserImage openEditorWithRedPhoto() {
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        Activity_Main.photoBitmap = photo;
        // setup() runs create, start and resume, so the view and its listeners exist on return.
        return Robolectric.buildActivity(Activity_EraserImage.class).setup().get();
    }

    /** Touches the picture at a point of the bitmap, given as fractions of its size. */
    static void touch(Activity_EraserImage editor, int action, float fx, float fy) {
        // Fractions 0.25, 0.5 and 0.75 land on bitmap pixels 50, 100 and 150 of the 200-pixel
        // side.
        float[] point = {fx * editor.bitmap.getWidth(), fy * editor.bitmap.getHeight()};
        // The image matrix maps bitmap coordinates to view coordinates, the inverse of what
        // erase() applies. View padding is taken as zero here, since erase() subtracts it.
        editor.imageView.getImageMatrix().mapPoints(point);
        long now = SystemClock.uptimeMillis();
        // Each call sends one event, so a DOWN followed by a MOVE gives two separate brush stamps,
        // not a stroke between them.
        editor.imageView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, point[0], point[1], 0));
    }

    @Test
    public void undecodablePhotoIsToldAndEditorCloses() {
        // A null photo is what the editor receives when Activity_Main could not decode the image.
        Activity_Main.photoBitmap = null;
        Activity_EraserImage editor = Robolectric.buildActivity(Activity_EraserImage.class).setup().get();
        assertEquals("The photo could not be opened.", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void dragErasesOnlyThePictureUnderTheFinger() {
        Activity_EraserImage editor = openEditorWithRedPhoto();
        // The view shows the editor's mutable copy, which is the bitmap the erasing draws on.
        assertEquals(editor.bitmap, ((BitmapDrawable) editor.imageView.getDrawable()).getBitmap());
        touch(editor, MotionEvent.ACTION_DOWN, 0.25f, 0.5f);
        touch(editor, MotionEvent.ACTION_MOVE, 0.75f, 0.5f);

        // Pixels (50,100) and (150,100) lie under the two stamps. Pixel (100,10) is far from both.
        // The handed-over photo stays red because only the copy was erased.
        assertEquals(Color.TRANSPARENT, editor.bitmap.getPixel(50, 100));
        assertEquals(Color.TRANSPARENT, editor.bitmap.getPixel(150, 100));
        assertEquals(Color.RED, editor.bitmap.getPixel(100, 10));
        assertEquals(Color.RED, Activity_Main.photoBitmap.getPixel(50, 100));
    }

    @Test
    public void savedPictureIsScannedAndAppearsInCreations() {
        Activity_EraserImage editor = openEditorWithRedPhoto();
        touch(editor, MotionEvent.ACTION_DOWN, 0.5f, 0.5f);
        // One click writes the file, scans it and starts the next screen.
        editor.findViewById(R.id.save).performClick();

        // The folder name must equal the app's app_name string.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Train Photo Editor").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        // The centre was erased before saving, and corner (0,0) lies outside the brush radius, so
        // the PNG keeps both the hole and the red.
        assertEquals(Color.TRANSPARENT, png.getPixel(100, 100));
        assertEquals(Color.RED, png.getPixel(0, 0));
        // Exactly the saved file, and nothing else, was handed to the media scanner.
        assertArrayEquals(new String[]{saved[0].getPath()}, ShadowMediaScannerConnection.getSavedPaths().toArray());
        assertEquals(Uri.fromFile(saved[0]).toString(), SavedImage.uriString);

        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(Activity_MyCreation.class.getName(), next.getComponent().getClassName());
        // Installed before the creations screen is built, so that screen's lookup can see the
        // saved file.
        TestMediaStore.install();
        // Built from the intent the editor started, the same way a user would arrive there.
        Activity_MyCreation creations = Robolectric.buildActivity(Activity_MyCreation.class, next).setup().get();
        assertEquals(1, creations.adapter.getItemCount());
        assertEquals(saved[0].getPath(), creations.imagePathArrayList.get(0));
    }
}
