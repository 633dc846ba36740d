package pl.garbetor.flowutils;

import android.view.View;

/**
 * View helpers for Flow traversals.
 */
public final class FlowUtils {

    public interface OnMeasuredCallback {
        void onMeasured(View view, int width, int height);
    }

    private FlowUtils() {
    }

    /**
     * Calls back at once when the view has a size, else once after its next layout.
     */
    public static void waitForMeasure(final View view, final OnMeasuredCallback callback) {
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            callback.onMeasured(view, view.getWidth(), view.getHeight());
            return;
        }
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                v.removeOnLayoutChangeListener(this);
                callback.onMeasured(v, v.getWidth(), v.getHeight());
            }
        });
    }
}
