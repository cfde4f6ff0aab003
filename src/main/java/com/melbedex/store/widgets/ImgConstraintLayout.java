package com.melbedex.store.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * ConstraintLayout holding the poster, name and progress of an app card (common2_il in
 * item_type_common2_layout).
 */
public class ImgConstraintLayout extends ConstraintLayout {

    public ImgConstraintLayout(Context context) {
        super(context);
    }

    public ImgConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImgConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
