/*
 * Shows the app's saved images in a two-column grid, opens one full-screen, shares it to a chosen
 * app or a chooser, and deletes one image or all of them. Image paths come from a MediaStore query
 * on the bucket named after the app and feed CreationAdapter. showImage sets the full-view state
 * in selectedUri, selectedPosition, selectedPath and shareUri. Which mode is showing is read back
 * from the UI: the album title means grid mode, and a visible bottom bar means one image is open.
 * onCreate must call initViews before setdataandoperations and setClickListeners, since both use
 * the views and the list it creates.
 */
package com.Soltenia.Developer.photoeditor.TrainPhotoEditor.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Soltenia.Developer.photoeditor.TrainPhotoEditor.MultiTouch.TH_TouchImageView;
import com.Soltenia.Developer.photoeditor.TrainPhotoEditor.R;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;
import java.util.ArrayList;

import unnamed.BackClickListener;
import unnamed.BaseActivity;
import unnamed.CreationAdapter;
import unnamed.CreationBannerListener;
import unnamed.DeleteAllDialogListener;
import unnamed.DeleteClickListener;
import unnamed.DeleteImageDialogListener;
import unnamed.DeleteScanListener;
import unnamed.FacebookClickListener;
import unnamed.InstagramClickListener;
import unnamed.SavedImage;
import unnamed.ShareClickListener;
import unnamed.ShareScanListener;
import unnamed.WhatsappClickListener;

public class Activity_MyCreation extends BaseActivity {

    /**
     * The same object as this, set in onCreate and used as the context by all helpers.
     */
    public Activity activity;

    public CreationAdapter adapter;
    public RecyclerView recyclerView;
    public ArrayList<String> imagePathArrayList;

    public RelativeLayout bottomBar;
    public LinearLayout backButton, deleteButton;
    public TextView emptyText, titleText;

    /**
     * Zoomable full-screen view that showImage fills.
     */
    public TH_TouchImageView fullImageView;
    public LinearLayout instagramButton, whatsappButton, facebookButton, shareButton;
    public LinearLayout bannerBottomLayout;


    public Intent shareIntent;
    public Uri selectedUri;
    public int selectedPosition;
    public String selectedPath;

    // Ad References
    public AdView bannerAdView;

    /**
     * ------------------------------- SYSTEM METHODS -------------------------------
     */

    @Override
    public void onBackPressed() {
        // Detect Event when View is in my Creation Gallery
        if (titleText.getText().equals(getString(R.string.Album)))
            super.onBackPressed();
        else
            resetToAlbumView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.__activity_mycreation);
        activity = Activity_MyCreation.this;

