/*
 * TextView that sends non-empty text passed to setText(CharSequence, BufferType) through
 * EmojiParser.showInTextView as a SpannableStringBuilder copy, together with the current line
 * height and a text size from the EmojiTextView styleable (default 20), and then displays the
 * edited copy.
 */
package com.selbebex.kelu.view.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selbebex.kelu.AttrIds;
import com.selbebex.kelu.emoji.EmojiParser;

public class EmojiTextView extends TextView {

    private float textSize = 20;

    public EmojiTextView(Context context) {
        super(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(
                    attributeSet, AttrIds.EmojiStyleable.EmojiTextView);
            textSize = typedArray.getFloat(0, 20);
            typedArray.recycle();
        }
        // Re-setting the text reruns the override with the attribute size, since textSize was
        // still 0 during any setText the superclass constructor made.
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null or empty text goes to the superclass unchanged.
        if (!TextUtils.isEmpty(text)) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            EmojiParser.getInstance(getContext()).showInTextView(getContext(),
                    ssb, getLineHeight(), textSize);
            text = ssb;
        }
        super.setText(text, type);
    }
}
