// Stand-in for Google Play Billing's ProductDetails (a billing service, not rebuilt): a product and its prices.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class ProductDetails {
	private final String productId;
	private final String price;
	private final List<SubscriptionOfferDetails> offers = new ArrayList<SubscriptionOfferDetails>();

	/** An "inapp" product has the first price; a "subs" product has one offer whose pricing phases have the prices. */
	public ProductDetails(String productId, String productType, String... prices) {
		this.productId = productId;
		this.price = productType.equals("inapp") ? prices[0] : "";
		if (!productType.equals("inapp")) offers.add(new SubscriptionOfferDetails(prices));
	}
	public String getProductId() {
		return productId;
	}
	public String getPrice() {
		return price;
	}
	/**
	 * Gives an empty list for an "inapp" product here, where Google Play Billing gives null.
	 */
	public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
		return offers;
	}

	public static class SubscriptionOfferDetails {
		private final PricingPhases phases = new PricingPhases();

		SubscriptionOfferDetails(String[] prices) {
			for (String p : prices)
				phases.list.add(new PricingPhase(p));
		}
		public PricingPhases getPricingPhases() {
			return phases;
		}
	}
	public static class PricingPhases {
		private final List<PricingPhase> list = new ArrayList<PricingPhase>();

		public List<PricingPhase> getPricingPhaseList() {
			return list;
		}
	}
	public static class PricingPhase {
		private final String formattedPrice;

		PricingPhase(String formattedPrice) {
			this.formattedPrice = formattedPrice;
		}
		public String getFormattedPrice() {
			return formattedPrice;
		}
	}
}
