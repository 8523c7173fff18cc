/*
 * Applies a tapped transition entry and updates the editor around it, reaching the activity, the
 * current photo index and the UI pieces through the ScrollCallbackBinder's owner. With pages
 * present, the entry goes into the renderer's effectItems for the current photo or, at index -1,
 * for every photo, and a page is selected; then the transition buttons are refreshed, both
 * adapters redrawn and the list scrolled.
 */
package app.ui.adapter;

import android.view.View;

import app.model.Timeline;
import app.slideshow.editor.EditMenuController;
import app.slideshow.editor.ScrollCallbackBinder;

import com.velsavel.photo.slideshow.with.music.MainActivity;
import com.velsavel.photo.slideshow.with.music.R;

public class TransitionClickListener implements View.OnClickListener {
    public final TransitionAdapter.TransitionViewHolder holder;
    public final TransitionAdapter.TransitionSelectListener listener;
    public final int position;
    public final Timeline item;

    public TransitionClickListener(TransitionAdapter.TransitionViewHolder transitionViewHolder, TransitionAdapter.TransitionSelectListener listener, int position, Timeline timeline) {
        this.holder = transitionViewHolder;
        this.listener = listener;
        this.position = position;
        this.item = timeline;
    }

    @Override
    public void onClick(View v) {
        // Throws ClassCastException if the adapter was given any other listener type.
        ScrollCallbackBinder callbackBinder = ((ScrollCallbackBinder) listener);
        // The row's width is the scroll step for moving one item.
        int width = holder.containerView.getWidth();
        callbackBinder.owner.hideTransitionButtons();
        final MainActivity activity = callbackBinder.owner.mainActivity;
        final int photoIndex = callbackBinder.owner.currentPhotoIndex;
        
        if (activity.renderer.getPageCount() > 0) {
            // -1 always passes this check, since no size is negative.
            if (photoIndex < activity.renderer.effectItems.size()) {
                // an index of -1 applies the choice to every photo
                if (photoIndex==-1){
                    for (int i=0;i<activity.renderer.effectItems.size();i++){
                        // the entry with id 35 takes its effect from the pager instead of this item
                        if(item.start==35)
                            activity.renderer.effectItems.set(i,activity.renderer.randomEffect());
                        else
                           activity.renderer.effectItems.set(i,item);
                        // shuffleEffect runs on each slot right after it is replaced.
                        activity.renderer.shuffleEffect(i);
                    }
                }
                else {
                    if (item.start==35)
                        activity.renderer.effectItems.set(photoIndex, activity.renderer.randomEffect());
                    else
                        activity.renderer.effectItems.set(photoIndex, item);
                    activity.renderer.shuffleEffect(photoIndex);
                }
                // Called once after the slots change rather than once per slot.
                activity.renderer.updateEffectType();
            }

            // In all-photos mode the pager goes to the first page.
            if(photoIndex==-1)activity.selectPage(0);
            else activity.selectPage(photoIndex);
        }
            // This part runs even when the renderer has no pages.
            final EditMenuController menuController = callbackBinder.owner;
            // mCurrentTransitions is refilled only at index -1, where each sub-item's button is
            // also marked active; for a single photo it stays empty while the buttons are still
            // made visible.
            menuController.mCurrentTransitions.clear();
            for (int i = 0;i<item.items.size();i++) {
                menuController.mainActivity.findViewById(menuController.getTransitionButtonId(item.items.get(i).transition)).setVisibility(View.VISIBLE);
                if(menuController.currentPhotoIndex==-1){
                    menuController.mainActivity.findViewById(menuController.getTransitionButtonId(item.items.get(i).transition)).setBackgroundResource(R.drawable.bck_active);
                    menuController.mCurrentTransitions.add(item.items.get(i).transition);
                }
            }
        callbackBinder.owner.mDragPhotoAdapter.notifyDataSetChanged();
        TransitionAdapter adapter = callbackBinder.owner.transitionAdapter;
            adapter.selectedItem = item;
            // Setting selectedItem before the notify makes TransitionAdapter move the highlight to
            // this entry.
            adapter.notifyDataSetChanged();

            // scroll the list one item towards the newly selected position
            if (position > callbackBinder.owner.scrollIndex) {
                callbackBinder.recyclerView.scrollBy(width, 0);
            } else if (position < callbackBinder.owner.scrollIndex)
                callbackBinder.recyclerView.scrollBy(-width, 0);

            // With scrollIndex 2 and a tap on position 5 the list moves by one row width only,
            // then scrollIndex becomes 5.
            callbackBinder.owner.scrollIndex = position;
        }
    }