        // The banner is loaded only when a network is up. Otherwise bannerAdView stays null, and
        // onDestroy skips it.
        bannerBottomLayout = (LinearLayout) findViewById(R.id.baannnerbottom);
        if (isNetworkAvailable()) {
            loadBannerAd();
            bannerBottomLayout.setVisibility(View.VISIBLE);
        } else {
            bannerBottomLayout.setVisibility(View.GONE);
        }
        // initViews finds the views and creates the list that the next two calls use.
        initViews();
        setdataandoperations();
        setClickListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
    }

    /**
     * ------------------------------ GALLERY INFLATER METHODS -----------------------------
     */

    public final void setdataandoperations() {
        // Fills the list before the adapter gets it, and the adapter holds that same list object.
        loadImagePaths();
        mycreation = new Activity_MyCreation();
        adapter = new CreationAdapter(activity,imagePathArrayList);

        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerView.setAdapter(adapter);

        // If there are no images, show the empty message
        if (imagePathArrayList.size() == 0)
            showEmptyMessage();
        else
            emptyText.setVisibility(View.GONE);

        // Starts in grid mode. The album title set here is what onBackPressed tests to decide
        // whether to leave the screen.
        resetToAlbumView();
        setDeleteVisibility(imagePathArrayList.size());
        titleText.setText(getString(R.string.Album));
    }

    public Activity_MyCreation mycreation;

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public final void loadBannerAd() {
        // The banner has a fixed 50 dp height and is added to its container before it loads.
        bannerAdView = new AdView(getApplicationContext(), getResources().getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);
        LinearLayout bannerAdContainer = (LinearLayout) findViewById(R.id.banner_container);
        bannerAdContainer.addView(bannerAdView);
        bannerAdView.setAdListener(new CreationBannerListener(this));
        bannerAdView.loadAd();
    }

    public void showEmptyMessage() {
        emptyText.setVisibility(View.VISIBLE);
    }

    /**
     * getApplicationInfo throws NameNotFoundException when the package is absent, and that becomes
     * false.
     */
    public final boolean isFacebookInstalled() {
        try {
            activity.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public final void shareToFacebook() {
        if (isFacebookInstalled()) {
            Intent shareingIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareingIntent.setType("image/text");
            // setPackage restricts the intent to that one app, so no chooser appears. The image
            // goes as EXTRA_STREAM and the text as EXTRA_TEXT.
            shareingIntent.setPackage("com.facebook.katana");
            shareingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
            shareingIntent.putExtra(android.content.Intent.EXTRA_STREAM,shareUri);
            activity.startActivity(shareingIntent);
        } else {
            Toast.makeText(activity, "Facebook is not installed in device.",Toast.LENGTH_LONG).show();
        }
    }

    public final boolean isInstagramInstalled() {
        try {
            activity.getPackageManager().getApplicationInfo("com.instagram.android", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public final void shareToInstagram() {
        if (isInstagramInstalled()) {
            Intent shareingIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareingIntent.setType("image/text");
            // From API 23 the receiving app gets read access to the shared content URI.
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                shareingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            shareingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
            shareingIntent.putExtra(android.content.Intent.EXTRA_STREAM,shareUri);
            shareingIntent.setPackage("com.instagram.android");
            activity.startActivity(shareingIntent);
        } else {
            Toast.makeText(activity, "Instagram is not installed in device.",Toast.LENGTH_LONG).show();
        }

    }

    public final void shareToWhatsapp() {
        // This path has no installed check. A missing app surfaces as ActivityNotFoundException.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/text");
        share.setPackage("com.whatsapp");
        share.putExtra(Intent.EXTRA_TEXT, shareText);
        share.putExtra(Intent.EXTRA_STREAM, this.shareUri);
        try {
            activity.startActivity(share);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, "WhatsApp is not installed in device.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * No package is set, so the intent goes through a chooser. The app name from initViews goes in
     * as both SMS body and subject.
     */
    public final void shareGeneric() {

        Intent share = new Intent(Intent.ACTION_SEND);
        if (this.shareSubject != null) {
            share.putExtra("sms_body", this.shareSubject);
            share.putExtra(Intent.EXTRA_SUBJECT, this.shareSubject);
        }
        share.setType("image/text");
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        share.putExtra(Intent.EXTRA_TEXT, shareText);
        share.putExtra(Intent.EXTRA_STREAM, shareUri);
        activity.startActivity(Intent.createChooser(share, "Share image by..."));
    }

    /**
     * ------------------------------ GALLERY CLICK METHODS --------------------------------
     */

    public final void setClickListeners() {
        backButton.setOnClickListener(new BackClickListener(this));
        deleteButton.setOnClickListener(new DeleteClickListener(this));
    }

    /**
     * A visible bottom bar means one image is open, so the prompt is for that image only; in grid
     * mode it covers all images.
     */
    public final void onDeleteClicked() {
        if (bottomBar.getVisibility() == View.VISIBLE)
            confirmDeleteSingle();
        else
            confirmDeleteAll();
    }

    public final void confirmDeleteAll() {
        DialogInterface.OnClickListener listener = new DeleteAllDialogListener(this);
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setMessage("Are you sure to delete all images?");
        alert.setPositiveButton("Yes", listener);
        alert.setNegativeButton("No", listener);
        alert.show();
    }

    /**
     * Deletes each entry in the folder named after the app at the external storage root, then
     * calls refreshAfterDelete per entry so the media store drops it. Subfolders are not recursed.
     * For example, three files mean three deletes, three scans and three list resets.
     */
    public void deleteAllImages() {
        String baseDir = Environment.getExternalStorageDirectory().toString() + File.separator + getResources().getString(R.string.app_name);
        File file = new File(baseDir);
        if (file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                new File(file, children[i]).delete();
                refreshAfterDelete(new File(file, children[i]));
            }
        }
    }

    public final void confirmDeleteSingle() {
        DialogInterface.OnClickListener listener = new DeleteImageDialogListener(this);
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setMessage("Are you sure to delete?");
        alert.setPositiveButton("Yes", listener);
        alert.setNegativeButton("No", listener);
        alert.show();
    }

    /**
     * ------------------------------- IMAGE GALLERY METHODS -------------------------------
     */

    public String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA};
    /**
     * Matches rows whose bucket name equals the ? argument. loadImagePaths fills it with the app
     * name, so only images in a folder of that name are listed.
     */
    public String selection = MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + " = ?";

    /**
     * Clears the list first, so a repeat call replaces the paths instead of appending. Only the
     * DATA column, the file path, is read from each row, in the cursor's default order, and a null
     * cursor leaves the list empty.
     */
    public final void loadImagePaths() {
        imagePathArrayList.clear();
        Cursor mCursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, new String[]{getResources().getString(R.string.app_name)}, null);

        if (mCursor != null) {
            mCursor.moveToFirst();

            // The loop is bounded by getCount after moveToFirst, so it visits each row once; with
            // zero rows its body never runs.
            for (int i = 0; i < mCursor.getCount(); i++) {
                imagePathArrayList.add(mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                mCursor.moveToNext();
            }
            mCursor.close();
        }
    }

    /**
     * Below API 19, a media-mounted broadcast for all of external storage triggers a rescan; from
     * 19, only the given file is scanned, reporting to DeleteScanListener.
     */
    public void refreshAfterDelete(File file) {
        if (Build.VERSION.SDK_INT < 19) {
            activity.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_MOUNTED, Uri
                    .parse("file://"
                            + Environment
                            .getExternalStorageDirectory())));
        } else {
            MediaScannerConnection.scanFile(activity,
                    new String[]{file.toString()},
                    null, new DeleteScanListener(this));
        }
        // The list is emptied and the adapter refreshed without a new query, so after any delete
        // through here the grid shows empty and the delete button hides.
        imagePathArrayList.clear();
        adapter.refresh();
        emptyText.setVisibility(View.VISIBLE);
        setDeleteVisibility(0);
    }

    /**
     * INVISIBLE keeps the button's space in the layout, unlike GONE, so the title bar does not
     * shift.
     */
    public void setDeleteVisibility(int imageListSize) {
        if (imageListSize == 0)
            deleteButton.setVisibility(View.INVISIBLE);
        else
            deleteButton.setVisibility(View.VISIBLE);
    }

    /**
     * Switches to single-image mode. The title becomes the image name, which makes onBackPressed
     * return to the grid instead of leaving. The URI becomes shareUri and is rescanned, and each
     * call sets new listeners on the four share buttons, replacing the earlier ones.
     */
    public void showImage(Uri uri, String name, int position, String path) {
        titleText.setText(name);
        bottomBar.setVisibility(View.VISIBLE);
        selectedUri = uri;
        selectedPosition = position;
        selectedPath = path;

        fullImageView.setImageURI(uri);
        shareUri = uri;
        scanShareUri();

        shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

        instagramButton.setOnClickListener(new InstagramClickListener(this));
        whatsappButton.setOnClickListener(new WhatsappClickListener(this));
        facebookButton.setOnClickListener(new FacebookClickListener(this));
        shareButton.setOnClickListener(new ShareClickListener(this));
    }

    /**
     * Only hides the bar and restores the album title. The selected fields and shareUri keep their
     * last values.
     */
    public void resetToAlbumView() {
        bottomBar.setVisibility(View.GONE);
        titleText.setText(getString(R.string.Album));
    }

    /**
     * ------------------------------- HELPER METHODS -------------------------------
     */

    // Default Share Values
    public String shareText;
    public String shareSubject;
    /**
     * Set from SavedImage.uriString in initViews, then replaced each time showImage opens an
     * image.
     */
    public Uri shareUri;

    public final void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        emptyText = (TextView) findViewById(R.id.noImage);
        bottomBar = (RelativeLayout) findViewById(R.id.layBottom);

        backButton = (LinearLayout) findViewById(R.id.layBack);
        deleteButton =(LinearLayout) findViewById(R.id.layDelete);

        titleText= (TextView) findViewById(R.id.txtTitle);
        fullImageView = (TH_TouchImageView) findViewById(R.id.imgFull);
        instagramButton = (LinearLayout) findViewById(R.id.instagram_btn);
        whatsappButton = (LinearLayout) findViewById(R.id.whatsapp_btn);
        facebookButton = (LinearLayout) findViewById(R.id.fb_btn);
        shareButton = (LinearLayout) findViewById(R.id.sharebtn);

        imagePathArrayList = new ArrayList<>();

        // Default share target before any image is opened; scanShareUri runs on it at once.
        shareUri = Uri.parse(SavedImage.uriString);
        scanShareUri();
        shareSubject = getString(R.string.app_name);

    }

    /**
     * Turns the URI into a file path and asks the media scanner to index that file, with the
     * result going to ShareScanListener.
     */
    public void scanShareUri() {
        if (shareUri != null) {
            File sharefile = new File(getPathFromUri(shareUri));
            MediaScannerConnection.scanFile(activity, new String[]{sharefile.toString()}, null, new ShareScanListener(this));
        }
    }

    public final String getPathFromUri(Uri uri) {
        String[] uriColumn = {MediaStore.Images.Media.DATA};
        // A null projection returns every column, but only DATA is read. A null cursor, an empty
        // one or one without DATA falls back to the URI's own path.
        Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }

        int idx = cursor.moveToFirst() ? cursor.getColumnIndex(uriColumn[0]) : -1;
        String filePath = idx != -1 ? cursor.getString(idx) : uri.getPath();
        cursor.close();
        return filePath;
    }

    /**
     * Puts the app name and a store link for this package on two lines in shareText, which all
     * four share methods send as EXTRA_TEXT.
     */
    public void buildShareText() {
        String appUrl = "http://play.google.com/store/apps/details?id=" + activity.getPackageName();
        shareText = "Created by :- "+activity.getResources().getString(R.string.app_name) + "\n" + appUrl;
    }
}
