/*
 * Drives the "my center" tab against the local ring server. The test edits the server's user
 * record and places orders directly, then checks the labels and the order log rows. The order log
 * screen is built by hand from the intent the tab's button records.
 */
package com.tortafen.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.tortafen.ring.activity.MyringsActivity;
import com.tortafen.ring.service.DataService;
import com.tortafen.rings.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.RingServer;

/** 我的: the user's code and usable coins, and the order log in MyringsActivity. */
public class MyCenterTest extends AppTestBase {

	private Activity tab2;

	private String text(Activity a, int id) {
		return ((TextView) view(a, id)).getText().toString();
	}

	/**
	 * Robolectric only records the started intent, so the activity is built from it here and idled
	 * so its load completes.
	 */
	private MyringsActivity openOrderLog() {
		view(tab2, R.id.orderlogbtn).performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		MyringsActivity myrings = Robolectric.buildActivity(MyringsActivity.class, intent).setup().get();
		idle();
		return myrings;
	}

	@Test
	public void showsCodeCoinsAndOrders() {
		startMain();
		// The device's user exists on the server once main has started, keyed by the app's IMEI.
		RingServer.User u = server.users.get(IMEI);
		u.jinbi = 30;
		u.jinbishare = 5;
		u.jinbiduihuan = 10;
		// This is the same server call the order dialog uses, made here synchronously to seed two
		// orders.
		DataService.orderring(IMEI, "0", "0", "订购彩铃：晨光序曲(1001)", "13800138000");
		DataService.orderring(IMEI, "0", "0", "订购彩铃：热浪(1029)", "13800138000");
		// Only the first order is marked reviewed, so row 0 shows 已审核 and row 1 shows 审核中.
		u.orders.get(0).put("shenhe", 1L);

		tab2 = showTab(2, R.id.tab2);
		assertEquals("我的编号：" + u.code, text(tab2, R.id.code));
		assertEquals("可用金币：25", text(tab2, R.id.mycenter));

		MyringsActivity myrings = openOrderLog();
		ListView list = myrings.findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());
		// A lookup by id finds the first row's views.
		assertEquals("订购彩铃：晨光序曲(1001)", text(myrings, R.id.beizhu));
		assertEquals(u.orders.get(0).get("savetime"), text(myrings, R.id.time));
		assertEquals("已审核", text(myrings, R.id.status));
		assertEquals("审核中", ((TextView) list.getChildAt(1).findViewById(R.id.status)).getText().toString());

		myrings.findViewById(R.id.backbtn).performClick();
		assertTrue(myrings.isFinishing());
	}

	@Test
	public void aDeviceTheServerDoesNotKnowShowsNothing() {
		startMain();
		// Clearing users after start makes the next fetch find no user. The labels then keep their
		// empty text, and the log has no rows.
		server.users.clear();
		tab2 = showTab(2, R.id.tab2);
		assertEquals("", text(tab2, R.id.code));
		assertEquals("", text(tab2, R.id.mycenter));
		assertEquals(0, ((ListView) openOrderLog().findViewById(R.id.listview)).getAdapter().getCount());
	}
}
