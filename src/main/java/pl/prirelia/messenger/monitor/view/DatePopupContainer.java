/*
 * A LinearLayout shown inside a PopupWindow that lets the user choose a from date and a to date on
 * two calendars, showing one calendar at a time. When it is attached it binds its child views,
 * fills the labels and calendars from the MonitorWebserviceController singleton, and wires
 * listeners. Tapping a header expands that header's calendar and collapses the other one, while a
 * rotatable arrow on each label shows which one is open. Pressing OK closes the popup, writes both
 * selected dates back to the controller and asks it to fetch data. setPopupWindowParent must have
 * been called before OK is pressed.
 */
package pl.prirelia.messenger.monitor.view;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.RotateDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import pl.prirelia.messenger.R;
import pl.prirelia.messenger.monitor.ws.MonitorWebserviceController;

public class DatePopupContainer extends LinearLayout {
    private static final String LOG_TAG = "DatePopopContainer";
    /**
     * Top of the range that Drawable levels use; on a RotateDrawable, level 10000 gives its end
     * angle and level 0 gives its start angle.
     */
    private static final int ROTATE_MAX_LEVEL = 10000;

    public DatePopupContainer(Context context) {
        super(context);
    }

    public DatePopupContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DatePopupContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DatePopupContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Public fields filled by ButterKnife in onAttachedToWindow; they are null before the view is
     * attached.
     */
    @BindView(R.id.date_picker_from)
    public MaterialCalendarView mDatePickerFrom;

    @BindView(R.id.date_picker_to)
    public MaterialCalendarView mDatePickerTo;

    @BindView(R.id.date_from)
    public TextView mFrom;

    @BindView(R.id.date_to)
    public TextView mTo;

    @BindView(R.id.date_from_container)
    public View mFromContainer;

    @BindView(R.id.date_to_container)
    public View mToContainer;

    @BindView(R.id.btn_ok)
    public Button mButton;

    /**
     * The popup that hosts this view; the OK button dismisses it.
     */
    private PopupWindow mPopupWindowParent;

    LinearLayout mLinearLayout;

    /**
     * Binding happens on attach rather than at construction, so the child views from the inflated
     * layout are available; each attach binds again and sets the listeners again.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ButterKnife.bind(this);
        // getLayoutTransition returns null unless the layout has a LayoutTransition (for example
        // through animateLayoutChanges); enabling CHANGING lets the height changes made by the
        // header taps animate.
        getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        // Index 2 of getCompoundDrawables is the right-hand drawable; it must be a RotateDrawable
        // or the cast fails.
        final RotateDrawable fromDrawable = (RotateDrawable) mFrom.getCompoundDrawables()[2];
        final RotateDrawable toDrawable = (RotateDrawable) mTo.getCompoundDrawables()[2];
        // Start state matches the calendars' start layout: the from arrow is rotated fully to show
        // the from calendar as open, and the to arrow is at rest.
        fromDrawable.setLevel(ROTATE_MAX_LEVEL);
        toDrawable.setLevel(0);

        mLinearLayout = this;
        mButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses only if the popup is still showing, then applies the dates.
                if (mPopupWindowParent.isShowing()) {
                    mPopupWindowParent.dismiss();
                }
                onOkClickAction();
            }
        });
        mFrom.setText(MonitorWebserviceController.getInstance().getFromFormatted());
        mTo.setText(MonitorWebserviceController.getInstance().getToFormatted());
        mDatePickerFrom.setCurrentDate(MonitorWebserviceController.getInstance().getFrom());
        mDatePickerFrom.setSelectedDate(MonitorWebserviceController.getInstance().getFrom());
        mDatePickerFrom.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(
                    @NonNull MaterialCalendarView widget,
                    @NonNull CalendarDay date,
                    boolean selected) {
                // Picking a from date also moves the to date to the same day and sets both labels
                // to it; for example, picking the 3rd makes the range the 3rd to the 3rd until the
                // user changes the to date.
                mFrom.setText(MonitorWebserviceController.getInstance().mDateFormat.format(date.getDate()));
                mTo.setText(MonitorWebserviceController.getInstance().mDateFormat.format(date.getDate()));
                mDatePickerTo.setSelectedDate(date);
                mDatePickerTo.setCurrentDate(date);
            }
        });

        mDatePickerTo.setCurrentDate(MonitorWebserviceController.getInstance().getTo());
        mDatePickerTo.setSelectedDate(MonitorWebserviceController.getInstance().getTo());
        mDatePickerTo.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(
                    @NonNull MaterialCalendarView widget,
                    @NonNull CalendarDay date,
                    boolean selected) {
                // Only the label changes here; the selected to date is read from the calendar when
                // OK is pressed, with no check against the from date.
                mTo.setText(MonitorWebserviceController.getInstance().mDateFormat.format(date.getDate()));
            }
        });
        // Tapping the from header sets the to calendar's height to 0 and the from calendar's to
        // wrap_content, and swaps the arrow levels to 10000 and 0.
        mFromContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewGroup.LayoutParams layoutParams = mDatePickerTo.getLayoutParams();
                layoutParams.height = 0;
                mDatePickerTo.setLayoutParams(layoutParams);

                layoutParams = mDatePickerFrom.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mDatePickerFrom.setLayoutParams(layoutParams);
                fromDrawable.setLevel(ROTATE_MAX_LEVEL);
                toDrawable.setLevel(0);
            }
        });
        // Tapping the to header is the mirror of the from case: the to calendar opens, the from
        // calendar collapses, and the arrows become 0 and 10000.
        mToContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewGroup.LayoutParams layoutParams = mDatePickerTo.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mDatePickerTo.setLayoutParams(layoutParams);

                layoutParams = mDatePickerFrom.getLayoutParams();
                layoutParams.height = 0;
                mDatePickerFrom.setLayoutParams(layoutParams);
                fromDrawable.setLevel(0);
                toDrawable.setLevel(ROTATE_MAX_LEVEL);

            }
        });
    }

    /**
     * Sets both dates on the controller before calling fetchData, so the request uses the new
     * range; the dates come from the calendars' current selections, not from the labels.
     */
    public void onOkClickAction(){
        MonitorWebserviceController.getInstance().setFrom(mDatePickerFrom.getSelectedDate().getCalendar());
        MonitorWebserviceController.getInstance().setTo(mDatePickerTo.getSelectedDate().getCalendar());
        MonitorWebserviceController.getInstance().fetchData();
    }

    /**
     * Must be called before the OK button is pressed, because the click handler calls isShowing on
     * this popup.
     */
    public void setPopupWindowParent(PopupWindow popupWindowParent) {
        mPopupWindowParent = popupWindowParent;
    }


}
