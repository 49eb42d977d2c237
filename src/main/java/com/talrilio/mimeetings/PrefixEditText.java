/*
 * On the first measure, widens the left padding by the width of the tag's text. On every draw, it
 * then paints that text into the gap, at the original left padding and on the first line's
 * baseline.
 */
package com.talrilio.mimeetings;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

// An EditText that shows a fixed prefix (its android:tag) before what is typed; getText() holds only what is typed.
public class PrefixEditText extends AppCompatEditText {
    /**
     * -1 means not yet measured; after that, it holds the left compound padding from before the
     * prefix was added.
     */
    private float prefixLeft = -1;

    public PrefixEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private String prefix() {
        return getTag() == null ? "" : getTag().toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs only once, so the padding does not grow again on each measure pass; a tag changed
        // later does not resize the gap.
        if (prefixLeft == -1) {
            prefixLeft = getCompoundPaddingLeft();
            setPadding((int) (prefixLeft + getPaint().measureText(prefix())), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawText(prefix(), prefixLeft, getLineBounds(0, null), getPaint());
    }
}
