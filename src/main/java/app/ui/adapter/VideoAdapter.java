/*
 * Binds each Video to an inflated row that shows the file name of its path, and gives each row a
 * VideoClickListener built from this adapter and the row's position. The adapter keeps no state of
 * its own beyond selectedPosition, which starts at -1 before any row is tapped.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velsavel.photo.slideshow.with.music.R;

import java.io.File;
import java.util.List;

/**
 * Lists saved videos by file name. A tap opens the video in PlayVideoActivity through
 * VideoClickListener.
 */
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static class Video {
        public final String path;

        public Video(String path) {
            this.path = path;
        }
    }

    public final Context context;
    /**
     * The caller's list is kept, not copied, so edits to it show only after the caller notifies
     * the adapter.
     */
    public final List<Video> videos;
    /** The row tapped last. */
    public int selectedPosition = -1;

    public VideoAdapter(Context context, List<Video> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.picker_item_video, parent, false);
        // An anonymous holder is enough, because each bind looks up its view through
        // itemView.findViewById.
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView name = holder.itemView.findViewById(R.id.picker_video_name);
        name.setText(new File(videos.get(position).path).getName());
        // A new listener is made on every bind and holds the position from bind time, so a row
        // that moves without being rebound reports its old position.
        holder.itemView.setOnClickListener(new VideoClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
