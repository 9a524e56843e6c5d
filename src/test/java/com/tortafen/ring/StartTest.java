/*
 * Checks the first start of MainActivity: the four tab labels, tab 0 hosting a checked
 * Tab0Activity, the four page titles, and the device registered on the server under IMEI. It also
 * checks that a first back press only toasts. The second test shows that an online config answer
 * arriving after create() points DataService.ApiUrl at a new address.
 */
package com.tortafen.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tortafen.ring.activity.Tab0Activity;
import com.tortafen.ring.activity.base.BaseActivity;
import com.tortafen.ring.activity.base.MainActivity;
import com.tortafen.ring.service.DataService;
import com.tortafen.rings.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestBase {

	@Test
	public void startShowsTabsAndRecommendedCatalogsAndActivatesTheDevice() {
		startMain();
		// The API address comes from the ApiUrl system property.
		assertEquals(System.getProperty("ApiUrl"), DataService.ApiUrl);
		String[] tabs = { "推荐", "分类", "我的", "设置" };
		int[] ids = { R.id.tab0, R.id.tab1, R.id.tab2, R.id.tab3 };
		for (int i = 0; i < 4; i++) {
			assertEquals(tabs[i], ((RadioButton) main.findViewById(ids[i])).getText().toString());
		}
		Activity tab0 = main.getLocalActivityManager().getActivity("tab0");
		assertTrue(tab0 instanceof Tab0Activity);
		assertTrue(((RadioButton) main.findViewById(R.id.tab0)).isChecked());
		String[] titles = { "热门推荐", "经典老歌", "流行金曲", "影视原声" };
		int[] titleIds = { R.id.page1_title, R.id.page2_title, R.id.page3_title, R.id.page4_title };
		for (int i = 0; i < 4; i++) {
			assertEquals(titles[i], ((TextView) view(tab0, titleIds[i])).getText().toString());
		}
		assertTrue(server.users.containsKey(IMEI));
		assertEquals(IMEI, BaseActivity.users.getImei());

		// A first back press shows a toast and leaves the activity running.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertTrue(!main.isFinishing());
	}

	@Test
	public void onlineConfigThatArrivesLaterPointsTheAppElsewhere() {
		// Only create() runs. MobclickAgent reads system properties when its posted answer runs,
		// so the property set next still reaches the listener at idle().
		Robolectric.buildActivity(MainActivity.class).create();
		String other = "http://127.0.0.1:" + server.port() + "/other.html";
		System.setProperty("ApiUrl", other);
		idle();
		assertEquals(other, DataService.ApiUrl);
	}
}
