/*
 * EditText that, after each text change, passes its whole content and a text size to
 * EmojiParser.showInEditText. The size is the first entry of the EmojiTextView styleable,
 * defaulting to 20.
 */
package com.selbebex.kelu.view.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.selbebex.kelu.AttrIds;
import com.selbebex.kelu.emoji.EmojiParser;

public class EmojiEditText extends EditText {
    private float textSize = 20;

    public EmojiEditText(Context context) {
        super(context);
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyle) {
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
        // Field initializers run only after the superclass constructor returns, so any
        // onTextChanged made during it sees textSize as 0; setting the text again reruns the
        // parser with the value read here.
        setText(getText());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start,
                                 int lengthBefore, int lengthAfter) {
        EmojiParser.getInstance(getContext()).showInEditText(getContext(),
                getText(), textSize);
    }

}
