/*
 * Leaves a fixed gap under every RecyclerView row and paints a light gray bar in that gap,
 * spanning the list's padded width.
 */
package fi.ixrevel.mymountainbike.utilities;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a thin divider between the rows of a RecyclerView.
 */
public class CustomListViewDecorator extends RecyclerView.ItemDecoration {

    private static final int DIVIDER_HEIGHT = 2;
    private final Paint mPaint = new Paint();

    public CustomListViewDecorator() {
        mPaint.setColor(Color.LTGRAY);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every row, the last one too, gets DIVIDER_HEIGHT (2) pixels of space below it and no
        // other offset.
        outRect.set(0, 0, 0, DIVIDER_HEIGHT);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // No divider under the last row.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            // The bar fills the gap from the child's bottom edge to 2 pixels below it, inset by
            // the list's left and right padding.
            canvas.drawRect(parent.getPaddingLeft(), top,
                    parent.getWidth() - parent.getPaddingRight(), top + DIVIDER_HEIGHT, mPaint);
        }
    }
}
