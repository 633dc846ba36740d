/*
 * Holds aggregate sales figures, a list of per-register CashRegister records and a series of
 * CashRegisterGraphItem chart points, and moves them between components in two ways. Gson reads
 * and writes the @Expose fields, and the Parcelable methods flatten the object into an Android
 * Parcel. writeToParcel writes the superclass data first and then this class's fields in a fixed
 * order. The Parcel constructor reads those fields back in the same order, ending with the two
 * typed lists. CashRegisterSummaryAdapter reads the register list and graph series to draw one
 * summary card.
 */
package pl.prirelia.messenger.cashregistersmonitor.model;

import android.os.Parcel;
import android.os.Parcelable;

import auto.parcelgson.AutoParcelGson;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

@AutoParcelGson
public class CashRegisterSummary extends AbstractCashRegister {

    /**
     * Starts as an empty list, so a summary built with the no-argument constructor can be iterated
     * at once. The list constructor and the Parcel constructor replace it, possibly with null.
     */
    @Expose(deserialize = true, serialize = true)
    ArrayList<CashRegister> cashRegisterList = new ArrayList<>();


    @Override
    public String [] getFieldList() {
        return new String[] {};
    }



    public ArrayList<CashRegister> getCashRegisterList() {
        return cashRegisterList;
    }

    public void setCashRegisterList(ArrayList<CashRegister> cashRegisterList) {
        this.cashRegisterList = cashRegisterList;
    }


    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show up
     * here.
     */
    public CashRegisterSummary(ArrayList<CashRegister> cashRegisterList) {
        this.cashRegisterList = cashRegisterList;
    }

    @Expose(deserialize = true, serialize = true)
    private double avgCartValue;

    @Expose(deserialize = true, serialize = true)
    private double avgCartValueDiscount;

    @Expose(deserialize = true, serialize = true)
    private int clientsCount;

    @Expose(deserialize = true, serialize = true)
    private int clientsCountDiscount;

    @Expose(deserialize = true, serialize = true)
    private double grossValue;

    @Expose(deserialize = true, serialize = true)
    private double grossValueDiscount;

    @Expose(deserialize = true, serialize = true)
    private int maxClientsCount;

    @Expose(deserialize = true, serialize = true)
    private int maxClientsCountDiscount;

    @Expose(deserialize = true, serialize = true)
    private double maxGrossValue;

    @Expose(deserialize = true, serialize = true)
    private String maxTime;

    @Expose(deserialize = true, serialize = true)
    private String name;

    @Expose(deserialize = true, serialize = true)
    private double netMargin;

    @Expose(deserialize = true, serialize = true)
    private double netMarginPercent;

    @Expose(deserialize = true, serialize = true)
    private double netValue;

    @Expose(deserialize = true, serialize = true)
    private double netValueSell;

    @Expose(deserialize = true, serialize = true)
    private int storeId;

    /**
     * Left null until Gson, the Parcel constructor or setGraphData fills it. The adapters iterate
     * it without a null check, so it must be set before a summary reaches them.
     */
    @Expose(deserialize = true, serialize = true)
    private ArrayList<CashRegisterGraphItem> graphData;

    /**
     * Returns the same creator as the CREATOR field, which Android looks up by that name when
     * unparceling.
     */
    public static Parcelable.Creator<CashRegisterSummary> getCREATOR() {
        return CREATOR;
    }

    public CashRegisterSummary(){

    }

    /**
     * Must read in exactly the order writeToParcel writes these fields; moving, adding or removing
     * one on only one side shifts every later value. A null list written by writeTypedList comes
     * back as null here.
     */
    protected CashRegisterSummary(Parcel in) {
        avgCartValue = in.readDouble();
        avgCartValueDiscount = in.readDouble();
        clientsCount = in.readInt();
        clientsCountDiscount = in.readInt();
        grossValue = in.readDouble();
        grossValueDiscount = in.readDouble();
        maxClientsCount = in.readInt();
        maxClientsCountDiscount = in.readInt();
        maxGrossValue = in.readDouble();
        maxTime = in.readString();
        name = in.readString();
        netMargin = in.readDouble();
        netMarginPercent = in.readDouble();
        netValue = in.readDouble();
        netValueSell = in.readDouble();
        storeId = in.readInt();
        graphData = in.createTypedArrayList(CashRegisterGraphItem.CREATOR);
        cashRegisterList = in.createTypedArrayList(CashRegister.CREATOR);

    }

    public static final Parcelable.Creator<CashRegisterSummary> CREATOR = new Parcelable.Creator<CashRegisterSummary>() {
        @Override
        public CashRegisterSummary createFromParcel(Parcel in) {
            return new CashRegisterSummary(in);
        }

        @Override
        public CashRegisterSummary[] newArray(int size) {
            return new CashRegisterSummary[size];
        }
    };

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass's data goes first, ahead of this class's own fields.
        super.writeToParcel(dest, flags);
        dest.writeDouble(avgCartValue);
        dest.writeDouble(avgCartValueDiscount);
        dest.writeInt(clientsCount);
        dest.writeInt(clientsCountDiscount);
        dest.writeDouble(grossValue);
        dest.writeDouble(grossValueDiscount);
        dest.writeInt(maxClientsCount);
        dest.writeInt(maxClientsCountDiscount);
        dest.writeDouble(maxGrossValue);
        dest.writeString(maxTime);
        dest.writeString(name);
        dest.writeDouble(netMargin);
        dest.writeDouble(netMarginPercent);
        dest.writeDouble(netValue);
        dest.writeDouble(netValueSell);
        dest.writeInt(storeId);
        // Each typed list is written as a count followed by its items, and a null list reads back
        // as null.
        dest.writeTypedList(graphData);
        dest.writeTypedList(cashRegisterList);
    }


    public ArrayList<CashRegisterGraphItem> getGraphData() {
        return graphData;
    }

    public void setGraphData(ArrayList<CashRegisterGraphItem> graphData) {
        this.graphData = graphData;
    }

}
