/*
 * Builds one spannable text from a plain part and an optional clickable tail, and turns on link
 * handling only when a clickable span is added. The three constructors only forward to the
 * superclass.
 */
package com.sydetec.dailycast.zeus.widget.richTextView;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

/**
 * A text view whose text can end in a clickable action phrase.
 */
public class RichTextView extends AppCompatTextView {

    public RichTextView(Context context) {
        super(context);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows text followed by action; only the action part is clickable and goes to listener.
     * Either part may be empty.
     */
    public void setTextWithAction(CharSequence text, CharSequence action, final View.OnClickListener listener) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (text != null) {
            builder.append(text);
        }
        // An empty or null action adds no span and no separator, so the text is shown on its own;
        // with no text, no leading space is added because the builder is still empty.
        if (action != null && action.length() > 0) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            // start is read after the separator, so the space is not clickable. Example: text "Hi"
            // and action "More" give "Hi More" with the span covering 3 to 7.
            int start = builder.length();
            builder.append(action);
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span; with a null
            // listener the phrase is still styled as a link, but a tap does nothing.
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onClick(widget);
                    }
                }
            }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without a link movement method the span is drawn, but taps never reach
            // ClickableSpan.onClick.
            setMovementMethod(LinkMovementMethod.getInstance());
        }
        setText(builder);
    }
}
