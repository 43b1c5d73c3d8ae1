/*
 * Image span for inline emoji that can centre its drawable within a given height.
 */
package com.selbebex.kelu.view.emoji;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Emoji image span. It is an ImageSpan, so EmojiParser can find and remove earlier emoji spans
 * before drawing new ones. A positive aligner is the line height: the image is then centred in the
 * line instead of sitting on the baseline.
 */
public class MyDynamicDrawableSpan extends ImageSpan {

	private final int aligner;

	public MyDynamicDrawableSpan(Drawable drawable, int verticalAlignment, int aligner) {
		super(drawable, verticalAlignment);
		this.aligner = aligner;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		// Without an aligner, drawing is left to ImageSpan and the vertical alignment given to the
		// constructor.
		if (aligner <= 0) {
			super.draw(canvas, text, start, end, x, top, y, bottom, paint);
			return;
		}
		Drawable drawable = getDrawable();
		// save and restore keep the translate from shifting later drawing on the same canvas.
		canvas.save();
		// Places the image half the spare height below the line top, so a 60 px aligner and bounds
		// ending at 40 put it 10 px down.
		int transY = top + (aligner - drawable.getBounds().bottom) / 2;
		canvas.translate(x, transY);
		drawable.draw(canvas);
		canvas.restore();
	}
}
