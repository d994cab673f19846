/*
 * Shows image files in a grid. setItems replaces the whole list and redraws it, each cell loads
 * its file through Glide center-cropped, and a tap passes that File to the listener set with
 * setListener.
 */
package editor.free.ephoto.vn.ephoto.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import editor.free.ephoto.vn.ephoto.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of local image files, each shown as a thumbnail; a tap tells the listener.
 */
public class GalleryGridAdapter extends RecyclerView.Adapter<GalleryGridAdapter.PhotoHolder> {

    private final Context context;
    private ArrayList<File> items = new ArrayList<>();
    private GalleryGridAdapterListener listener;

    public GalleryGridAdapter(Context context) {
        this.context = context;
    }

    public void setListener(GalleryGridAdapterListener listener) {
        this.listener = listener;
    }

    public void setItems(ArrayList<File> items) {
        // The list passed in is kept as is, not copied, and notifyDataSetChanged redraws every
        // cell.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.gallery_grid_item, parent, false);
        return new PhotoHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        final File file = items.get(position);
        Glide.with(context).load(file).centerCrop().into(holder.thumbnail);
        // A new click listener is made on every bind and captures this position's file, so a
        // recycled cell reports the file it currently shows.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made before setListener has been called are ignored.
                if (listener != null) {
                    listener.onPhotoSelected(file);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class PhotoHolder extends RecyclerView.ViewHolder {

        private ImageView thumbnail;

        public PhotoHolder(View itemView) {
            super(itemView);
            // The root of gallery_grid_item must itself be an ImageView, or this cast fails when
            // the holder is created.
            this.thumbnail = (ImageView) itemView;
        }
    }
}
