/*
 * Shows a list of drawable resource ids as frame images and turns a position into a resource uri.
 * setFrames swaps in the whole list and redraws every item. The RecyclerView passed to the
 * constructor is not kept.
 */
package adapters;

import res.LayoutRes;

import android.content.ContentResolver;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the frames in the frame list.
 */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameHolder> {
    private final Context context;
    /**
     * Starts empty, so getItemCount is 0 until setFrames is called. The list given to setFrames is
     * kept as is.
     */
    private List<Integer> frames = new ArrayList<>();

    /**
     * @param recyclerView the list that shows the frames
     */
    public FrameAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
    }

    public void setFrames(List<Integer> frames) {
        this.frames = frames;
        notifyDataSetChanged();
    }

    /**
     * The frame's drawable as an android.resource uri, which a ContentResolver can open.
     */
    public String getFrameUri(int position) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + frames.get(position);
    }

    @NonNull
    @Override
    public FrameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item layout's root must be an ImageView, because the inflated view is cast to one.
        return new FrameHolder((ImageView) LayoutInflater.from(context).inflate(LayoutRes.itemFrame, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FrameHolder holder, int position) {
        holder.image.setImageResource(frames.get(position));
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    static final class FrameHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        FrameHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
