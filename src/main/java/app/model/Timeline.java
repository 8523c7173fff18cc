package app.model;

import java.util.ArrayList;

/**
 * One segment: start, length, a transition drawable resource id (PhotoAdapter shows it with
 * setImageResource) and an enabled flag. As a transition effect of
 * AppUtils.getTransitionEffects(), start is its id, title its name, items the directions it offers
 * and defaultTransition the direction id used when it offers none.
 */
public class Timeline {

    public int start;
    public int length;
    public int transition;
    public boolean enabled = true;
    public String title;
    public int defaultTransition;

    public ArrayList<IndexedItem> items = new ArrayList<>();

    public Timeline(int start, int length, int transition) {
        this.start = start;
        this.length = length;
        this.transition = transition;
    }

    /**
     * The three-argument constructor leaves enabled at true; this one sets it explicitly.
     */
    public Timeline(int start, int length, int transition, boolean enabled) {
        this.start = start;
        this.length = length;
        this.transition = transition;
        this.enabled = enabled;
    }

    /**
     * The new list holds the same IndexedItem objects, so editing an item through one timeline
     * changes it in both.
     */
    public Timeline(Timeline timeline) {
        this.items.addAll(timeline.items);
        this.start = timeline.start;
        this.length = timeline.length;
        this.transition = timeline.transition;
        this.enabled = timeline.enabled;
        this.title = timeline.title;
        this.defaultTransition = timeline.defaultTransition;
    }

}
