/*
 * Result of a registration request: status, protocol, secureKey, network, shop and client ids,
 * jabberId and jabberPasswd, an error message, and a map of rejected fields. Gson fills it through
 * the Expose fields. In a Parcel it travels as one string array holding the nine string fields,
 * followed by the badFields map. The Parcel constructor reads these back by position.
 */
package pl.prirelia.messenger.message.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegistrationResponse extends AbstractModel {
	/**
	 * Position gives the reflective field index: 0 is status, 8 is errorMsg and 9 is badFields,
	 * the only entry that names a map.
	 */
	public static final String[] allFields = {
			"status",
			"protocol",
			"secureKey",
			"networkId",
			"shopId",
			"clientId" ,
			"jabberId" ,
			"jabberPasswd" ,
			"errorMsg",
			"badFields" };

	@Expose
	String status;
	@Expose
	String protocol;
	@Expose
	String secureKey;
	@Expose
	String networkId;
	@Expose
	String shopId;
	@Expose
	String clientId;
	@Expose
	String jabberId;
	@Expose
	String jabberPasswd;
	@Expose
	String errorMsg;
	@Expose
	HashMap<String, String> badFields;

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// The array order fixes indices 0 to 8, which the Parcel constructor reads back. Adding a
		// string field means changing this array, the read side and allFields together.
		parcel.writeStringArray(new String[]{status, protocol, secureKey, networkId, shopId, clientId,
				jabberId, jabberPasswd, errorMsg});
		// Written after the array so the Parcel constructor can read it after the strings.
		parcel.writeMap(badFields);
	}

	public RegistrationResponse(String status, String protocol, String secureKey, String networkId, String shopId,
								String clientId, String jabberId, String jabberPasswd, String errorMsg, HashMap<String,
								String> badFields) {
		super();
		this.status = status;
		this.protocol = protocol;
		this.secureKey = secureKey;
		this.networkId = networkId;
		this.shopId = shopId;
		this.clientId = clientId;
		this.jabberId = jabberId;
		this.jabberPasswd = jabberPasswd;
		this.errorMsg = errorMsg;
		this.badFields = badFields;
	}

	public RegistrationResponse(Parcel parcel) {
		// readStringList fills the list from the array written above, so it holds nine entries and
		// get(0) to get(8) follow the write order. A parcel with fewer entries throws
		// IndexOutOfBoundsException.
		List<String> items = new ArrayList<String>();
		parcel.readStringList(items);
		this.status = items.get(0);
		this.protocol = items.get(1);
		this.secureKey = items.get(2);
		this.networkId = items.get(3);
		this.shopId = items.get(4);
		this.clientId = items.get(5);
		this.jabberId = items.get(6);
		this.jabberPasswd = items.get(7);
		this.errorMsg = items.get(8);
		// The map is read with the String class loader, as its keys and values are Strings.
		this.badFields = parcel.readHashMap(String.class.getClassLoader());
	}

	public String getJabberId() {
		return jabberId;
	}

	public void setJabberId(String jabberId) {
		this.jabberId = jabberId;
	}

	public String getJabberPasswd() {
		return jabberPasswd;
	}

	public void setJabberPasswd(String jabberPasswd) {
		this.jabberPasswd = jabberPasswd;
	}

	public String getSecureKey() {
		return secureKey;
	}

	public void setSecureKey(String secureKey) {
		this.secureKey = secureKey;
	}

	public static Parcelable.Creator<RegistrationResponse> getCREATOR() {
		return CREATOR;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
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

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public HashMap<String, String> getBadFields() {
		return badFields;
	}

	public void setBadFields(HashMap<String, String> badFields) {
		this.badFields = badFields;
	}

	/**
	 * Rebuilds a response through the Parcel constructor. getCREATOR returns this same object.
	 */
	public static final Parcelable.Creator<RegistrationResponse> CREATOR = new Parcelable.Creator<RegistrationResponse>() {
		public RegistrationResponse createFromParcel(Parcel in) {
			return new RegistrationResponse(in);
		}

		public RegistrationResponse[] newArray(int size) {
			return new RegistrationResponse[size];
		}
	};

	@Override
	public String[] getFieldList() {
		return allFields;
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
	public String getSectionField() {
		// Groups rows by shop id, as KasnetMessage does, and returns null while shopId is unset.
		return shopId;
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
