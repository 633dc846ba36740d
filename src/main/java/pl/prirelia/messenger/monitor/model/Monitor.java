/*
 * Holds one set of sales figures, a name, a store id and a list of GraphItem points, and does
 * three jobs: it is a Realm database object, a Gson-mapped JSON model and an Android Parcelable.
 * Every public getter and setter goes through a matching realmGet$/realmSet$ method instead of
 * touching the field directly, so a RealmObjectProxy subclass that overrides those methods changes
 * where all reads and writes go. In this class those methods simply read or write the fields.
 * writeToParcel and the Parcel constructor must handle the seventeen values in the same order,
 * because a Parcel keeps no field names.
 */
package pl.prirelia.messenger.monitor.model;

import android.os.Parcel;
import android.os.Parcelable;

import auto.parcelgson.AutoParcelGson;

import com.google.gson.annotations.Expose;

import io.realm.MonitorRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Getters and setters are the public surface (IMonitor); the realmGet$/realmSet$ pairs further
 * down are the only code that touches the private fields.
 */
@AutoParcelGson
public class Monitor extends RealmObject implements IMonitor, MonitorRealmProxyInterface {

    @Expose(serialize = true, deserialize = true)
    private double avgCartValue;

    @Expose(serialize = true, deserialize = true)
    private double avgCartValueDiscount;

    @Expose(serialize = true, deserialize = true)
    private int clientsCount;

    @Expose(serialize = true, deserialize = true)
    private int clientsCountDiscount;

    @Expose(serialize = true, deserialize = true)
    private double grossValue;

    @Expose(serialize = true, deserialize = true)
    private double grossValueDiscount;

    @Expose(serialize = true, deserialize = true)
    private int maxClientsCount;

    @Expose(serialize = true, deserialize = true)
    private int maxClientsCountDiscount;

    @Expose(serialize = true, deserialize = true)
    private double maxGrossValue;

    /**
     * Kept as the raw string from JSON; nothing here parses it into a time.
     */
    @Expose(serialize = true, deserialize = true)
    private String maxTime;

    @Expose(serialize = true, deserialize = true)
    private String name;

    @Expose(serialize = true, deserialize = true)
    private double netMargin;

    @Expose(serialize = true, deserialize = true)
    private double netMarginPercent;

    @Expose(serialize = true, deserialize = true)
    private double netValue;

    @Expose(serialize = true, deserialize = true)
    private double netValueSell;

    /**
     * Null on an object built with the no-argument constructor until a setter or Gson fills it,
     * while the Parcel constructor always supplies a list.
     */
    @Expose(serialize = true, deserialize = true)
    private RealmList<GraphItem> graphData;

    @Expose(serialize = true, deserialize = true)
    private int storeId;

    /**
     * Each accessor calls realmGet$/realmSet$ rather than the field, so it returns the
     * database-backed value when this object is a Realm proxy.
     */
    public double getAvgCartValue() {
        return realmGet$avgCartValue();
    }

    public void setAvgCartValue(double avgCartValue) {
        realmSet$avgCartValue(avgCartValue);
    }

    public double getAvgCartValueDiscount() {
        return realmGet$avgCartValueDiscount();
    }

    public void setAvgCartValueDiscount(double avgCartValueDiscount) {
        realmSet$avgCartValueDiscount(avgCartValueDiscount);
    }

    public int getClientsCount() {
        return realmGet$clientsCount();
    }

    public void setClientsCount(int clientsCount) {
        realmSet$clientsCount(clientsCount);
    }

    public int getClientsCountDiscount() {
        return realmGet$clientsCountDiscount();
    }

    public void setClientsCountDiscount(int clientsCountDiscount) {
        realmSet$clientsCountDiscount(clientsCountDiscount);
    }

    public double getGrossValue() {
        return realmGet$grossValue();
    }

    public void setGrossValue(double grossValue) {
        realmSet$grossValue(grossValue);
    }

    public double getGrossValueDiscount() {
        return realmGet$grossValueDiscount();
    }

    public void setGrossValueDiscount(double grossValueDiscount) {
        realmSet$grossValueDiscount(grossValueDiscount);
    }

    public int getMaxClientsCount() {
        return realmGet$maxClientsCount();
    }

    public void setMaxClientsCount(int maxClientsCount) {
        realmSet$maxClientsCount(maxClientsCount);
    }

