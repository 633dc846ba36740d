package pl.prirelia.messenger.cashregistersmonitor;

import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import pl.prirelia.messenger.app.AppController;
import pl.prirelia.messenger.cashregistersmonitor.model.CashRegisterMessageResponse;
import pl.prirelia.messenger.message.model.MessageType;
import pl.prirelia.messenger.message.ws.NotificationController;
import pl.prirelia.messenger.utils.BeanCreator;

/**
 * Asks the shop's cash registers for their state and gives them orders, each as a
 * CashRegisterMessageRequest whose title names the request and whose text carries the register
 * number or the date range. Their answer, a CashRegisterMessageResponse, is handed to the screens
 * as the CASH_REGISTER_RESPONSE_UPDATED broadcast.
 */
public class CashRegisterController {

    public static final String CASH_REGISTER_RESPONSE_UPDATED = "CASH_REGISTER_RESPONSE_UPDATED";
    public static final String CASH_REGISTER_MESSAGE_RESPONSE = "CASH_REGISTER_MESSAGE_RESPONSE";
    public static final String ASK_FOR_CASH_REGISTERS = "CashRegisters";
    public static final String SYNCHRONIZE = "Synchronize";
    public static final String DAILY_REPORT = "DailyReport";

    private static CashRegisterController _instance;

    private Calendar from;
    private Calendar to;

    public static CashRegisterController getInstance() {
        if (_instance == null) _instance = new CashRegisterController();
        return _instance;
    }

    private CashRegisterController() {
        to = Calendar.getInstance();
        from = Calendar.getInstance();
        from.set(Calendar.HOUR_OF_DAY, 0);
        from.set(Calendar.MINUTE, 0);
        from.set(Calendar.SECOND, 0);
    }

    public void setFrom(Calendar from) {
        this.from = from;
    }

    public void setTo(Calendar to) {
        this.to = to;
    }

    public void sendAskForCashRegistersMessage() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        send(ASK_FOR_CASH_REGISTERS, format.format(from.getTime()) + ";" + format.format(to.getTime()));
    }

    /** Synchronizes all registers. */
    public void synchronize() {
        send(SYNCHRONIZE, "");
    }

    public void synchronize(String cashRegisterNumber) {
        send(SYNCHRONIZE, cashRegisterNumber);
    }

    /** Daily report of all registers. */
    public void dailyReport() {
        send(DAILY_REPORT, "");
    }

    public void dailyReport(String cashRegisterNumber) {
        send(DAILY_REPORT, cashRegisterNumber);
    }

    private void send(String title, String text) {
        NotificationController.getInstance().sendNewMessage(title, text, MessageType.CashRegisterMessageRequest);
    }

    /**
     * Parses the body of a CashRegisterMessageResponse and broadcasts it to the screens.
     */
    public void onResponse(String body) {
        CashRegisterMessageResponse response = BeanCreator.fromJson(body, CashRegisterMessageResponse.class);
        Intent intent = new Intent(CASH_REGISTER_RESPONSE_UPDATED);
        intent.setPackage(AppController.getInstance().getPackageName());
        intent.putExtra(CASH_REGISTER_MESSAGE_RESPONSE, response);
        AppController.getInstance().sendBroadcast(intent);
    }
}
