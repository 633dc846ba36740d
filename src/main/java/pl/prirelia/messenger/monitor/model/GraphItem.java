/*
 * A Realm-stored, Gson-mapped, Parcelable record holding a date and ten double-valued figures.
 * Every public getter and setter goes through the realmGet$ and realmSet$ accessors, which in this
 * class read and write the plain fields. A Realm proxy subclass can override those accessors, so
 * the public methods never touch the fields directly. Parceling writes the date as a long and then
 * the ten doubles in declaration order, and the Parcel constructor reads them back in the same
 * order.
 */
package pl.prirelia.messenger.monitor.model;

import android.os.Parcel;
import android.os.Parcelable;

import auto.parcelgson.AutoParcelGson;

import com.google.gson.annotations.Expose;

import io.realm.GraphItemRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

@AutoParcelGson
public class GraphItem extends RealmObject implements Parcelable, GraphItemRealmProxyInterface
{
	@Expose(deserialize = true, serialize = true)
	private Date date;

	@Expose(deserialize = true, serialize = true)
	private double grossValue;

	@Expose(deserialize = true, serialize = true)
	private double grossValueDiscount;

	@Expose(deserialize = true, serialize = true)
	private double avgCartValue;

	@Expose(deserialize = true, serialize = true)
	private double avgCartValueDiscount;

	@Expose(deserialize = true, serialize = true)
	private double clientsCount;

	@Expose(deserialize = true, serialize = true)
	private double clientsCountDiscount;

	@Expose(deserialize = true, serialize = true)
	private double netMargin;

	@Expose(deserialize = true, serialize = true)
	private double netMarginPercent;

	@Expose(deserialize = true, serialize = true)
	private double netValue;

	@Expose(deserialize = true, serialize = true)
	private double netValueSell;

	public Date getDate()
	{
		// Going through realmGet$date lets a proxy subclass supply the value by overriding that
		// accessor; every other getter and setter follows the same pattern.
		return realmGet$date();
	}

	public void setDate(Date date)
	{
		realmSet$date(date);
	}

	public double getGrossValue()
	{
		return realmGet$grossValue();
	}

	public void setGrossValue(double grossValue)
	{
		realmSet$grossValue(grossValue);
	}

	public double getGrossValueDiscount()
	{
		return realmGet$grossValueDiscount();
	}

	public void setGrossValueDiscount(double grossValueDiscount)
	{
		realmSet$grossValueDiscount(grossValueDiscount);
	}

	public double getAvgCartValue()
	{
		return realmGet$avgCartValue();
	}

	public void setAvgCartValue(double avgCartValue)
	{
		realmSet$avgCartValue(avgCartValue);
	}

	public double getAvgCartValueDiscount()
	{
		return realmGet$avgCartValueDiscount();
	}

	public void setAvgCartValueDiscount(double avgCartValueDiscount)
	{
		realmSet$avgCartValueDiscount(avgCartValueDiscount);
	}

	public double getClientsCount()
	{
		return realmGet$clientsCount();
	}

	public void setClientsCount(double clientsCount)
	{
		realmSet$clientsCount(clientsCount);
	}

	public double getClientsCountDiscount()
	{
		return realmGet$clientsCountDiscount();
	}

	public void setClientsCountDiscount(double clientsCountDiscount)
	{
		realmSet$clientsCountDiscount(clientsCountDiscount);
	}

	public double getNetMargin()
	{
		return realmGet$netMargin();
	}

	public void setNetMargin(double netMargin)
	{
		realmSet$netMargin(netMargin);
	}

	public double getNetMarginPercent()
	{
		return realmGet$netMarginPercent();
	}

	public void setNetMarginPercent(double netMarginPercent)
	{
		realmSet$netMarginPercent(netMarginPercent);
	}

	public double getNetValue()
	{
		return realmGet$netValue();
	}

	public void setNetValue(double netValue)
	{
		realmSet$netValue(netValue);
	}

	public double getNetValueSell()
	{
		return realmGet$netValueSell();
	}

	public void setNetValueSell(double netValueSell)
	{
		realmSet$netValueSell(netValueSell);
	}


	/**
	 * CREATOR rebuilds a GraphItem from a Parcel through the protected constructor, which expects
	 * the layout writeToParcel produces.
	 */
	public static final Creator<GraphItem> CREATOR = new Creator<GraphItem>()
	{
		public GraphItem createFromParcel(Parcel source)
		{
			return new GraphItem(source);
		}

		public GraphItem[] newArray(int size)
		{
			return new GraphItem[size];
		}
	};


