/*
 * TextView that loads a typeface from the app's assets under fonts/, using the name given by the
 * first attribute in the TextViewPlus styleable. Instances inflated from XML load it in their
 * constructor, and code can call loadTypeface directly.
 */
package com.sydetec.dailycast.zeus.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.sydetec.dailycast.AppAttrs;

public class TextViewPlus extends TextView {
    public TextViewPlus(Context context) {
        // With no attributes, no font is loaded; call loadTypeface afterwards if one is needed.
        super(context);
    }

    public TextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadFontFromAttributes(context, attrs);
    }

    public TextViewPlus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadFontFromAttributes(context, attrs);
    }

    private void loadFontFromAttributes(Context context, AttributeSet attributeSet) {
        TypedArray a = context.obtainStyledAttributes(attributeSet,
                AppAttrs.StyleableAttrs.TextViewPlus);
        // Index 0 is the first entry of the styleable array. If the attribute is absent, the value
        // is null and the path becomes "fonts/null".
        String fontName = a.getString(0);
        loadTypeface(context, fontName);
        a.recycle();
    }

    /**
     * Returns true once the typeface is applied. Any exception while loading is logged and returns
     * false, and the current typeface stays in place.
     */
    public boolean loadTypeface(Context context, String fontName) {
        Typeface typeface;

        try {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
        } catch (Exception e) {
            Log.e("SourceExtractor", "Could not get typeface: " + e.getMessage());
            return false;
        }
        setTypeface(typeface);
        return true;
    }
}
