/*
 * Holds one cash register's state, from number, name, cash amount and bill count to uptime, sync
 * status, logged cashier and a list of sales graph points, for Gson and Android Parcel transport.
 * Every field is marked @Expose in both directions. writeToParcel writes the superclass data and
 * then each field in declared order, and the protected Parcel constructor reads the same fields in
 * that order, turning longs of -1 back into null dates and rebuilding graph points through
 * CashRegisterGraphItem.CREATOR.
 */
package pl.prirelia.messenger.cashregistersmonitor.model;

import android.os.Parcel;
import android.os.Parcelable;

import auto.parcelgson.AutoParcelGson;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.Date;

/**
 * POJO containing extracted info about cashRegister.
 */
@AutoParcelGson
public class CashRegister extends AbstractCashRegister {
    @Expose(serialize = true, deserialize = true)
    String cashRegisterNumber;

    @Expose(serialize = true, deserialize = true)
    String cashRegisterName;

    @Expose(serialize = true, deserialize = true)
    double cashRegisterCashState;

    @Expose(serialize = true, deserialize = true)
    int cashRegisterBillAmount;

    @Expose(serialize = true, deserialize = true)
    Date cashRegisterUptime;

    @Expose(serialize = true, deserialize = true)
    String synchronizationStatus;

    @Expose(serialize = true, deserialize = true)
    String loggedCashier;

    @Expose(serialize = true, deserialize = true)
    Date loggedCashierTime;

    /**
     * May be null on an object built in code; after a parcel round trip it is always a list, since
     * a null one is written as size -1 and read into a fresh empty list.
     */
    @Expose(serialize = true, deserialize = true)
    ArrayList<CashRegisterGraphItem> graphData;

    /**
     * Builds a new zero-length array on each call.
     */
    @Override
    public String[] getFieldList() {
        return new String[0];
    }

    public String getCashRegisterNumber() {
        return cashRegisterNumber;
    }

    public void setCashRegisterNumber(String cashRegisterNumber) {
        this.cashRegisterNumber = cashRegisterNumber;
    }

    public String getCashRegisterName() {
        return cashRegisterName;
    }

    public void setCashRegisterName(String cashRegisterName) {
        this.cashRegisterName = cashRegisterName;
    }

    public double getCashRegisterCashState() {
        return cashRegisterCashState;
    }

    public void setCashRegisterCashState(double cashRegisterCashState) {
        this.cashRegisterCashState = cashRegisterCashState;
    }

    public int getCashRegisterBillAmount() {
        return cashRegisterBillAmount;
    }

    public void setCashRegisterBillAmount(int cashRegisterBillAmount) {
        this.cashRegisterBillAmount = cashRegisterBillAmount;
    }

    public Date getCashRegisterUptime() {
        return cashRegisterUptime;
    }

    public void setCashRegisterUptime(Date cashRegisterUptime) {
        this.cashRegisterUptime = cashRegisterUptime;
    }

    public String getSynchronizationStatus() {
        return synchronizationStatus;
    }

    public void setSynchronizationStatus(String synchronizationStatus) {
        this.synchronizationStatus = synchronizationStatus;
    }

    public String getLoggedCashier() {
        return loggedCashier;
    }

    public void setLoggedCashier(String loggedCashier) {
        this.loggedCashier = loggedCashier;
    }

    public Date getLoggedCashierTime() {
        return loggedCashierTime;
    }

    public void setLoggedCashierTime(Date loggedCashierTime) {
        this.loggedCashierTime = loggedCashierTime;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show in this
     * register.
     */
    public ArrayList<CashRegisterGraphItem> getGraphData() {
        return graphData;
    }

    public void setGraphData(ArrayList<CashRegisterGraphItem> graphData) {
        this.graphData = graphData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(cashRegisterNumber);
        dest.writeString(cashRegisterName);
        dest.writeDouble(cashRegisterCashState);
        dest.writeInt(cashRegisterBillAmount);

        // -1 marks a null uptime; otherwise the epoch millis go out, e.g. a Date 5000 ms after the
        // epoch is written as 5000.
        dest.writeLong(cashRegisterUptime != null ? cashRegisterUptime.getTime() : -1);

        dest.writeString(synchronizationStatus);
        dest.writeString(loggedCashier);

        dest.writeLong(loggedCashierTime != null ? loggedCashierTime.getTime() : -1);

        // writeTypedList writes the count and then each item's own writeToParcel output; a null
        // list is written as count -1.
        dest.writeTypedList(graphData);
    }

    /**
     * The platform calls createFromParcel to rebuild a CashRegister through the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<CashRegister> CREATOR
            = new Parcelable.Creator<CashRegister>() {
        public CashRegister createFromParcel(Parcel in) {
            return new CashRegister(in);
        }

        public CashRegister[] newArray(int size) {
            return new CashRegister[size];
        }
    };

    public static Parcelable.Creator<CashRegister> getCREATOR() {
        return CREATOR;
    }

    public CashRegister() {
        super();
    }

    /**
     * Assigns each argument as given, keeping the Date and list references rather than copies,
     * with no null checks.
     */
    public CashRegister(String cashRegisterNumber, String cashRegisterName, double cashRegisterCashState, int cashRegisterBillAmount, Date cashRegisterUptime, String synchronizationStatus, String loggedCashier, Date loggedCashierTime, ArrayList<CashRegisterGraphItem> graphData) {
        this.cashRegisterNumber = cashRegisterNumber;
        this.cashRegisterName = cashRegisterName;
        this.cashRegisterCashState = cashRegisterCashState;
        this.cashRegisterBillAmount = cashRegisterBillAmount;
        this.cashRegisterUptime = cashRegisterUptime;
        this.synchronizationStatus = synchronizationStatus;
        this.loggedCashier = loggedCashier;
        this.loggedCashierTime = loggedCashierTime;
        this.graphData = graphData;
    }

    /**
     * Reads the fields in the order writeToParcel writes them; moving one read or write without
     * the other misaligns every later value.
     */
    protected CashRegister(Parcel in) {
        cashRegisterNumber = in.readString();
        cashRegisterName = in.readString();
        cashRegisterCashState = in.readDouble();
        cashRegisterBillAmount = in.readInt();

        long tmpCashRegisterUptime = in.readLong();
        // Reverses the -1 marker: -1 gives null, and 5000 gives a Date 5000 ms after the epoch; a
        // real time of exactly -1 ms would also come back as null.
        this.cashRegisterUptime = tmpCashRegisterUptime == -1 ? null : new Date(tmpCashRegisterUptime);

        synchronizationStatus = in.readString();
        loggedCashier = in.readString();

        long tmpLoggedCashierTime = in.readLong();
        this.loggedCashierTime = tmpLoggedCashierTime == -1 ? null : new Date(tmpLoggedCashierTime);

        // The list must exist before readTypedList fills it; a count of -1 adds nothing, so a null
        // list returns as empty.
        this.graphData = new ArrayList<>();
        in.readTypedList(this.graphData, CashRegisterGraphItem.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
