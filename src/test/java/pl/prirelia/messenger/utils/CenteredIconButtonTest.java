/*
 * Lays out a CenteredIconButton twice at the same exact 300 by 100 size with a 40 by 40 icon on
 * each side, and checks that the second layout leaves both icons' bounds as the first put them.
 */
package pl.prirelia.messenger.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.ContextThemeWrapper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.prirelia.messenger.AppTestCase;
import pl.prirelia.messenger.R;

/** The centred button keeps its icons where the first layout put them, however often it is laid out. */
@RunWith(RobolectricTestRunner.class)
public class CenteredIconButtonTest extends AppTestCase {

    private static GradientDrawable icon() {
        GradientDrawable icon = new GradientDrawable();
        // setSize gives the drawable a 40 by 40 intrinsic size, which
        // setCompoundDrawablesWithIntrinsicBounds uses.
        icon.setSize(40, 40);
        return icon;
    }

    private static void layOut(View view) {
        // Exact measure specs force the same size on both passes, so any change in the bounds
        // comes from the button itself.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 100);
    }

    @Test
    public void anotherLayoutPassLeavesBothIconsInPlace() {
        CenteredIconButton button = new CenteredIconButton(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        button.setText("OK");
        GradientDrawable left = icon();
        GradientDrawable right = icon();
        button.setCompoundDrawablesWithIntrinsicBounds(left, null, right, null);
        layOut(button);
        // copyBounds returns a copy, so bounds set by the second layout cannot alter the saved
        // rectangles.
        Rect leftBounds = left.copyBounds();
        Rect rightBounds = right.copyBounds();

        button.requestLayout();
        layOut(button);
        assertEquals(leftBounds, left.getBounds());
        assertEquals(rightBounds, right.getBounds());
    }
}
