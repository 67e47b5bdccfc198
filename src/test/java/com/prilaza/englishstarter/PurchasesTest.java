/*
 * Tests the app's purchase handling under Robolectric with the SpeakingTts shadow. Each test
 * starts the app through Host, then either fills the static BillingClientWrapper.Store or raises a
 * purchase event on starter's BA. It then idles and checks the latest alert dialog and main's
 * static fields. The billing stub posts its answers to the main looper, so they arrive only during
 * the idle.
 */
package com.prilaza.englishstarter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.BillingClientWrapper;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeakingTts.class)
public class PurchasesTest {
	@Test
	public void restoreWithEmptyStoreSaysNothingFoundAndQueriesPrices() throws Exception {
		Host.start(null);
		Host.tap("Restore purchases");
		Host.idle(200);
		assertEquals("No purchases were found to restore.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertTrue(main._inappchecked);
		assertTrue(main._subschecked);
		assertTrue(main._dataloaded);
	}
	@Test
	public void restoreReadsPricesOfProductsInStore() throws Exception {
		Host.start(null);
		BillingClientWrapper.Store.put("inapp", new ArrayList<Object>(Arrays.asList(new ProductDetails("remove_ads", "inapp", "$4.99"), new ProductDetails("remove_ads_2", "inapp", "$2.99"))));
		BillingClientWrapper.Store.put("subs", new ArrayList<Object>(Arrays.asList(new ProductDetails("subscription", "subs", "$0.00", "$1.99"))));
		Host.tap("Restore purchases");
		Host.idle(200);
		assertEquals("$4.99", main._fullprice);
		assertEquals("$2.99", main._fullprice2);
		// For the prices "$0.00" and "$1.99" the expected map entry is "free$1.99", so a zero
		// first price is shown as the word free ahead of the second price.
		assertEquals("free$1.99", main._pricemap.getObject().get("subscription"));
	}
	@Test
	public void purchaseThatDoesNotVerifyIsNotGranted() throws Exception {
		Host.start(null);
		Purchase p = new Purchase("{\"productId\":\"remove_ads\",\"purchaseState\":1,\"purchaseToken\":\"t1\"}", "c2lnbmF0dXJl");
		// The BA stub runs the sub at once and the store is not involved; the test expects this
		// purchase not to verify, so no alert dialog may appear at all.
		starter.processBA.raiseEvent(null, "billing_purchasesupdated", new BillingClientWrapper.BillingResultWrapper(), Common.ArrayToList(new Object[] {p}));
		Host.idle(200);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
