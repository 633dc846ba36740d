/*
 * Holds one point of a cash register's sales graph: a date plus ten double fields. Every field is
 * marked @Expose for Gson in both directions. For Parcel transport, writeToParcel emits the date
 * as epoch millis, with -1 for null, followed by the ten doubles in declared order, and the
 * protected Parcel constructor reads them back in that same order. CashRegister parcels its graph
 * list through this class's CREATOR.
 */
package pl.prirelia.messenger.cashregistersmonitor.model;

import android.os.Parcel;
import android.os.Parcelable;

import auto.parcelgson.AutoParcelGson;

import com.google.gson.annotations.Expose;

import java.util.Date;

/**
 * POJO containing info about cashRegister sales graph.
 */
@AutoParcelGson
public class CashRegisterGraphItem implements Parcelable{
    /**
     * May be null; in a parcel a null date is written as -1.
     */
    @Expose(serialize = true, deserialize = true)
    private Date date;

    @Expose(serialize = true, deserialize = true)
    private double grossValue;

    @Expose(serialize = true, deserialize = true)
    private double grossValueDiscount;

    @Expose(serialize = true, deserialize = true)
    private double avgCartValue;

    @Expose(serialize = true, deserialize = true)
    private double avgCartValueDiscount;

    /**
     * Kept as a double like the other values, so it is parcelled with writeDouble, not writeInt.
     */
    @Expose(serialize = true, deserialize = true)
    private double clientsCount;

    @Expose(serialize = true, deserialize = true)
    private double clientsCountDiscount;

    @Expose(serialize = true, deserialize = true)
    private double netMargin;

    @Expose(serialize = true, deserialize = true)
    private double netMarginPercent;

    @Expose(serialize = true, deserialize = true)
    private double netValue;

    @Expose(serialize = true, deserialize = true)
    private double netValueSell;

    /**
     * Returns the stored Date itself; changing it through the returned reference changes this
     * item.
     */
    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public double getGrossValue() {
        return grossValue;
    }

    public void setGrossValue(double grossValue) {
        this.grossValue = grossValue;
    }

    public double getGrossValueDiscount() {
        return grossValueDiscount;
    }

    public void setGrossValueDiscount(double grossValueDiscount) {
        this.grossValueDiscount = grossValueDiscount;
    }

    public double getAvgCartValue() {
        return avgCartValue;
    }

    public void setAvgCartValue(double avgCartValue) {
        this.avgCartValue = avgCartValue;
    }

    public double getAvgCartValueDiscount() {
        return avgCartValueDiscount;
    }

    public void setAvgCartValueDiscount(double avgCartValueDiscount) {
        this.avgCartValueDiscount = avgCartValueDiscount;
    }

    public double getClientsCount() {
        return clientsCount;
    }

    public void setClientsCount(double clientsCount) {
        this.clientsCount = clientsCount;
    }

    public double getClientsCountDiscount() {
        return clientsCountDiscount;
    }

    public void setClientsCountDiscount(double clientsCountDiscount) {
        this.clientsCountDiscount = clientsCountDiscount;
    }

    public double getNetMargin() {
        return netMargin;
    }

    public void setNetMargin(double netMargin) {
        this.netMargin = netMargin;
    }

    public double getNetMarginPercent() {
        return netMarginPercent;
    }

    public void setNetMarginPercent(double netMarginPercent) {
        this.netMarginPercent = netMarginPercent;
    }

    public double getNetValue() {
        return netValue;
    }

    public void setNetValue(double netValue) {
        this.netValue = netValue;
    }

    public double getNetValueSell() {
        return netValueSell;
    }

    public void setNetValueSell(double netValueSell) {
        this.netValueSell = netValueSell;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eleven values in a fixed order, one long then ten doubles, which the Parcel
     * constructor must read in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // -1 marks null, e.g. null gives -1 and a Date 5000 ms after the epoch gives 5000.
        dest.writeLong(date != null ? date.getTime() : -1);

        dest.writeDouble(grossValue);
        dest.writeDouble(grossValueDiscount);
        dest.writeDouble(avgCartValue);
        dest.writeDouble(avgCartValueDiscount);
        dest.writeDouble(clientsCount);
        dest.writeDouble(clientsCountDiscount);
        dest.writeDouble(netMargin);
        dest.writeDouble(netMarginPercent);
        dest.writeDouble(netValue);
        dest.writeDouble(netValueSell);
    }

    /**
     * CashRegister's Parcel constructor passes this Creator to readTypedList to rebuild each graph
     * point in turn.
     */
    public static final Parcelable.Creator<CashRegisterGraphItem> CREATOR
            = new Parcelable.Creator<CashRegisterGraphItem>() {
        public CashRegisterGraphItem createFromParcel(Parcel in) {
            return new CashRegisterGraphItem(in);
        }

        public CashRegisterGraphItem[] newArray(int size) {
            return new CashRegisterGraphItem[size];
        }
    };

    /**
     * Leaves date null and every double at 0.0.
     */
    public CashRegisterGraphItem() {
        super();
    }

    /**
     * Reads one long and then ten doubles in the order writeToParcel wrote them; a field added to
     * one method but not the other shifts all later values.
     */
    protected CashRegisterGraphItem(Parcel in) {
        long tmpDate = in.readLong();
        // -1 turns back into null, so an actual time of exactly -1 ms is also read as null.
        this.date = tmpDate == -1 ? null : new Date(tmpDate);
        this.grossValue = in.readDouble();
        this.grossValueDiscount = in.readDouble();
        this.avgCartValue = in.readDouble();
        this.avgCartValueDiscount = in.readDouble();
        this.clientsCount = in.readDouble();
        this.clientsCountDiscount = in.readDouble();
        this.netMargin = in.readDouble();
        this.netMarginPercent = in.readDouble();
        this.netValue = in.readDouble();
        this.netValueSell = in.readDouble();
    }

    /**
     * Sets all eleven fields as passed, keeping the caller's Date reference rather than copying
     * it.
     */
    public CashRegisterGraphItem(Date date, double grossValue, double grossValueDiscount, double avgCartValue, double avgCartValueDiscount, double clientsCount, double clientsCountDiscount, double netMargin, double netMarginPercent, double netValue, double netValueSell) {
        this.date = date;
        this.grossValue = grossValue;
        this.grossValueDiscount = grossValueDiscount;
        this.avgCartValue = avgCartValue;
        this.avgCartValueDiscount = avgCartValueDiscount;
        this.clientsCount = clientsCount;
        this.clientsCountDiscount = clientsCountDiscount;
        this.netMargin = netMargin;
        this.netMarginPercent = netMarginPercent;
        this.netValue = netValue;
        this.netValueSell = netValueSell;
    }
}
