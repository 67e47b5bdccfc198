// Stand-in for the B4A billing library over Google Play Billing (a billing service, not rebuilt).
// It answers unpaid: its store holds no purchases and no products until a test's own call adds them.
package anywheresoftware.b4a.objects;

import android.util.Base64;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;

public class BillingClientWrapper {
	/** The store: product type ("inapp" or "subs") -> its Purchase and ProductDetails objects. */
	public static final HashMap<String, ArrayList<Object>> Store = new HashMap<String, ArrayList<Object>>();
	private BA ba;
	private String event;

	public void Initialize(BA ba, String event) {
		this.ba = ba;
		this.event = event;
	}
	/** Raises the event on the main looper with a new object as sender, and returns that object. */
	private Object post(String suffix, Object... params) {
		Object sender = new Object();
		ba.raiseEventFromUI(sender, event + suffix, params);
		return sender;
	}
	private static List inStore(String type, Class<?> kind, java.util.List<?> ids) {
		List list = new List();
		list.Initialize();
		if (Store.containsKey(type)) for (Object o : Store.get(type))
			if (kind.isInstance(o) && (ids == null || ids.contains(((ProductDetails) o).getProductId()))) list.Add(o);
		return list;
	}
	/**
	 * Always reports a connection at once, without contacting Google Play.
	 */
	public Object ConnectIfNeeded(BA ba) {
		return post("_connected", new BillingResultWrapper());
	}
	public Object QueryPurchases(BA ba, String type) {
		return post("_purchasesquerycompleted", new BillingResultWrapper(), inStore(type, Purchase.class, null));
	}
	public Object QuerySkuDetails(BA ba, String type, List ids) {
		return post("_skuquerycompleted", new BillingResultWrapper(), inStore(type, ProductDetails.class, ids.getObject()));
	}
	/**
	 * Ignores the token and only reports success; nothing reaches Google Play.
	 */
	public Object AcknowledgePurchase(BA ba, String token, String developerPayload) {
		return post("_acknowledgecompleted", new BillingResultWrapper());
	}
	/** True when the purchase's signature verifies against the Base64 RSA public key; false without a key. */
	public boolean VerifyPurchase(PurchaseWrapper p, String base64PublicKey) {
		if (base64PublicKey == null || base64PublicKey.length() == 0) return false;
		try {
			Signature s = Signature.getInstance("SHA1withRSA");
			s.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT))));
			s.update(p.getObject().getOriginalJson().getBytes(StandardCharsets.UTF_8));
			return s.verify(Base64.decode(p.getObject().getSignature(), Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}

	public static class BillingResultWrapper {
		/**
		 * Always true here, unlike Play Billing's result, which reports failure for response codes
		 * other than OK.
		 */
		public boolean getIsSuccess() {
			return true;
		}
	}
	public static class PurchaseWrapper extends AbsObjectWrapper<Purchase> {
		public String getSku() {
			return getObject().getProductId();
		}
		public int getPurchaseState() {
			return getObject().getPurchaseState();
		}
		public boolean getIsAcknowledged() {
			return getObject().isAcknowledged();
		}
		public String getPurchaseToken() {
			return getObject().getPurchaseToken();
		}
	}
	public static class SkuDetailsWrapper extends AbsObjectWrapper<ProductDetails> {
		public String getSku() {
			return getObject().getProductId();
		}
		public String getPrice() {
			return getObject().getPrice();
		}
	}
}
