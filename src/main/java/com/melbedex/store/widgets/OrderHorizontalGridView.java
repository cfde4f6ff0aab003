/*
 * Draws the focused child of a horizontal grid last, so it lies on top of its neighbors. Child
 * drawing order is enabled in the constructor. getChildDrawingOrder then maps each drawing step to
 * a child index, leaving the focused child for the final step.
 */
package com.melbedex.store.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.GridLayoutManager;

public class OrderHorizontalGridView extends HorizontalGridView {

    public OrderHorizontalGridView(Context context) {
        this(context, null);
    }

    public OrderHorizontalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderHorizontalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setChildrenDrawingOrderEnabled(true);
    }

    /**
     * Children before the focused one draw in place, later ones draw in reverse, and the focused
     * child draws last. For example, 5 children with focus at index 1 draw in the order 0, 4, 3,
     * 2, 1.
     */
    private int getOrderedChildIndex(int childCount, int drawingPosition, View focusedView) {
        if (focusedView == null) {
            return drawingPosition;
        }
        int focusPos = indexOfChild(focusedView);
        if (drawingPosition < focusPos) {
            return drawingPosition;
        } else if (drawingPosition < childCount - 1) {
            return childCount - 1 - (drawingPosition - focusPos);
        } else {
            return focusPos;
        }
    }

    @Override
    public int getChildDrawingOrder(int childCount, int i) {
        // The reordering applies only with a RecyclerView GridLayoutManager; any other layout
        // manager keeps the default order.
        if (getLayoutManager() instanceof GridLayoutManager) {
            return getOrderedChildIndex(childCount, i, getFocusedChild());
        }
        return super.getChildDrawingOrder(childCount, i);
    }
}
