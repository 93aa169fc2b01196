/*
 * Sets one asset typeface from every constructor, so the font applies whether the button is
 * inflated from XML or created in code.
 */
package com.zenrodor.gameacceleratorpro.customfonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button that draws its text in the Roboto Medium typeface from the assets.
 */
public class Button_Roboto_Medium extends AppCompatButton {

    public Button_Roboto_Medium(Context context) {
        super(context);
        init();
    }

    public Button_Roboto_Medium(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Button_Roboto_Medium(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The font file is loaded anew for each button; no Typeface is shared between instances.
     */
    private void init() {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Medium.ttf"));
    }
}