	public GraphItem()
	{
		// A Realm proxy needs its object context injected before any accessor runs; a plain
		// GraphItem skips this.
		if (this instanceof RealmObjectProxy)
		{
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	protected GraphItem(Parcel in)
	{
		// The context is injected first because, when this is a proxy, the realmSet$ calls below
		// go to the proxy's overrides.
		if (this instanceof RealmObjectProxy)
		{
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		// -1 marks a missing date
		long tmpDate = in.readLong();
		realmSet$date(tmpDate == -1 ? null : new Date(tmpDate));
		// The ten doubles must be read in exactly the order writeToParcel writes them; reordering
		// either side would shift every value into the wrong field.
		realmSet$grossValue(in.readDouble());
		realmSet$grossValueDiscount(in.readDouble());
		realmSet$avgCartValue(in.readDouble());
		realmSet$avgCartValueDiscount(in.readDouble());
		realmSet$clientsCount(in.readDouble());
		realmSet$clientsCountDiscount(in.readDouble());
		realmSet$netMargin(in.readDouble());
		realmSet$netMarginPercent(in.readDouble());
		realmSet$netValue(in.readDouble());
		realmSet$netValueSell(in.readDouble());
	}

	@Override
	public int describeContents()
	{
		// 0 means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// For example, a date whose getTime is 1000 goes out as 1000 and comes back as new
		// Date(1000), while a null date goes out as -1.
		dest.writeLong(realmGet$date() != null ? realmGet$date().getTime() : -1);
		dest.writeDouble(realmGet$grossValue());
		dest.writeDouble(realmGet$grossValueDiscount());
		dest.writeDouble(realmGet$avgCartValue());
		dest.writeDouble(realmGet$avgCartValueDiscount());
		dest.writeDouble(realmGet$clientsCount());
		dest.writeDouble(realmGet$clientsCountDiscount());
		dest.writeDouble(realmGet$netMargin());
		dest.writeDouble(realmGet$netMarginPercent());
		dest.writeDouble(realmGet$netValue());
		dest.writeDouble(realmGet$netValueSell());
	}

	/**
	 * These realmGet$ accessors are the storage layer the public getters call; here each one only
	 * returns its field.
	 */
	@Override
	public double realmGet$avgCartValue()
	{
		return avgCartValue;
	}

	@Override
	public double realmGet$avgCartValueDiscount()
	{
		return avgCartValueDiscount;
	}

	@Override
	public double realmGet$clientsCount()
	{
		return clientsCount;
	}

	@Override
	public double realmGet$clientsCountDiscount()
	{
		return clientsCountDiscount;
	}

	@Override
	public Date realmGet$date()
	{
		return date;
	}

	@Override
	public double realmGet$grossValue()
	{
		return grossValue;
	}

	@Override
	public double realmGet$grossValueDiscount()
	{
		return grossValueDiscount;
	}

	@Override
	public double realmGet$netMargin()
	{
		return netMargin;
	}

	@Override
	public double realmGet$netMarginPercent()
	{
		return netMarginPercent;
	}

	@Override
	public double realmGet$netValue()
	{
		return netValue;
	}

	@Override
	public double realmGet$netValueSell()
	{
		return netValueSell;
	}

	/**
	 * The realmSet$ methods store the value exactly as given, with no range or null checks.
	 */
	@Override
	public void realmSet$avgCartValue(double avgCartValue)
	{
		this.avgCartValue = avgCartValue;
	}

	@Override
	public void realmSet$avgCartValueDiscount(double avgCartValueDiscount)
	{
		this.avgCartValueDiscount = avgCartValueDiscount;
	}

	@Override
	public void realmSet$clientsCount(double clientsCount)
	{
		this.clientsCount = clientsCount;
	}

	@Override
	public void realmSet$clientsCountDiscount(double clientsCountDiscount)
	{
		this.clientsCountDiscount = clientsCountDiscount;
	}

	@Override
	public void realmSet$date(Date date)
	{
		this.date = date;
	}

	@Override
	public void realmSet$grossValue(double grossValue)
	{
		this.grossValue = grossValue;
	}

	@Override
	public void realmSet$grossValueDiscount(double grossValueDiscount)
	{
		this.grossValueDiscount = grossValueDiscount;
	}

	@Override
	public void realmSet$netMargin(double netMargin)
	{
		this.netMargin = netMargin;
	}

	@Override
	public void realmSet$netMarginPercent(double netMarginPercent)
	{
		this.netMarginPercent = netMarginPercent;
	}

	@Override
	public void realmSet$netValue(double netValue)
	{
		this.netValue = netValue;
	}

	@Override
	public void realmSet$netValueSell(double netValueSell)
	{
		this.netValueSell = netValueSell;
	}
}
