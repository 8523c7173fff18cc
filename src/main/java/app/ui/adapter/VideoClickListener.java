/*
 * Opens the tapped video in PlayVideoActivity: it records the tapped position as the owner's
 * selectedPosition, then starts the activity with that video's path under the standard EXTRA_TEXT
 * key.
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.velsavel.photo.slideshow.with.music.PlayVideoActivity;

public class VideoClickListener implements View.OnClickListener {
    public final VideoAdapter owner;
    public final int position;

    public VideoClickListener(VideoAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        owner.selectedPosition = position;
                Intent intent = new Intent(owner.context, PlayVideoActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
                // activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("android.intent.extra.TEXT",
                        owner.videos.get(owner.selectedPosition).path);
                owner.context.startActivity(intent);
    }
}
