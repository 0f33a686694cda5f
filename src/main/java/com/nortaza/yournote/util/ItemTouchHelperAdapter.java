/*
 * Callbacks an adapter implements for a list item being dragged to a new position or swiped away.
 */
package com.nortaza.yournote.util;

public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
