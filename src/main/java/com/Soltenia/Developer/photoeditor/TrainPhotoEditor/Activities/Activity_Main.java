/*
 * Home screen from which the user picks a gallery photo, takes a camera photo, opens saved
 * creations or rates the app, with native and interstitial ads around it. Each button stores an
 * action code in pendingAction and calls checkPermissionsAndProceed. That method either asks for
 * storage-read and camera permission or runs executePendingAction at once, and after a grant
 * onRequestPermissionsResult runs the same stored action. Camera and gallery results come back in
 * onActivityResult and both pass through tempFile, which onCreate must set first. The decoded
 * image goes into the static photoBitmap just before Activity_EraserImage starts.
 */
package com.Soltenia.Developer.photoeditor.TrainPhotoEditor.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.Soltenia.Developer.photoeditor.TrainPhotoEditor.R;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import lal.adhish.gifprogressbar.GifView;

import unnamed.AdDialogRunnable;
import unnamed.BaseActivity;
import unnamed.MainInterstitialListener;
import unnamed.MainNativeAdListener;
import unnamed.UriDefaults;

public class Activity_Main
        extends BaseActivity {

    /**
     * These are request codes for startActivityForResult and requestPermissions. They are not the
     * action codes in pendingAction, where 1 means the camera and 3 means the creations screen.
     */
    static final int REQUEST_CAMERA = 3;
    static final int REQUEST_GALLERY = 2;
    static final int REQUEST_PERMISSIONS = 1;

    /**
     * Static hand-off of the image to edit, set in onActivityResult just before
     * Activity_EraserImage starts; no intent extra carries it. decodeFile returns null for an
     * unreadable file, and that null is what gets handed on.
     */
    public static Bitmap photoBitmap = null;

    /**
     * Holds the ad-wait dialog built in showAdDialog, so it stays reachable after that method
     * returns.
     */
    public AlertDialog dialog;

    public InterstitialAd interstitialAd;
    public LinearLayout bottomBar;
    public LinearLayout nativeAdLayout, bannerAdLayout;
    public NativeAd nativeAd;

    /**
     * One scratch file shared by both sources: the camera writes into it through the URI from
     * launchCamera, and a gallery pick is copied into it. Both results are then decoded from it,
     * so each new photo overwrites the last one.
     */
    public File tempFile;
    public Uri tempUri;

    /**
     * ------------------------------- SYSTEM METHODS -------------------------------
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CAMERA:
                // Only RESULT_OK is handled. A cancelled capture leaves tempFile and photoBitmap
                // unchanged and stays on this screen.
                if (resultCode == Activity.RESULT_OK) {
                    // Retrieve Captured Image from File
                    photoBitmap = BitmapFactory.decodeFile(tempFile.getPath());
                    // The camera wrote the picture into tempFile through EXTRA_OUTPUT, so the
                    // result intent's data is never read here.
                    startActivity(new Intent(this, Activity_EraserImage.class));
                    overridePendingTransition(R.anim.anim_slide_in_up, R.anim.anim_slide_out_up);
                }
                break;
            case REQUEST_GALLERY:
                // The picked content URI need not map to a readable path, so its stream is copied
                // into tempFile and decoded from there, as on the camera path.
                if (resultCode == Activity.RESULT_OK) {
                    // A failure while opening, copying or decoding is told in a toast, and the
                    // editor is not opened.
                    try {
                        // Store Copy of Image to File
                        try (InputStream inputStream = getContentResolver().openInputStream(data.getData());
                             FileOutputStream fileOutputStream = new FileOutputStream(tempFile)) {
                            // try-with-resources closes both streams even when copyStream throws,
                            // and the exception then reaches the outer catch.
                            copyStream(inputStream, fileOutputStream);
                        }
                        // Retrieve Selected Image from File
                        photoBitmap = BitmapFactory.decodeFile(tempFile.getPath());
                        startActivity(new Intent(this, Activity_EraserImage.class));
                        overridePendingTransition(R.anim.anim_slide_in_up, R.anim.anim_slide_out_up);
                    } catch (Exception e) {
                        Toast.makeText(this, "The image could not be opened.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Passing FLAG_FULLSCREEN as both value and mask changes only that bit.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.__activity_main);

        bottomBar = (LinearLayout) findViewById(R.id.bottom);

        // The native ad is loaded, and the bottom bar shown, only when a network is up at creation
        // time. Without one, nativeAd stays null.
        if (isNetworkAvailable()) {
            loadNativeAd();
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.GONE);
        }


        // The interstitial is created even without a network; executePendingAction checks
        // isAdLoaded before using it.
        loadInterstitialAd();

        // tempFile sits at the root of external storage when it is mounted, otherwise in the app's
        // private files directory. launchCamera tests the same storage state to pick its output
        // URI.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            tempFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        else
            tempFile = new File(getFilesDir(), "temp_photo.jpg");

        findViewById(R.id.gallary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 2 serves as both the action code and the gallery request code.
                pendingAction = REQUEST_GALLERY;
                Activity_Main.this.checkPermissionsAndProceed();
            }
        });
        findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action 1 maps to launchCamera in executePendingAction; it is not
                // REQUEST_PERMISSIONS here.
                pendingAction = 1;
                Activity_Main.this.checkPermissionsAndProceed();
            }
        });
        findViewById(R.id.creation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action 3 opens the creations screen. It also passes the permission check, and
                // may first show the ad-wait dialog.
                pendingAction = 3;
                Activity_Main.this.checkPermissionsAndProceed();
            }
        });

        findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMarketPage();
            }
        });
    }

    @Override
    public void onDestroy() {
        // The ads are released before super.onDestroy. The interstitial is null only if onCreate
        // never reached loadInterstitialAd, the native ad when no network was found.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * --------------------------- RUNTIME PERMISSIONS ---------------------------
     */

    public int pendingAction = 0;

    @Override
    public void onRequestPermissionsResult(int requestCode,  String permissions[], int[] grantResults) {
        switch (requestCode) {
            // grantResults follows the order of the array passed in requestPermissions: storage
            // read first, camera second; storage write, which newer Android never grants, is not
            // checked. On denial, only a toast appears and pendingAction is kept for
            // the next tap.
            case REQUEST_PERMISSIONS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(Activity_Main.this, "Permission Granted.", Toast.LENGTH_SHORT).show();
                    executePendingAction();
                } else {
                    Toast.makeText(Activity_Main.this, "Permission Denied.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * Permissions are checked only on API levels above 21; at 21 and below the action runs at
     * once. When a request is needed, the action runs later from onRequestPermissionsResult, and
     * only if both permissions were granted.
     */
    public final void checkPermissionsAndProceed() {
        if (Build.VERSION.SDK_INT > 21)
            if (!hasStoragePermissions())
                requestPermissions();
            else
                executePendingAction();
        else
            executePendingAction();
    }

    /**
     * True only when both storage read and camera are granted. Storage write is requested in
     * requestPermissions but is not checked here.
     */
    public final boolean hasStoragePermissions() {
        int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int result2 = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        return result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED;
    }

    public final void requestPermissions() {
        // The answer is handled by onRequestPermissionsResult under REQUEST_PERMISSIONS.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS);
    }

    /**
     * ------------------------------- INTENTS METHODS -------------------------------
     */

    public final void openMarketPage() {
        // startActivity throws ActivityNotFoundException when no installed app handles the market:
        // scheme, which a toast tells.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "No market app is installed in device.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * ------------------------------- FACEBOOK ADS SETUP -------------------------------
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives false, and a network still connecting counts as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public final void loadInterstitialAd() {
        // Uses the application context and the placement id from string resources; the listener
        // gets this activity.
        interstitialAd = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.interstitial_fb));
        interstitialAd.setAdListener(new MainInterstitialListener(this));
        interstitialAd.loadAd();
    }

    public final void loadNativeAd() {
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.native_ad_container);

        // Kept in a field so onDestroy can release it.
        nativeAd = new NativeAd(this, getResources().getString(R.string.native_fb));
        nativeAd.setAdListener(new MainNativeAdListener(this));
        nativeAd.loadAd();

    }

    /**
     * ------------------------------ INTENT ACTION --------------------------------
     */

    public final void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        try {
            Uri outputUri;
            // The output URI comes from FileProvider only while external storage is mounted.
            // Otherwise UriDefaults.DEFAULT_URI is passed.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                // The authority is the package name plus a fixed suffix, and it must match a
                // FileProvider declared in the manifest. If it doesn't, getUriForFile throws
                // IllegalArgumentException, which the catch below does not handle.
                tempUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".my.package.name.provider", tempFile);
                outputUri = tempUri;
            } else
                outputUri = UriDefaults.DEFAULT_URI;
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            intent.putExtra("return-data", true);
            // If no camera app exists, the empty catch swallows the failure and the tap has no
            // effect.
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException ex) {}
    }

    public final void pickImage() {
        // The user chooses any image, and the chosen URI returns to onActivityResult under
        // REQUEST_GALLERY.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * ------------------------------ HELPER METHODS --------------------------------
     */
    public static void copyStream(InputStream src, OutputStream dst) throws IOException {
        // Copies 1 KB at a time until read returns -1, and closes neither stream, which is left to
        // the caller. For example, a 2500-byte image takes writes of 1024, 1024 and 452 bytes.
        byte[] buf = new byte[1024];
        int n;
        while ((n = src.read(buf)) != -1) {
            dst.write(buf, 0, n);
        }
    }

    /**
     * Builds a dialog with a transparent window that plays the ad GIF. It can't be dismissed by
     * back or outside taps, so it stays until code dismisses it; executePendingAction pairs it
     * with a delayed AdDialogRunnable.
     */
    public void showAdDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.__dialog_ad, null);
        builder.setView(dialogView);
        builder.setCancelable(false);
        GifView gifView = (GifView) dialogView.findViewById(R.id.gifView);
        gifView.setImageResource(R.mipmap.ad);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        dialog.show();
    }

    public final void executePendingAction() {
        // Acts on the code from the last tap. The initial value 0 matches no case and does
        // nothing.
        switch (pendingAction) {
            case 1:
                launchCamera();
                break;
            case REQUEST_GALLERY:
                pickImage();
                break;
            case 3:
                // Only an interstitial that is loaded and not invalidated shows the wait dialog.
                // In every other case the creations screen opens at once.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    if (interstitialAd.isAdInvalidated()) {
                        startActivity(new Intent(getApplicationContext(), Activity_MyCreation.class));
                    } else {
                        showAdDialog();
                        // Handler() binds to the calling thread's looper, the main thread here,
                        // since this runs from a click or permission callback. The runnable fires
                        // 3000 ms later.
                        new Handler().postDelayed(new AdDialogRunnable(this), 3000);
                    }
                } else
                    startActivity(new Intent(getApplicationContext(), Activity_MyCreation.class));
                break;
        }
    }
}
