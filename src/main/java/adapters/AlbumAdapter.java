/*
 * Binds each saved picture file to a list item that shows a thumbnail decoded at reduced size.
 * Tapping the thumbnail asks the hosting album screen to show the picture full size. When
 * deletable, the item also gets a delete button. The adapter reads the file list but never changes
 * it itself; after a file is deleted, the list change is left to the album screen's removeItem.
 */
package adapters;

import res.LayoutRes;
import res.ViewIds;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pellalix.jewellery.bridalmakeup.indianjewellery.jewelleryActivities.jewelleryDesignMyAlbum;

import java.io.File;
import java.util.List;

import fragments.PictureFragment;
import imaging.BitmapDecoder;

/**
 * The album's grid of saved pictures. A tap opens the picture full size; with deletable, each
 * picture has a delete button that removes its file and its item.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.PictureHolder> {
    /**
     * Requested width and height of thumbnails. BitmapDecoder keeps doubling the sample size while
     * both sides stay at least 256, so a 4000x3000 photo decodes at sample size 8, as 500x375.
     */
    private static final int THUMBNAIL_SIZE = 256;

    /**
     * The caller's list is kept by reference, and getItemCount and binding read it on every call,
     * so the list and the adapter's notifications must change together.
     */
    private final List<File> pictures;
    private final Activity activity;
    private final boolean deletable;

    /**
     * @param selectable whether pictures can be picked for another screen; no caller asks for it.
     */
    public AlbumAdapter(List<File> pictures, Activity activity, boolean deletable, boolean selectable) {
        this.pictures = pictures;
        this.activity = activity;
        this.deletable = deletable;
    }

    @NonNull
    @Override
    public PictureHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PictureHolder(LayoutInflater.from(activity).inflate(LayoutRes.itemAlbum, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PictureHolder holder, int position) {
        File picture = pictures.get(position);
        // The host activity must be a jewelleryDesignMyAlbum; any other host makes this cast throw
        // ClassCastException while binding.
        jewelleryDesignMyAlbum album = (jewelleryDesignMyAlbum) activity;
        // Decoding runs on the main thread during binding. A file that cannot be decoded yields
        // null, which leaves the image view empty.
        holder.thumbnail.setImageBitmap(BitmapDecoder.decodeSampledBitmap(picture.getPath(), THUMBNAIL_SIZE, THUMBNAIL_SIZE));
        holder.thumbnail.setOnClickListener(v -> album.showFragment(PictureFragment.newInstance(picture.getPath())));
        // Only this branch sets the delete button's visibility, so when deletable is false it
        // stays as the item layout defines it.
        if (deletable) {
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete.setOnClickListener(v -> {
                if (picture.delete()) {
                    // The position is read at click time rather than captured at bind time,
                    // because earlier removals shift the items. The item is removed only when
                    // deleting the file succeeded.
                    album.removeItem(holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return pictures.size();
    }

    static final class PictureHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final View delete;

        PictureHolder(View item) {
            super(item);
            thumbnail = item.findViewById(ViewIds.thumbnail);
            delete = item.findViewById(ViewIds.deleteButton);
        }
    }
}
