/*
 * Replaces any background with a rounded GradientDrawable built in code.
 */
package com.zaldavan.sdk.cservice.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.zaldavan.sdk.R;

/**
 * A button with round corners, coloured by its state.
 */
public class CssRoundBtn extends AppCompatButton {

    public CssRoundBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable bg = new GradientDrawable();
        // 20 dp in pixels: at a density of 3 the corner radius is 60 px.
        bg.setCornerRadius(getResources().getDisplayMetrics().density * 20);
        // A colour state list lets the fill follow the button's states, such as pressed or
        // disabled.
        bg.setColor(ContextCompat.getColorStateList(context, R.color.css_btn_bg));
        setBackground(bg);
    }
}
