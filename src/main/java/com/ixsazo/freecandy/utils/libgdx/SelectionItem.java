/*
 * Callbacks a SelectionGroup invokes when it moves this item into or out of its selection.
 */
package com.ixsazo.freecandy.utils.libgdx;

public interface SelectionItem
{
    public void onSelect();
    public void onUnselect();
}
