/*
 * Shows the PageItem list as a grid of thumbnails, tracks one selected index and lets the user
 * reorder items by dragging. Binding loads each file through AppUtils' image loader and sizes it
 * from the item's mediaType and columnCount; for mediaType 3 it also applies the item's
 * FilterEffect to the result. Touching a photo selects it and asks the ItemTouchStarter to start a
 * drag. GridDragCallback then calls movePhoto for each step, and lifting the finger rebinds all
 * items so the highlight follows selectedIndex. photos is the caller's own list and is reordered
 * in place.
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

import com.velsavel.photo.slideshow.with.music.R;

import app.filter.FilterEffect;
import app.filter.PageItem;
import app.render.frame.TransitionRenderer;

import app.util.AppUtils;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class GridPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<PageItem> photos;

    public final LayoutInflater inflater;
    public final ItemTouchStarter touchStarter;
    public Context context;
    /**
     * Chooses the width-to-height ratio of mediaType 1 thumbnails in onBindViewHolder; only the
     * values 4 to 8 have their own ratio.
     */
    public int columnCount = 5;
    /**
     * -1 means no selection. Touches and movePhoto update it, and getSelectedItem checks its range
     * before using it.
     */
    public int selectedIndex = -1;

    /**
     * When this is false, or when nothing is selected, every thumbnail gets the inactive
     * background.
     */
    public boolean highlightEnabled = true;

    public interface OnGridItemClickListener {

        void onItemClick(View view, int position);

    }

    public OnGridItemClickListener itemClickListener;

    public GridPhotoAdapter(Context context,
                            List<PageItem> photos,
                            ItemTouchStarter touchStarter) {
        this.photos = photos;
        inflater = LayoutInflater.from(context);
        this.touchStarter = touchStarter;
        this.context = context;
    }

    public class GridViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, Selectable {

        public ImageView photoView;

        public GridViewHolder(View itemView) {
            super(itemView);
            photoView = (ImageView) itemView.findViewById(R.id.imageView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, getLayoutPosition());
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
        // getItemViewType always returns 0, so this is the only branch that runs.
        if (viewType == 0) {
            return new GridPhotoAdapter.GridViewHolder(
                    inflater.inflate(R.layout.recycle_item_grid_photo,
                            parent, false)
            );
        }
        throw new RuntimeException(
                "there is no type that matches the type "
                        + viewType
                        + " + make sure your using types correctly"
        );
    }

    /**
     * переместить фото
     *
     * @param indexA - индекс элемента, который перемещаем
     * @param indexB - наз какой индекс заменяем
     */
    public void movePhoto(int indexA, int indexB) {
        // Positions past the end, or negative ones such as NO_POSITION from a holder being
        // removed, make the call do nothing, not even a notification.
        if (indexA < photos.size() && indexB < photos.size() && (indexA >= 0 && indexB >= 0)) {
            // Adjacent swaps shift the item rather than exchange two items. Moving index 1 to 4 in
            // [a,b,c,d,e] gives [a,c,d,e,b], with c, d and e each moving down one place.
            if (indexA < indexB) {
                for (int i = indexA; i < indexB; i++) {
                    Collections.swap(photos, i, i + 1);
                }
            } else {
                for (int i = indexA; i > indexB; i--) {
                    Collections.swap(photos, i, i - 1);
                }
            }

            // The selection follows the dragged item. An item selected at indexB is given indexA,
            // which is exactly where it lands when the move is one step (indexB = indexA ± 1).
            if (indexA == selectedIndex) {
                selectedIndex = indexB;
            } else {
                if (indexB == selectedIndex) {
                    selectedIndex = indexA;
                }
            }
            // Reported as a move, so a drag in progress keeps its holder.
            notifyItemMoved(indexA, indexB);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GridPhotoAdapter.GridViewHolder) {
            GridPhotoAdapter.GridViewHolder photoViewHolder = (GridPhotoAdapter.GridViewHolder) holder;
            // The item's path is a local file, passed to the loader as a file URI.
            Uri imgUri =
                    Uri.fromFile(
                            new File(photos.get(holder.getAdapterPosition()).path)
                    );
            // One dimension sizes every tile. mediaType 1 derives its width from it; the other
            // types load a square of this size.
            int elementHeight = (int) photoViewHolder.photoView.getContext()
                    .getResources().getDimension(R.dimen.recycle_item_width_in_grid);
            if (photos.get(holder.getAdapterPosition()).mediaType == 1) {
                float ratioX = 9;
                float ratioY = 16;
                // A column count outside 4 to 8 keeps the 9:16 default.
                switch (columnCount) {
                    case 4: ratioX = 1; ratioY = 1; break;
                    case 5: ratioX = 3; ratioY = 4; break;
                    case 6: ratioX = 4; ratioY = 3; break;
                    case 7: ratioX = 9; ratioY = 16; break;
                    case 8: ratioX = 16; ratioY = 9; break;
                }

                // With columnCount 5 (ratio 3:4) and a height of 200 px, the width is 200 * 3 / 4
                // = 150. The int cast drops any fraction.
                int elementWidth = (int) ((elementHeight * ratioX) / ratioY);
                d.b.a.j imageRequest = AppUtils.getImageLoader(context).a_6(imgUri)
                        .a(elementHeight, elementWidth)
                        .c();

                imageRequest.a(photoViewHolder.photoView);
            } else if (photos.get(holder.getAdapterPosition()).mediaType == 3) {
                // Kept so that, when the asynchronous load finishes, the code can check that this
                // holder still shows this item.
                final PageItem boundItem = photos.get(holder.getAdapterPosition());
                AppUtils.getImageLoader(context).a_6(imgUri)
                        .a(new d.b.a.s.k.g(elementHeight, elementHeight) {
                            @Override
                            public void a(Object resource, d.b.a.s.l.d_2 transition) {
                                // The position is rechecked when the result arrives. A recycled
                                // holder or a removed item gives -1 or an index past the end, and
                                // is skipped, as is a holder rebound to another item since then.
                                if (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < photos.size()
                                        && photos.get(holder.getAdapterPosition()) == boundItem) {
                                    FilterEffect filter = photos.get(holder.getAdapterPosition()).filter;
                                    // The loaded drawable is turned into a bitmap, and the item's
                                    // filter, if one is set, runs on it at the bitmap's full size
                                    // before it is displayed.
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
                d.b.a.j imageRequest = AppUtils.getImageLoader(context).a_6(imgUri)
                        .a(elementHeight, elementHeight)
                        .d();

                imageRequest.a(photoViewHolder.photoView);
            }

            // The selected tile gets bck_active and the other tiles get bck_active1. With no
            // selection, or with highlighting off, every tile gets the inactive background.
            if (selectedIndex >= 0 && highlightEnabled) {
                if (holder.getAdapterPosition() == selectedIndex) {
                    photoViewHolder.photoView.setBackgroundResource(R.drawable.bck_active);
                } else {
                    photoViewHolder.photoView.setBackgroundResource(R.drawable.bck_active1);
                }
            } else {
                photoViewHolder.photoView.setBackgroundResource(R.drawable.container_text_bck_noactive);
            }
            //У нас обработчик события нажатия на фото. В этом обрабочике мы понимаем какая фото нажата
            //в нажатую фото добавляем класс фото, который позволяет нам работать с фото в данном месте (перемещение и т.д.)
            photoViewHolder.photoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        // The selection is set on touch down, before the drag starts, so that
                        // movePhoto carries it along with the dragged item.
                        selectedIndex = holder.getAdapterPosition();
                        touchStarter.startDrag(photoViewHolder);
                    } else if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
                        // Rebinding everything on release redraws the highlight for the new
                        // selectedIndex. Returning true below consumes the whole gesture on the
                        // photo.
                        notifyDataSetChanged();
                    }

                    return true;
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The expression compares a class with itself, so it is always true and every position
        // gets type 0.
        return GridPhotoAdapter.GridViewHolder.class == GridPhotoAdapter.GridViewHolder.class ? 0 : -1;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public PageItem getSelectedItem() {
        // Returns null when nothing is selected, or when the index is past the end after the list
        // has shrunk.
        if (selectedIndex >= 0 && selectedIndex < photos.size()) {
            return photos.get(selectedIndex);
        } else {
            return null;
        }
    }
}
