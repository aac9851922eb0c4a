/*
 * Tracks which of a set of SelectionItems are chosen. Unselected items live in items and chosen
 * ones in selected, and an item moves between the two lists as it is selected or unselected,
 * triggering its onSelect or onUnselect. select, unselect and touch respect the min and max
 * bounds, where a max of -1 means unlimited. Changing a bound through its setter adds or drops
 * selections to fit.
 */
package com.ixsazo.freecandy.utils.libgdx;

import com.badlogic.gdx.utils.Array;

public class SelectionGroup
{
    private boolean touchToggle = true;
    private boolean lockSelection = false;

    /**
     * selected keeps selection order, so peek and pop return the most recent selection, while
     * items holds only unselected entries.
     */
    private final Array<SelectionItem> selected = new Array<>(0);
    private final Array<SelectionItem> items = new Array<>(0);

    private int minSelections;
    private int maxSelections;

    public SelectionGroup(int minSelections, int maxSelections) {
        this.minSelections = minSelections;
        this.maxSelections = maxSelections;
    }

    public SelectionGroup() {
        this(0, 1);
    }

    public void addItem(SelectionItem item){
        items.add(item);
        // Auto-selects new items until the minimum is met, so the default group with minimum 0
        // selects nothing here.
        if(selected.size < minSelections)
            select(item);
    }

    public void setTouchToggle(boolean touchToggle) {
        this.touchToggle = touchToggle;
    }

    public boolean isTouchToggle() {
        return touchToggle;
    }

    public void setLockSelection(boolean lockSelection) {
        this.lockSelection = lockSelection;
    }

    public boolean isLockSelection() {
        return lockSelection;
    }

    public void setMinSelections(int minSelections) {
        if(minSelections > maxSelections && maxSelections != -1)
            throw new IllegalArgumentException("minSelections cannot be greater than maxSelections.");
        this.minSelections = minSelections;
        manageBounds();
    }

    public void setMaxSelections(int maxSelections) {
        if(maxSelections < minSelections && maxSelections != -1)
            throw new IllegalArgumentException("maxSelections cannot be less than minSelections.");
        // -1 means no limit, while zero and other negative values are rejected.
        if(maxSelections < -1 || maxSelections == 0)
            throw new IllegalArgumentException("too small value for max selections");
        this.maxSelections = maxSelections;
        manageBounds();
    }

    private void manageBounds() {
        if(selected.size < minSelections) {
            // With min 2 and one current selection, one more is taken: items.get(0), the oldest
            // unselected entry, which select then moves out of items.
            int selectionsLeft = minSelections - selected.size;
            if(items.size < selectionsLeft)
                throw new IllegalStateException("Not enought items to select.");
            Array<SelectionItem> items = this.items;
            for(int i = 0, n = selectionsLeft; i < n && items.size > 0; ++i)
                select(items.get(0));
        } else if(maxSelections != -1 && selected.size > maxSelections) {
            // Drops the newest selections first: with max 1 and three selected, the two most
            // recent are unselected.
            int stripSelections = selected.size - maxSelections;
            Array<SelectionItem> selected = this.selected;
            for(int i = 0, n = stripSelections; i < n && selected.size > 0; ++i)
                unselect(selected.peek());
        }
    }

    public void setSelections(int minSelections, int maxSelections) {
        // max is assigned first so that setMinSelections checks against the new max instead of the
        // old one, which could reject a valid pair.
        this.maxSelections = maxSelections;
        setMinSelections(minSelections);
        setMaxSelections(maxSelections);
    }

    public int getMinSelections() {
        return minSelections;
    }

    public int getMaxSelections() {
        return maxSelections;
    }

    public boolean isSelected(SelectionItem item){
        return selected.contains(item, true);
    }

    /**
     * Selects unselected items, oldest first, until maxSelections is reached.
     */
    public void selectAll() {
        while (items.size > 0 && (maxSelections == -1 || selected.size < maxSelections))
            select(items.first());
    }

    /**
     * Unselects the most recent selections until minSelections is reached.
     */
    public void unselectAll() {
        while (selected.size > minSelections)
            unselect(selected.peek());
    }

    public Array<SelectionItem> getSelected(){
        return selected;
    }

    public void select(SelectionItem item){
        if(items.contains(item, true)){
            // When the group is full, the newest selection is dropped to make room, even at the
            // minimum, since the new item takes its place. If the selection is locked, the request
            // is ignored.
            if(selected.size >= maxSelections && maxSelections != -1) {
                if(!lockSelection) {
                    // With max 1 and A selected, selecting B pops A back into items, and the
                    // recursive call then finds room and selects B.
                    final SelectionItem dropped = selected.pop();
                    items.add(dropped);
                    dropped.onUnselect();
                    select(item);
                }
            } else {
                items.removeValue(item, true);
                selected.add(item);
                item.onSelect();
            }
        }
    }

    public void unselect(SelectionItem item){
        // Refuses to go below the minimum, so with min 1 the last remaining selection cannot be
        // unselected directly.
        if(selected.contains(item, true) && selected.size > minSelections) {
            selected.removeValue(item, true);
            items.add(item);
            item.onUnselect();
        }
    }

    public void touch(SelectionItem item){
        if(isSelected(item)) {
            // With touchToggle off, touching a selected item leaves it selected, and touching an
            // unselected item tries to select it.
            if(touchToggle)
                unselect(item);
        } else
            select(item);
    }

    public void reset(){
        touchToggle = true;
        lockSelection = false;
        minSelections = 0;
        // Leaves the group unlimited and empty, unlike the no-arg constructor's max of 1, and
        // clears the lists without calling onUnselect.
        maxSelections = -1;

        selected.clear();
        items.clear();
    }
}
