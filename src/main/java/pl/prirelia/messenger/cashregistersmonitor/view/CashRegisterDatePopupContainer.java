/*
 * A date-range popup for the cash register screen. On OK it copies the from and to dates picked in
 * the inherited pickers into the shared CashRegisterController, then asks the controller to
 * request cash register data.
 */
package pl.prirelia.messenger.cashregistersmonitor.view;

import android.content.Context;
import android.util.AttributeSet;

import pl.prirelia.messenger.cashregistersmonitor.CashRegisterController;
import pl.prirelia.messenger.monitor.view.DatePopupContainer;

public class CashRegisterDatePopupContainer extends DatePopupContainer {
    public CashRegisterDatePopupContainer(Context context) {
        super(context);
    }

    public CashRegisterDatePopupContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CashRegisterDatePopupContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CashRegisterDatePopupContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Both bounds are stored before the request is sent, so the request goes out only after the
     * whole range is updated.
     */
    @Override
    public void onOkClickAction() {
        CashRegisterController.getInstance().setFrom(mDatePickerFrom.getSelectedDate().getCalendar());
        CashRegisterController.getInstance().setTo(mDatePickerTo.getSelectedDate().getCalendar());
        CashRegisterController.getInstance().sendAskForCashRegistersMessage();
    }

}
