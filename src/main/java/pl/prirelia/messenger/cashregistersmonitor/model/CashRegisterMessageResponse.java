/*
 * Carries a cash register summary inside a KasnetMessage and moves it through Gson and Android
 * Parcels. writeToParcel writes the superclass data, then the summary, then each inherited message
 * field in turn, and the protected Parcel constructor reads them back in exactly that order after
 * super(in). The message type travels by enum name. The other constructors pair a summary with a
 * bare object, a parcel, field values or an existing message.
 */
package pl.prirelia.messenger.cashregistersmonitor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.Date;

import pl.prirelia.messenger.message.model.KasnetMessage;
import pl.prirelia.messenger.message.model.MessageType;

public class CashRegisterMessageResponse extends KasnetMessage {
    /**
     * May be null; writeParcelable and readParcelable carry null through unchanged.
     */
    @Expose(serialize = true, deserialize = true)
    protected CashRegisterSummary cashRegisterSummary;

    /**
     * The write sequence here is the wire format: CashRegisterMessageResponse(Parcel) reads the
     * same values in the same order, so any change must be made to both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable also records the class name so readParcelable can locate
        // CashRegisterSummary's Creator.
        dest.writeParcelable(this.cashRegisterSummary, flags);
        dest.writeInt(this.idAuto);
        // Sends the enum constant's name, or null when type is null, so the reader can rebuild it
        // with valueOf.
        dest.writeString(this.type == null ? null : this.type.name());
        dest.writeString(this.title);
        dest.writeString(this.message);
        dest.writeString(this.identifier);
        // -1 marks a null creation time; otherwise the epoch millis are written.
        dest.writeLong(this.creationTime != null ? this.creationTime.getTime() : -1);
        dest.writeInt(this.idLocal);
        dest.writeString(this.clientId);
        dest.writeInt(this.sourceId);
        dest.writeString(this.networkId);
        dest.writeString(this.shopId);
        dest.writeString(this.secureKey);
        dest.writeInt(this.status);
        dest.writeString(this.protocol);
        dest.writeString(this.messageId);
        dest.writeString(this.refMessageId);
        dest.writeString(this.hashNSC);
        dest.writeString(this.cashierId);
        dest.writeString(this.actionId);
    }

    public static final Parcelable.Creator<CashRegisterMessageResponse> CREATOR
            = new Parcelable.Creator<CashRegisterMessageResponse>() {
        public CashRegisterMessageResponse createFromParcel(Parcel in) {
            return new CashRegisterMessageResponse(in);
        }

        public CashRegisterMessageResponse[] newArray(int size) {
            return new CashRegisterMessageResponse[size];
        }
    };

    public CashRegisterMessageResponse() {
        super();
    }

    protected CashRegisterMessageResponse(Parcel in) {
        super(in);
        // This class's loader is used to find the Creator named in the parcel.
        this.cashRegisterSummary = in.readParcelable(CashRegisterSummary.class.getClassLoader());
        this.idAuto = in.readInt();
        try {
            // A name that matches no constant throws IllegalArgumentException and falls back to
            // Info. A null name, written for a null type, reads back as null.
            String typeName = in.readString();
            this.type = typeName == null ? null : MessageType.valueOf(typeName);
        } catch (IllegalArgumentException e) {
            // unknown type names fall back to Info
            this.type = MessageType.Info;
        }
        this.title = in.readString();
        this.message = in.readString();
        this.identifier = in.readString();
        long tmpCreationTime = in.readLong();
        // -1 turns back into null; 5000 becomes a Date 5000 ms after the epoch.
        this.creationTime = tmpCreationTime == -1 ? null : new Date(tmpCreationTime);
        this.idLocal = in.readInt();
        this.clientId = in.readString();
        this.sourceId = in.readInt();
        this.networkId = in.readString();
        this.shopId = in.readString();
        this.secureKey = in.readString();
        this.status = in.readInt();
        this.protocol = in.readString();
        this.messageId = in.readString();
        this.refMessageId = in.readString();
        this.hashNSC = in.readString();
        this.cashierId = in.readString();
        this.actionId = in.readString();
    }

    /**
     * Sets only the summary; inherited fields keep what the implicit super() call leaves them.
     */
    public CashRegisterMessageResponse(CashRegisterSummary cashRegisterSummary) {
        this.cashRegisterSummary = cashRegisterSummary;
    }

    /**
     * Reads only superclass data from the parcel and takes the summary from the argument, not from
     * the parcel.
     */
    public CashRegisterMessageResponse(Parcel in, CashRegisterSummary cashRegisterSummary) {
        super(in);
        this.cashRegisterSummary = cashRegisterSummary;
    }

    /**
     * Passes null for the superclass's last two parameters, then assigns cashierId here.
     */
    public CashRegisterMessageResponse(int idAuto, MessageType type, String title, String message, String identifier, Date creationTime, int idLocal, String clientId, int sourceId, String networkId, String shopId, String secureKey, int status, String protocol, String messageId, String refMessageId, String hashNSC, String cashierId, CashRegisterSummary cashRegisterSummary) {
        super(idAuto, type, title, message, identifier, creationTime, idLocal, clientId, sourceId, networkId, shopId, secureKey, status, protocol, messageId, refMessageId, hashNSC, null, null);
        this.cashierId = cashierId;
        this.cashRegisterSummary = cashRegisterSummary;
    }

    /**
     * Builds the base part from an existing message through super(message), then attaches the
     * summary.
     */
    public CashRegisterMessageResponse(KasnetMessage message, CashRegisterSummary cashRegisterSummary) {
        super(message);
        this.cashRegisterSummary = cashRegisterSummary;
    }

    public CashRegisterSummary getCashRegisterSummary() {
        return cashRegisterSummary;
    }

    public void setCashRegisterSummary(CashRegisterSummary cashRegisterSummary) {
        this.cashRegisterSummary = cashRegisterSummary;
    }

    public static Parcelable.Creator<CashRegisterMessageResponse> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
