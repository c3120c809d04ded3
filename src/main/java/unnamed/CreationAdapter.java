/*
 * Fills the saved-images grid from the path list it is given. Each cell is an ImageView built in
 * code and loaded from its file's URI, and a tap on it calls Activity_MyCreation.showImage with
 * that URI, the file name, the position and the path. The activity passed in must be an
 * Activity_MyCreation, because the tap casts it.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.Soltenia.Developer.photoeditor.TrainPhotoEditor.Activities.Activity_MyCreation;

import java.io.File;
import java.util.ArrayList;

/**
 * The saved images' grid: one cell an image path; a tap opens that image full size.
 */
public class CreationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    /**
     * The list is held by reference, not copied, so edits the screen makes to the same list appear
     * after refresh().
     */
    private final ArrayList<String> imagePaths;

    public CreationAdapter(Activity activity, ArrayList<String> imagePaths) {
        this.activity = activity;
        this.imagePaths = imagePaths;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(activity);
        // Cells are 160 dp tall whatever the column width is; at density 2 that is 320 px.
        int height = (int) (160 * activity.getResources().getDisplayMetrics().density);
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The subclass is empty and anonymous because RecyclerView.ViewHolder is abstract and the
        // cell needs no extra fields.
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final String path = imagePaths.get(position);
        final File file = new File(path);
        final Uri uri = Uri.fromFile(file);
        ((ImageView) holder.itemView).setImageURI(uri);
        // The listener is set on every bind, so a recycled cell opens the image it now shows, not
        // the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity_MyCreation) activity).showImage(uri, file.getName(), position, path);
            }
        });
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    /**
     * Rebinds every cell; the delete path calls this after removing an entry, since no item-level
     * change is reported.
     */
    public void refresh() {
        notifyDataSetChanged();
    }
}
