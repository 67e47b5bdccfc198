// Stand-in for Google Play Billing's Purchase (a billing service, not rebuilt): a purchase as its JSON and signature.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private final String originalJson;
	private final String signature;
	private final JSONObject json;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		this.originalJson = jsonPurchaseInfo;
		this.signature = signature;
		this.json = new JSONObject(jsonPurchaseInfo);
	}
	public String getOriginalJson() {
		return originalJson;
	}
	public String getSignature() {
		return signature;
	}
	public String getProductId() {
		return json.optString("productId");
	}
	/**
	 * Gives the raw purchaseState from the JSON here, where Google Play Billing maps it to its
	 * Purchase.PurchaseState constants.
	 */
	public int getPurchaseState() {
		return json.optInt("purchaseState");
	}
	public String getPurchaseToken() {
		return json.optString("purchaseToken");
	}
	public boolean isAcknowledged() {
		return json.optBoolean("acknowledged");
	}
}
