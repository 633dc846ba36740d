/*
 * A message record holding ids, routing keys, text, a status and a list of key/value maps. Gson
 * reads and writes the fields marked Expose, and the whole record is passed between Android
 * components as a Parcel. writeToParcel and the Parcel constructor must keep the same field order,
 * with -1 marking a null type or creation time. allFields supplies the names for AbstractModel's
 * reflective getFieldValue. Instances are mutable, and the copy constructor shares the list and
 * the Date with its source.
 */
package pl.prirelia.messenger.message.model;

import android.os.Parcel;
import android.os.Parcelable;

import auto.parcelgson.AutoParcelGson;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

import org.codehaus.jackson.annotate.JsonIgnore;

@AutoParcelGson
public class KasnetMessage extends AbstractModel {
    /**
     * Position gives the index used by getFieldName and getFieldValue: 0 is idAuto, 17 is
     * cashierId and 18 is actionId, for 19 names in all. Each name must match a declared field
     * exactly, or getFieldValue logs the error and returns null.
     */
    public static final String[] allFields = {
            "idAuto",
            "type",
            "title",
            "message",
            "identifier",
            "creationTime",
            "idLocal",
            "clientId",
            "sourceId",
            "networkId",
            "shopId",
            "secureKey",
            "status",
            "protocol",
            "messageId",
            "refMessageId",
            "hashNSC",
            "cashierId",
            "actionId"};


    /**
     * The int fields idAuto, idLocal, sourceId and status carry no Expose. Gson skips them when it
     * is set to require Expose, but parcels still carry them.
     */
    protected int idAuto;
    @Expose(serialize = true, deserialize = true)
    protected MessageType type;
    @Expose(serialize = true, deserialize = true)
    protected String title;
    @Expose(serialize = true, deserialize = true)
    protected String message;
    @Expose(serialize = true, deserialize = true)
    protected String identifier;
    @Expose(serialize = true, deserialize = true)
    protected Date creationTime;
    protected int idLocal;
    @Expose(serialize = true, deserialize = true)
    protected String clientId;
    protected int sourceId;
    @Expose(serialize = true, deserialize = true)
    protected String networkId;
    @Expose(serialize = true, deserialize = true)
    protected String shopId;
    @Expose(serialize = true, deserialize = true)
    protected String secureKey;
    protected int status;
    @Expose(serialize = true, deserialize = true)
    protected String protocol;
    @Expose(serialize = true, deserialize = true)
    protected String messageId;
    @Expose(serialize = true, deserialize = true)
    protected String refMessageId;
    @Expose(serialize = true, deserialize = true)
    protected String hashNSC;
    @Expose(serialize = true, deserialize = true)
    protected String actionId;
    @Expose(serialize = true, deserialize = true)
    protected String cashierId;

    @Expose(serialize = true, deserialize = true)
    protected ArrayList<LinkedHashMap<String, String>> messageArray = new ArrayList<>();

    /**
     * Returns the live list, so changes made by the caller change this message.
     */
    public ArrayList<LinkedHashMap<String, String>> getMessageArray() {
        return messageArray;
    }

    public void setMessageArray(ArrayList<LinkedHashMap<String, String>> messageArray) {
        this.messageArray = messageArray;
    }

    /**
     * Every other reference field stays null and every int field stays 0.
     */
    public KasnetMessage() {
        type = MessageType.Info;
        protocol = "1.0";
        creationTime = new Date();
    }

