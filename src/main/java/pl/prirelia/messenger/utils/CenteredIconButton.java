package pl.prirelia.messenger.utils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button that moves its left or right compound drawable so that icon and text sit together in the
 * middle instead of at the edges.
 */
public class CenteredIconButton extends AppCompatButton {
    private static final int LEFT = 0;
    private static final int TOP = 1;
    private static final int RIGHT = 2;
    private static final int BOTTOM = 3;

    private Rect textBounds = new Rect();
    private Rect drawableBounds = new Rect();

    public CenteredIconButton(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    public CenteredIconButton(Context context) {
        this(context, null);
    }

    public CenteredIconButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

        /**
         * Works on bounds after super.onLayout has placed the drawables; it runs on every layout
         * pass, so each pass sets the drawable's offset anew instead of adding to the last one.
         */
        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);

            CharSequence text = getText();
            if (!TextUtils.isEmpty(text)) {
                //Get the painter for this Textview text.
                //calculate the bounding rectangle for the next Text Layout
                getPaint().getTextBounds(text.toString(), 0, text.length(), textBounds);
            } else {
                // Without text, only the drawable width is centred.
                textBounds.setEmpty();
            }
            //Get the button size of Buttons TextView excluding the padding
            int contentWidth = getWidth() - (getPaddingLeft() + getPaddingRight());

            // Index order is left, top, right, bottom, matching the LEFT..BOTTOM constants.
            Drawable[] drawables = getCompoundDrawables();
            //check if the drawable Left or Right of text is present or not.
            if (drawables[LEFT] != null) {
                //Copies the drawable rectangle bounds to the passed Rect param.
                drawables[LEFT].copyBounds(drawableBounds);
                //center horizontally by scrolling buttons half the surplus width to the right
                //(contentWidth - (ImageWidth + textWidth))/2 - paddingBetweenTextAndDrawable - escapePaddingValue
                int scrollRight =(contentWidth - (drawableBounds.width() + textBounds.width()) + getRightPaddingOffset()) / 2 - getCompoundDrawablePadding() - 10;

                // Example: content 300, icon 40, empty text, zero padding offset, drawable padding
                // 8 gives 260/2 - 8 - 10 = 112 px to the right.
                drawableBounds.offsetTo(scrollRight, drawableBounds.top);
                drawables[LEFT].setBounds(drawableBounds);
            }
            if (drawables[RIGHT] != null) {
                drawables[RIGHT].copyBounds(drawableBounds);

                // Usually negative, which moves the right drawable toward the text, e.g. (40 + 100
                // - 300)/2 + 8 = -72.
                int scrollLeft = (drawableBounds.width() + textBounds.width() - contentWidth + getLeftPaddingOffset()) / 2 + getCompoundDrawablePadding();
                drawableBounds.offsetTo(scrollLeft, drawableBounds.top);
                drawables[RIGHT].setBounds(drawableBounds);
            }

        }
    }
