package cn.ixtatia.card.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Body of the feedback screen below its toolbar, holding the input fields; a plain FrameLayout.
 */
public class KeyboardLayout extends FrameLayout {

    /**
     * Only the two-argument constructor used by layout inflation is provided.
     */
    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
