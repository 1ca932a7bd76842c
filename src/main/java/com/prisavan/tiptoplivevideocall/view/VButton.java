/*
 * An AppCompatButton with no added behaviour. The three constructors pass straight through, so it
 * can be created in code or inflated from XML with attributes and a default style.
 */
package com.prisavan.tiptoplivevideocall.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class VButton extends AppCompatButton {

    public VButton(Context context) {
        super(context);
    }

    public VButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
