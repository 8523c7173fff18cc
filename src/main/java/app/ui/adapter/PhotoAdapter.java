/*
 * Shows the PageItem list as a row of thumbnails. Each thumbnail carries the transition icon of
 * the Timeline segment at the same index and a background that reflects the item's own selected
 * flag. Images load through AppUtils' image loader, and mediaType 3 items go through a custom
 * target that applies the item's FilterEffect. Touching a photo opens the hosting MainActivity's
 * photo menu for that index and asks the ItemTouchStarter to start a drag, which PhotoDragCallback
 * carries out on photos.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velsavel.photo.slideshow.with.music.MainActivity;
import com.velsavel.photo.slideshow.with.music.R;

import app.filter.FilterEffect;
import app.filter.PageItem;
import app.model.Timeline;
import app.render.frame.TransitionRenderer;

import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the caller's own list, which PhotoDragCallback reorders in place.
     */
    public List<PageItem> photos;
    /**
     * Matched to photos by index; drags reorder only photos, not this list.
     */
    public List<Timeline> segments;

    public final LayoutInflater inflater;
    public final ItemTouchStarter touchStarter;
    /**
     * Must be a MainActivity, because the touch listener casts it to reach editMenuController.
     */
    public Context context;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public OnItemClickListener itemClickListener;

    public PhotoAdapter(Context context,
                        List<PageItem> photos,
                        ArrayList<Timeline> segments,
                        ItemTouchStarter touchStarter) {
        this.photos = photos;
        this.segments = segments;
        inflater = LayoutInflater.from(context);
        this.touchStarter = touchStarter;
        this.context = context;
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, Selectable {

        public ImageView photoView;
        public ImageView transitionView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = (ImageView) itemView.findViewById(R.id.imageView);
            transitionView = (ImageView) itemView.findViewById(R.id.imageTransitionView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getLayoutPosition());
            }
        }

        @Override
        public void onSelected() {
        }

        @Override
        public void onCleared() {
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType always returns 0, so only this branch runs.
        if (viewType == 0) {
            return new PhotoViewHolder(
                    inflater.inflate(R.layout.recycle_item_photo, parent, false)
            );
        }
        throw new RuntimeException(
                "there is no type that matches the type "
                        + viewType
                        + " + make sure your using types correctly"
        );
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PhotoViewHolder) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            // The item's path is a local file, passed to the loader as a file URI.
            Uri imgUri =
                    Uri.fromFile(
                            new File(photos.get(holder.getAdapterPosition()).path)
                    );
            // Every media type loads as a square of this dimension; unlike the grid, mediaType 1
            // gets no aspect ratio here.
            int elementHeight = (int) photoViewHolder.photoView.getContext()
                    .getResources().getDimension(R.dimen.recycle_item_width);
            if (photos.get(holder.getAdapterPosition()).mediaType == 1) {
                AppUtils.getImageLoader(context).a_6(imgUri)
                        .a(elementHeight, elementHeight)
                        .c()
                        .a(photoViewHolder.photoView);
            } else if (photos.get(holder.getAdapterPosition()).mediaType == 3) {
                // Kept so the asynchronous result can confirm that the holder still shows this
                // item before drawing it.
                final PageItem boundItem = photos.get(holder.getAdapterPosition());
                AppUtils.getImageLoader(context).a_6(imgUri)
                        .a(new d.b.a.s.k.g(elementHeight, elementHeight) {
                            @Override
                            public void a(Object resource, d.b.a.s.l.d_2 transition) {
                                // The position is rechecked when the result arrives. A holder that
                                // was recycled or lost its item reports NO_POSITION (-1) or an
                                // index past the end, and is skipped, as is one rebound to another
                                // item since then.
                                if (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < photos.size()
                                        && photos.get(holder.getAdapterPosition()) == boundItem) {
                                    FilterEffect filter = photos.get(holder.getAdapterPosition()).filter;
                                    // The drawable becomes a bitmap, and the item's filter, if one
                                    // is set, runs on it at the bitmap's own size.
                                    Bitmap bitmap = TransitionRenderer.drawableToBitmap((Drawable) resource);
                                    if (filter != null) {
                                        photoViewHolder.photoView.setImageBitmap(filter.applyFilter(bitmap, bitmap.getWidth(), bitmap.getHeight()));
                                    } else {
                                        photoViewHolder.photoView.setImageBitmap(bitmap);
                                    }
                                }
                            }
                        });
            } else {
                AppUtils.getImageLoader(context).a_6(imgUri)
                        .a(elementHeight, elementHeight)
                        .d()
                        .a(photoViewHolder.photoView);
            }
            // segments is indexed by photo position. If it has no entry there, or setting the
            // resource throws, the exception is dropped and the transition view keeps its earlier
            // image.
            try {
                photoViewHolder.transitionView
                        .setImageResource(segments.get(holder.getAdapterPosition()).transition);
            } catch (Exception e) {
            }
            // The background depends only on the item's selected flag: selected items get
            // bck_active1 and the others get bck_active.
            if (photos.get(holder.getAdapterPosition()).selected) {
                photoViewHolder.photoView.setBackgroundResource(R.drawable.bck_active1);
            } else {
                photoViewHolder.photoView.setBackgroundResource(R.drawable.bck_active);
            }
            //У нас обработчик события нажатия на фото. В этом обрабочике мы понимаем какая фото нажата
            //в нажатую фото добавляем класс фото, который позволяет нам работать с фото в данном месте (перемещение и т.д.)
            photoViewHolder.photoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // The cast requires a MainActivity host. The menu opens for the touched index
                    // before the drag starts.
                    if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        ((MainActivity) context)
                                .editMenuController.initPhotoMenuWithIndex(holder.getAdapterPosition());
                        touchStarter.startDrag(photoViewHolder);
                    }
                    // Returning true consumes every event on the photo; no action other than touch
                    // down is handled.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The expression is always true, so every item is type 0.
        return PhotoAdapter.PhotoViewHolder.class == PhotoViewHolder.class ? 0 : -1;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

}