    public int getMaxClientsCountDiscount() {
        return realmGet$maxClientsCountDiscount();
    }

    public void setMaxClientsCountDiscount(int maxClientsCountDiscount) {
        realmSet$maxClientsCountDiscount(maxClientsCountDiscount);
    }

    public double getMaxGrossValue() {
        return realmGet$maxGrossValue();
    }

    public void setMaxGrossValue(double maxGrossValue) {
        realmSet$maxGrossValue(maxGrossValue);
    }

    public String getMaxTime() {
        return realmGet$maxTime();
    }

    public void setMaxTime(String maxTime) {
        realmSet$maxTime(maxTime);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public double getNetMargin() {
        return realmGet$netMargin();
    }

    public void setNetMargin(double netMargin) {
        realmSet$netMargin(netMargin);
    }

    public double getNetMarginPercent() {
        return realmGet$netMarginPercent();
    }

    public void setNetMarginPercent(double netMarginPercent) {
        realmSet$netMarginPercent(netMarginPercent);
    }

    public double getNetValue() {
        return realmGet$netValue();
    }

    public void setNetValue(double netValue) {
        realmSet$netValue(netValue);
    }

    public double getNetValueSell() {
        return realmGet$netValueSell();
    }

    public void setNetValueSell(double netValueSell) {
        realmSet$netValueSell(netValueSell);
    }

    /**
     * The caller gets the list held by this object, so changes made through it show up here.
     */
    public RealmList<GraphItem> getGraphData() {
        return realmGet$graphData();
    }

    /**
     * Keeps the reference that is passed in, so later changes to that list are visible through
     * this object.
     */
    public void setGraphData(RealmList<GraphItem> graphData) {
        realmSet$graphData(graphData);
    }

    public int getStoreId() {
        return realmGet$storeId();
    }

    public void setStoreId(int storeId) {
        realmSet$storeId(storeId);
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor reads back one by one; adding,
     * removing or reordering a line here without the same change there shifts every later value.
     * storeId is written before graphData even though it is declared after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(realmGet$avgCartValue());
        dest.writeDouble(realmGet$avgCartValueDiscount());
        dest.writeInt(realmGet$clientsCount());
        dest.writeInt(realmGet$clientsCountDiscount());
        dest.writeDouble(realmGet$grossValue());
        dest.writeDouble(realmGet$grossValueDiscount());
        dest.writeInt(realmGet$maxClientsCount());
        dest.writeInt(realmGet$maxClientsCountDiscount());
        dest.writeDouble(realmGet$maxGrossValue());
        dest.writeString(realmGet$maxTime());
        dest.writeString(realmGet$name());
        dest.writeDouble(realmGet$netMargin());
        dest.writeDouble(realmGet$netMarginPercent());
        dest.writeDouble(realmGet$netValue());
        dest.writeDouble(realmGet$netValueSell());
        dest.writeInt(realmGet$storeId());
        // Written last; a null list is written as length -1, and the reading side then leaves its
        // fresh list empty.
        dest.writeList(realmGet$graphData());
    }

    /**
     * A Realm proxy subclass gets its object context injected at construction; a plain new
     * Monitor() is not a proxy and skips this.
     */
    public Monitor() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Rebuilds an object from a Parcel written by writeToParcel, reading the same types in the
     * same order: two doubles, then two ints, and so on, ending with storeId and the list.
     */
    protected Monitor(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$avgCartValue(in.readDouble());
        realmSet$avgCartValueDiscount(in.readDouble());
        realmSet$clientsCount(in.readInt());
        realmSet$clientsCountDiscount(in.readInt());
        realmSet$grossValue(in.readDouble());
        realmSet$grossValueDiscount(in.readDouble());
        realmSet$maxClientsCount(in.readInt());
        realmSet$maxClientsCountDiscount(in.readInt());
        realmSet$maxGrossValue(in.readDouble());
        realmSet$maxTime(in.readString());
        realmSet$name(in.readString());
        realmSet$netMargin(in.readDouble());
        realmSet$netMarginPercent(in.readDouble());
        realmSet$netValue(in.readDouble());
        realmSet$netValueSell(in.readDouble());
        realmSet$storeId(in.readInt());
        // readList fills an existing list rather than returning one, so an empty RealmList has to
        // be in place first or the call has no list to add to.
        realmSet$graphData(new RealmList<GraphItem>());
        // GraphItem's class loader is passed so the list elements can be recreated from the
        // Parcel.
        in.readList(realmGet$graphData(), GraphItem.class.getClassLoader());
    }

    /**
     * Static CREATOR that Android requires of a Parcelable; Bundle.getParcelable uses it to
     * rebuild a Monitor through the Parcel constructor.
     */
    public static final Parcelable.Creator<Monitor> CREATOR = new Parcelable.Creator<Monitor>() {
        @Override
        public Monitor createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which also runs the proxy context check.
            return new Monitor(source);
        }

        @Override
        public Monitor[] newArray(int size) {
            return new Monitor[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcelled data holds no file descriptors.
        return 0;
    }

    /**
     * Plain field reads; a proxy subclass can override these to read from the database instead.
     */
    @Override
    public double realmGet$avgCartValue() {
        return avgCartValue;
    }

    @Override
    public double realmGet$avgCartValueDiscount() {
        return avgCartValueDiscount;
    }

    @Override
    public int realmGet$clientsCount() {
        return clientsCount;
    }

    @Override
    public int realmGet$clientsCountDiscount() {
        return clientsCountDiscount;
    }

    /**
     * Raw RealmList return type, so the typed getter hands it back unchecked as
     * RealmList<GraphItem>.
     */
    @Override
    public RealmList realmGet$graphData() {
        return graphData;
    }

    @Override
    public double realmGet$grossValue() {
        return grossValue;
    }

    @Override
    public double realmGet$grossValueDiscount() {
        return grossValueDiscount;
    }

    @Override
    public int realmGet$maxClientsCount() {
        return maxClientsCount;
    }

    @Override
    public int realmGet$maxClientsCountDiscount() {
        return maxClientsCountDiscount;
    }

    @Override
    public double realmGet$maxGrossValue() {
        return maxGrossValue;
    }

    @Override
    public String realmGet$maxTime() {
        return maxTime;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public double realmGet$netMargin() {
        return netMargin;
    }

    @Override
    public double realmGet$netMarginPercent() {
        return netMarginPercent;
    }

    @Override
    public double realmGet$netValue() {
        return netValue;
    }

    @Override
    public double realmGet$netValueSell() {
        return netValueSell;
    }

    @Override
    public int realmGet$storeId() {
        return storeId;
    }

    /**
     * Plain field writes; with a proxy override they go to the database instead, which normally
     * requires a write transaction.
     */
    @Override
    public void realmSet$avgCartValue(double value) {
        this.avgCartValue = value;
    }

    @Override
    public void realmSet$avgCartValueDiscount(double value) {
        this.avgCartValueDiscount = value;
    }

    @Override
    public void realmSet$clientsCount(int value) {
        this.clientsCount = value;
    }

    @Override
    public void realmSet$clientsCountDiscount(int value) {
        this.clientsCountDiscount = value;
    }

    /**
     * Takes the raw RealmList type, so any element type is accepted here without a compile-time
     * check.
     */
    @Override
    public void realmSet$graphData(RealmList value) {
        this.graphData = value;
    }

    @Override
    public void realmSet$grossValue(double value) {
        this.grossValue = value;
    }

    @Override
    public void realmSet$grossValueDiscount(double value) {
        this.grossValueDiscount = value;
    }

    @Override
    public void realmSet$maxClientsCount(int value) {
        this.maxClientsCount = value;
    }

    @Override
    public void realmSet$maxClientsCountDiscount(int value) {
        this.maxClientsCountDiscount = value;
    }

    @Override
    public void realmSet$maxGrossValue(double value) {
        this.maxGrossValue = value;
    }

    @Override
    public void realmSet$maxTime(String value) {
        this.maxTime = value;
    }

    @Override
    public void realmSet$name(String value) {
        this.name = value;
    }

    @Override
    public void realmSet$netMargin(double value) {
        this.netMargin = value;
    }

    @Override
    public void realmSet$netMarginPercent(double value) {
        this.netMarginPercent = value;
    }

    @Override
    public void realmSet$netValue(double value) {
        this.netValue = value;
    }

    @Override
    public void realmSet$netValueSell(double value) {
        this.netValueSell = value;
    }

    @Override
    public void realmSet$storeId(int value) {
        this.storeId = value;
    }
}
