/*
 * Lists the video files of the app's work folder in a vertical list and rebuilds the adapter on
 * every resume. It sets a static flag on each resume and never clears it here.
 */
package com.velsavel.photo.slideshow.with.music;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import app.ui.adapter.VideoAdapter;
import app.util.AppUtils;

/**
 * "My creations": the videos SlideshowVideoBuilder saved in the work folder, newest first, or the
 * empty view when there are none. A tap opens one in PlayVideoActivity.
 */
public class VideoCreationActivity extends Activity {
    /**
     * True once this screen has been shown, so the player was opened from here; MainActivity
     * clears it before it opens the player itself.
     */
    public static boolean isActive;

    public EmptyRecyclerView videoList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker_activity_creations);
        videoList = findViewById(R.id.picker_video_list);
        // 1 is the vertical orientation; false keeps the first item, the newest video, at the top.
        videoList.setLayoutManager(new LinearLayoutManager(1, false));
        videoList.setEmptyView(findViewById(R.id.picker_empty_videos));
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
        // Reloaded each time, so a video saved meanwhile shows.
        videoList.setAdapter(new VideoAdapter(this, findVideos(this)));
    }

    /**
     * The finished videos are named video*.mp4 (SlideshowVideoBuilder.outputName); its work files
     * are not.
     */
    public static ArrayList<VideoAdapter.Video> findVideos(Context context) {
        ArrayList<VideoAdapter.Video> videos = new ArrayList<>();
        // listFiles gives null when the folder is missing or unreadable; the caller then gets an
        // empty list, and the screen shows its empty view.
        File[] files = AppUtils.getWorkFolder(context).listFiles();
        if (files == null) {
            return videos;
        }
        // Comparing b to a sorts by modification time, descending: a file saved at 200 comes
        // before one saved at 100. Arrays.sort on objects is stable, so files with equal times
        // keep listFiles order.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : files) {
            String name = file.getName();
            // Folders and other files are skipped: video_3.mp4 is kept, while temp.mp4 and
            // video_3.tmp are not.
            if (file.isFile() && name.startsWith("video") && name.endsWith(".mp4")) {
                videos.add(new VideoAdapter.Video(file.getPath()));
            }
        }
        return videos;
    }
}
