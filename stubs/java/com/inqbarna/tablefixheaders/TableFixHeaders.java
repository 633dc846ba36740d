// Replacement for TableFixHeaders: lays out the adapter's cells with the corner cell (-1, -1), the
// header row (-1) and the first column (-1) fixed, the body scrolled under them by dragging, each
// cell sized by the adapter's getWidth/getHeight. Cells that leave the screen are recycled per view
// type, and the table is laid out again when the adapter's data changes.
package com.inqbarna.tablefixheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import pl.prirelia.messenger.tablefixheaders.Recycler;
import pl.prirelia.messenger.tablefixheaders.adapters.TableAdapter;

public class TableFixHeaders extends ViewGroup {
    private final int touchSlop;
    private final List<View> cells = new ArrayList<>();
    private final List<Integer> cellTypes = new ArrayList<>();
    private TableAdapter adapter;
    private Recycler recycler;
    private int actualScrollX;
    private int actualScrollY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            recycleAll();
            recycler = new Recycler(adapter.getViewTypeCount());
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public TableFixHeaders(Context context) {
        this(context, null);
    }

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    public TableAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(TableAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        recycleAll();
        this.adapter = adapter;
        actualScrollX = 0;
        actualScrollY = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            recycler = new Recycler(adapter.getViewTypeCount());
        }
        requestLayout();
    }

    public int getActualScrollX() {
        return actualScrollX;
    }

    public int getActualScrollY() {
        return actualScrollY;
    }

    @Override
    public void scrollTo(int x, int y) {
        if (adapter == null) {
            return;
        }
        int maxX = Math.max(0, sum(true, adapter.getColumnCount()) - (getWidth() - adapter.getWidth(-1)));
        int maxY = Math.max(0, sum(false, adapter.getRowCount()) - (getHeight() - adapter.getHeight(-1)));
        actualScrollX = Math.max(0, Math.min(x, maxX));
        actualScrollY = Math.max(0, Math.min(y, maxY));
        requestLayout();
    }

    @Override
    public void scrollBy(int x, int y) {
        scrollTo(actualScrollX + x, actualScrollY + y);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the size from the measure spec alone, so wrap_content falls back to the suggested
        // minimum, whereas the library's TableFixHeaders sums the adapter's widths and heights
        // when the spec is not exact.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every layout, and so every scroll step, removes all cells and asks the adapter for each
        // visible one again, whereas the library moves the cells it has and only adds or recycles
        // those crossing an edge.
        recycleAll();
        if (adapter == null) {
            return;
        }
        int width = r - l, height = b - t;
        int firstWidth = adapter.getWidth(-1), headerHeight = adapter.getHeight(-1);
        int rows = adapter.getRowCount(), columns = adapter.getColumnCount();

        int y = headerHeight - actualScrollY;
        for (int row = 0; row < rows && y < height; row++) {
            int rowHeight = adapter.getHeight(row);
            if (y + rowHeight > headerHeight) {
                int x = firstWidth - actualScrollX;
                for (int column = 0; column < columns && x < width; column++) {
                    int columnWidth = adapter.getWidth(column);
                    if (x + columnWidth > firstWidth) {
                        addCell(row, column, x, y, columnWidth, rowHeight);
                    }
                    x += columnWidth;
                }
                addCell(row, -1, 0, y, firstWidth, rowHeight);
            }
            y += rowHeight;
        }
        int x = firstWidth - actualScrollX;
        for (int column = 0; column < columns && x < width; column++) {
            int columnWidth = adapter.getWidth(column);
            if (x + columnWidth > firstWidth) {
                addCell(-1, column, x, 0, columnWidth, headerHeight);
            }
            x += columnWidth;
        }
        addCell(-1, -1, 0, 0, firstWidth, headerHeight);
    }

    private void addCell(int row, int column, int left, int top, int width, int height) {
        int type = adapter.getItemViewType(row, column);
        View convertView = type == TableAdapter.IGNORE_ITEM_VIEW_TYPE ? null : recycler.getRecycledView(type);
        View view = adapter.getView(row, column, convertView, this);
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        addViewInLayout(view, -1, generateDefaultLayoutParams(), true);
        view.layout(left, top, left + width, top + height);
        cells.add(view);
        cellTypes.add(type);
    }

    private void recycleAll() {
        for (int i = 0; i < cells.size(); i++) {
            int type = cellTypes.get(i);
            if (recycler != null && type != TableAdapter.IGNORE_ITEM_VIEW_TYPE) {
                recycler.addRecycledView(cells.get(i), type);
            }
        }
        cells.clear();
        cellTypes.clear();
        removeAllViewsInLayout();
    }

    private int sum(boolean widths, int count) {
        int total = 0;
        for (int i = 0; i < count; i++) {
            total += widths ? adapter.getWidth(i) : adapter.getHeight(i);
        }
        return total;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = Math.abs(event.getX() - lastX) > touchSlop || Math.abs(event.getY() - lastY) > touchSlop;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollBy(Math.round(lastX - event.getX()), Math.round(lastY - event.getY()));
                lastX = event.getX();
                lastY = event.getY();
                return true;
            // Lifting the finger just ends the drag here, with no fling, while the library keeps
            // scrolling with the velocity of the finger.
            default:
                return super.onTouchEvent(event);
        }
    }
}
