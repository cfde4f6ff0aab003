/*
 * Extends the Leanback vertical grid with two remote-key rules: Back jumps the selection to the
 * first item, and Down from the row above a short last row moves to the last item instead of
 * stopping. The Down rule needs the column count from setColumnNumbers, and it stays off while the
 * count is 0.
 */
package com.melbedex.store.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.leanback.widget.VerticalGridView;

public class AppVerticalGridView extends VerticalGridView {
    private static final String TAG = "AppVerticalGridView";

    /**
     * Holds the same column count passed to setNumColumns, for the Down rule; 0 means it is unset.
     */
    private int columnNumbers;

    public AppVerticalGridView(Context context) {
        this(context, null);
    }


    public AppVerticalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppVerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    if (getSelectedPosition() > 0) {
                        setSelectedPosition(0);
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (columnNumbers == 0 || getAdapter() == null) {
                        break;
                    }
                    int dataCount = getAdapter().getItemCount();
                    // The rule is skipped when the last row is full or there are fewer than
                    // columnNumbers - 1 items. For example, 10 items in 4 columns leave items 8
                    // and 9 in a short last row, so the rule applies.
                    if (dataCount + 1 < columnNumbers || dataCount % columnNumbers == 0) {
                        break;
                    }
                    int currentSelectedPosition = getSelectedPosition();
                    int maxRow = (dataCount / columnNumbers) + 1;
                    // Whenever columnNumbers is above 1, the added term is 1, so rows count from
                    // 1. Position 6 in 4 columns is row 2, which equals maxRow - 1 for 10 items
                    // (10 / 4 + 1 = 3).
                    int currentRow = (currentSelectedPosition / columnNumbers) + (1 % columnNumbers + currentSelectedPosition == 0 ? 0 : 1);
                    if (currentRow == maxRow - 1) {
                        // With 10 items in 4 columns, position 6 gives 6 + 1 + 4 = 11 > 10, so
                        // there is no item directly below and the selection moves to item 9.
                        // Position 5 gives 10, so Down is left to the grid.
                        if (currentSelectedPosition + 1 + columnNumbers > dataCount) {
                            setSelectedPositionSmooth(dataCount - 1);
                            return true;
                        }
                    }
                    break;
                default:
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void setColumnNumbers(int columnNumbers) {
        this.columnNumbers = columnNumbers;
        setNumColumns(columnNumbers);
    }
}
