package com.Soltenia.Developer.photoeditor.TrainPhotoEditor.Activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.Soltenia.Developer.photoeditor.TrainPhotoEditor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.BaseActivity;
import unnamed.SavedImage;

/**
 * Editor for the photo that Activity_Main hands over in photoBitmap. A finger dragged over the
 * picture erases it (makes it transparent); save writes a PNG into the folder that
 * Activity_MyCreation lists, then opens that screen.
 */
public class Activity_EraserImage extends BaseActivity {

    /** The brush's radius in dp. */
    static final int BRUSH_RADIUS = 24;

    public Bitmap bitmap;
    public Canvas canvas;
    public ImageView imageView;
    public Paint eraser = new Paint();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a photo there is nothing to copy, so the screen closes before setContentView.
        // Returning here also keeps copy() from being called on null.
        if (Activity_Main.photoBitmap == null) {
            Toast.makeText(this, "The photo could not be opened.", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        setContentView(R.layout.__activity_eraser);

        // A mutable copy, so the erasing does not touch the handed-over bitmap.
        bitmap = Activity_Main.photoBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // Drawing through this canvas changes bitmap in place, and that bitmap is what the
        // ImageView shows.
        canvas = new Canvas(bitmap);
        // CLEAR sets every pixel under the circle to fully transparent, whatever the paint's
        // colour. The ARGB_8888 copy above has the alpha channel this needs.
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        imageView = (ImageView) findViewById(R.id.imgEraser);
        imageView.setImageBitmap(bitmap);
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                erase(event.getX(), event.getY());
                // Returning true claims the gesture, so MOVE events keep arriving. Each event
                // clears one spot at its own position, and spots from successive events are not
                // joined.
                return true;
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });
    }

    /**
     * Clears a round spot of the picture under a point given in the view's coordinates.
     */
    public void erase(float x, float y) {
        // The image matrix maps bitmap pixels to the view's padded content, so its inverse takes a
        // touch back to bitmap pixels.
        Matrix viewToBitmap = new Matrix();
        imageView.getImageMatrix().invert(viewToBitmap);
        // The image matrix starts at the content's origin inside the padding, so the padding is
        // taken off first.
        float[] point = {x - imageView.getPaddingLeft(), y - imageView.getPaddingTop()};
        viewToBitmap.mapPoints(point);
        // The brush is 24 dp on screen, turned into bitmap pixels. For example, density 2 gives 48
        // px; with the image shown at half size, that is 96 px in the bitmap.
        float radius = viewToBitmap.mapRadius(BRUSH_RADIUS * getResources().getDisplayMetrics().density);
        canvas.drawCircle(point[0], point[1], radius, eraser);
        // The bitmap changed in place, and invalidate makes the view draw it again.
        imageView.invalidate();
    }

    /**
     * Writes the edited bitmap as <external storage>/<app_name>/Image_<millis>.png, then opens the
     * creations screen. On IOException only a toast shows and this screen stays.
     */
    public void saveImage() {
        File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        // The result is not checked; a folder that cannot be made surfaces as an IOException when
        // the stream opens.
        folder.mkdirs();
        // The millisecond timestamp gives each save its own name.
        File file = new File(folder, "Image_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            // PNG keeps the erased pixels transparent. It is lossless, so the quality 100 is
            // ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
        } catch (IOException e) {
            Toast.makeText(this, "The image could not be saved.", Toast.LENGTH_LONG).show();
            return;
        }
        // The scan puts the image into MediaStore, where Activity_MyCreation looks it up.
        MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, null, null);
        // Set before startActivity, so the URI already names this file when the next screen runs.
        SavedImage.uriString = Uri.fromFile(file).toString();
        startActivity(new Intent(this, Activity_MyCreation.class));
    }
}
