/*
 * An AppCompatButton that adds no behaviour of its own; each constructor only passes its arguments
 * on to the superclass.
 */
package com.fennolor.apps.sbcommand.CreativeLogin.SubViews;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * The button of the account pages' layouts (fragment_products_list's btn_register).
 */
public class CustomButton extends AppCompatButton {

    public CustomButton(Context context) {
        super(context);
    }

    /**
     * LayoutInflater uses this constructor when it builds the button from XML.
     */
    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
