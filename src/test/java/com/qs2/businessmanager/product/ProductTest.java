/*
 * This test walks the three product screens from the product tab and checks the intent each kind
 * of button starts. Each helper taps and then takes the next intent: call checks the ACTION_CALL
 * action and tel URI, mail checks the first recipient, and link checks ACTION_VIEW and the URL.
 */
package com.qs2.businessmanager.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.qs2.businessmanager.AppTest;
import com.qs2.businessmanager.R;

import org.junit.Test;

public class ProductTest extends AppTest {

	private void call(int button, String number) {
		tap(find(button));
		Intent call = nextIntent();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + number, call.getDataString());
	}

	private void mail(int button, String address) {
		tap(find(button));
		// Only the first address in EXTRA_EMAIL is checked.
		assertEquals(address, nextIntent().getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	private void link(int button, String url) {
		tap(find(button));
		Intent view = nextIntent();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(url, view.getDataString());
	}

	@Test
	public void productScreensCallMailLinkAndReturn() {
		signIn();
		touch(R.id.tab_product);
		openRow(0);
		assertTrue(screen() instanceof LAQuotingProduct);
		call(R.id.product_laquoting_org_contact, "555-555-0100");
		call(R.id.product_laquoting_contact5_call, "555-555-0100");
		mail(R.id.product_laquoting_contact3_email, "contact.three@agency.example");
		// The first two screens are left by their own back button and the third by the system
		// back, and each returns to the product list.
		tap(find(R.id.product_back));
		assertTrue(screen() instanceof ProductFragment);

		openRow(1);
		assertTrue(screen() instanceof PCSMEProduct);
		link(R.id.product_sme_video1, "http://www.youtube.com/watch_popup?v=yatIPI4A-r0");
		call(R.id.product_pcsme_contact1_call, "555-555-0101");
		mail(R.id.product_pcsme_contact1_email, "office@partner.example");
		tap(find(R.id.product_back));

		openRow(2);
		assertTrue(screen() instanceof SecondMarketProduct);
		link(R.id.product_2nd_market_agreement, "https://files.example/attachments/agreement.pdf");
		call(R.id.product_2nd_market_contact2_call, "555-555-0103");
		mail(R.id.product_2nd_market_contact1_email, "contact@market.example");
		pressBack();
		assertTrue(screen() instanceof ProductFragment);
	}
}