    /**
     * Takes every field except cashierId, which stays null. The list is stored by reference, not
     * copied.
     */
    public KasnetMessage(int idAuto, MessageType type, String title, String message, String identifier, Date creationTime, int idLocal, String clientId, int sourceId, String networkId, String shopId, String secureKey, int status, String protocol, String messageId, String refMessageId, String hashNSC, String actionId, ArrayList<LinkedHashMap<String, String>> messageArray) {
        this.idAuto = idAuto;
        this.type = type;
        this.title = title;
        this.message = message;
        this.identifier = identifier;
        this.creationTime = creationTime;
        this.idLocal = idLocal;
        this.clientId = clientId;
        this.sourceId = sourceId;
        this.networkId = networkId;
        this.shopId = shopId;
        this.secureKey = secureKey;
        this.status = status;
        this.protocol = protocol;
        this.messageId = messageId;
        this.refMessageId = refMessageId;
        this.hashNSC = hashNSC;
        this.actionId = actionId;
        this.messageArray = messageArray;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Changing the order on either side shifts
     * and misreads every later value.
     */
    protected KasnetMessage(Parcel in) {
        idAuto = in.readInt();
        int tmpType = in.readInt();
        // -1 means the type was null; any other value is an ordinal. For example, 2 decodes to
        // Question, so the enum order must match on the writing and reading side.
        type = tmpType == -1 ? null : MessageType.values()[tmpType];
        title = in.readString();
        message = in.readString();
        identifier = in.readString();
        long tmpCreationTime = in.readLong();
        // -1 means null, so a real time of exactly -1 ms also comes back as null.
        creationTime = tmpCreationTime != -1 ? new Date(tmpCreationTime) : null;
        idLocal = in.readInt();
        clientId = in.readString();
        sourceId = in.readInt();
        networkId = in.readString();
        shopId = in.readString();
        secureKey = in.readString();
        status = in.readInt();
        protocol = in.readString();
        messageId = in.readString();
        refMessageId = in.readString();
        hashNSC = in.readString();
        cashierId = in.readString();
        actionId = in.readString();
        // A fresh list is created because readList appends into the list it is given.
        messageArray = new ArrayList<>();
        in.readList(messageArray, LinkedHashMap.class.getClassLoader());
    }


    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Shallow copy. The Date and the messageArray list are shared with the source, so a change
     * made through one message shows in the other. A null argument throws NullPointerException.
     */
    public KasnetMessage(KasnetMessage message) {
        this.idAuto = message.getIdAuto();
        this.type = message.getType();
        this.title = message.getTitle();
        this.message = message.getMessage();
        this.identifier = message.getIdentifier();
        this.creationTime = message.getCreationTime();
        this.idLocal = message.getIdLocal();
        this.clientId = message.getClientId();
        this.sourceId = message.getSourceId();
        this.networkId = message.getNetworkId();
        this.shopId = message.getShopId();
        this.secureKey = message.getSecureKey();
        this.status = message.getStatus();
        this.protocol = message.getProtocol();
        this.messageId = message.getMessageId();
        this.refMessageId = message.getRefMessageId();
        this.hashNSC = message.getHashNSC();
        this.actionId = message.getActionId();
        this.cashierId = message.getCashierId();
        this.messageArray = message.getMessageArray();
    }

    /**
     * The Parcel framework uses this to rebuild messages through the Parcel constructor above.
     */
    public static final Creator<KasnetMessage> CREATOR = new Creator<KasnetMessage>() {
        @Override
        public KasnetMessage createFromParcel(Parcel in) {
            return new KasnetMessage(in);
        }

        @Override
        public KasnetMessage[] newArray(int size) {
            return new KasnetMessage[size];
        }
    };

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getRefMessageId() {
        return refMessageId;
    }

    public void setRefMessageId(String refMessageId) {
        this.refMessageId = refMessageId;
    }

    public int getIdLocal() {
        return idLocal;
    }

    public void setIdLocal(int idLocal) {
        this.idLocal = idLocal;
    }

    public MessageType getType() {
        return type;
    }

    public void setType(MessageType type) {
        this.type = type;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public Date getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(Date creationTime) {
        this.creationTime = creationTime;
    }

    /**
     * JsonIgnore affects Jackson only. Gson still reads and writes clientId, because the field
     * itself carries Expose.
     */
    @JsonIgnore
    public String getClientId() {
        return clientId;
    }

    @JsonIgnore
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public String toString() {
        // Prints only seven fields (idLocal, sourceId, type, title, message, identifier,
        // creationTime). Keys, ids and status are left out.
        return "Message [" + "idLocal=" + idLocal + ", sourceId=" + sourceId + ", type=" + type
                + ", title=" + title + ", message=" + message + ", identifier=" + identifier + ", creationTime="
                + creationTime + "]";
    }


    /**
     * Changes and returns this same instance rather than building a new one. It overwrites
     * message, type, title and creation time and keeps every other field.
     */
    public KasnetMessage createDefault(){
        this.message = "OK";
        this.type = MessageType.Info;
        this.title = "Default";
        this.creationTime = new Date();
        return this;
    }
    /**
     * Ignores this instance's state and returns a new message from the full constructor, so
     * cashierId is null in the result.
     */
    public KasnetMessage create(int idAuto, MessageType type, String title, String message, String identifier,
                                Date creationTime, int idLocal, String clientId, int sourceId, String networkId,
                                String shopId, String secureKey, int status, String protocol, String messageId,
                                String refMessageId, String hashNSC, String actionId, ArrayList<LinkedHashMap<String, String>> messageArray) {
        return new KasnetMessage(idAuto, type, title, message, identifier, creationTime, idLocal, clientId,
                sourceId, networkId, shopId, secureKey, status, protocol, messageId, refMessageId, hashNSC, actionId, messageArray);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getNetworkId() {
        return networkId;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getSecureKey() {
        return secureKey;
    }

    public void setSecureKey(String secureKey) {
        this.secureKey = secureKey;
    }


    public int getIdAuto() {
        return idAuto;
    }

    public void setIdAuto(int idAuto) {
        this.idAuto = idAuto;
    }

    public String getHashNSC() {
        return hashNSC;
    }

    public void setHashNSC(String hashNSC) {
        this.hashNSC = hashNSC;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getCashierId() {
        return cashierId;
    }

    public void setCashierId(String cashierId) {
        this.cashierId = cashierId;
    }

    @Override
    public String[] getFieldList() {
        return allFields;
    }

    /**
     * Rows are grouped by shop id, and the value is null while shopId is unset.
     */
    @Override
    public String getSectionField() {
        return this.shopId;
    }

    @Override
    public boolean isSection() {
        return false;
    }

    @Override
    public boolean isLoadingItem() {
        return false;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // AbstractModel writes nothing, so the parcel starts with idAuto.
        super.writeToParcel(parcel, i);
        parcel.writeInt(idAuto);
        // Writes the enum ordinal: Autotest writes 0, Question writes 2 and null writes -1.
        parcel.writeInt(type == null ? -1 : type.ordinal());
        parcel.writeString(title);
        parcel.writeString(message);
        parcel.writeString(identifier);
        // A null time is written as -1, matching the check in the Parcel constructor.
        parcel.writeLong(creationTime != null ? creationTime.getTime() : -1);
        parcel.writeInt(idLocal);
        parcel.writeString(clientId);
        parcel.writeInt(sourceId);
        parcel.writeString(networkId);
        parcel.writeString(shopId);
        parcel.writeString(secureKey);
        parcel.writeInt(status);
        parcel.writeString(protocol);
        parcel.writeString(messageId);
        parcel.writeString(refMessageId);
        parcel.writeString(hashNSC);
        parcel.writeString(cashierId);
        parcel.writeString(actionId);
        // Written last, after actionId, so the Parcel constructor reads the list only after all
        // the scalar fields.
        parcel.writeList(messageArray);
    }
}
