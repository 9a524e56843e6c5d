/*
 * Clicks each row of the settings list on tab 3 in turn. The first row raises a toast. The second
 * starts a chooser whose EXTRA_INTENT is an ACTION_SEND carrying the app name and
 * DataService.ApiUrl. The third starts AboutActivity.
 */
package com.tortafen.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.tortafen.ring.activity.AboutActivity;
import com.tortafen.ring.service.DataService;
import com.tortafen.rings.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/** 设置: feedback says there is no service, share opens Android's share, about shows the name and version. */
public class SettingsTest extends AppTestBase {

	@Test
	public void feedbackShareAndAbout() {
		startMain();
		ListView list = view(showTab(3, R.id.tab3), R.id.fragment_setup_listview);
		assertEquals("建议与反馈", ((TextView) list.getChildAt(0)).getText().toString());
		assertEquals("关于", ((TextView) list.getChildAt(2)).getText().toString());
		// One ShadowApplication collects the started activities from every click, in order.
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("反馈服务暂不可用", ShadowToast.getTextOfLatestToast());

		list.performItemClick(list.getChildAt(1), 1, 1);
		// Takes the chooser started by the share row; the send intent sits inside it as
		// EXTRA_INTENT.
		Intent send = app.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String content = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(content.contains("《百万铃声》") && content.contains(DataService.ApiUrl));

		list.performItemClick(list.getChildAt(2), 2, 2);
		// The share intent was already taken off the queue, so the next start is the one the about
		// row made.
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, app.getNextStartedActivity()).setup().get();
		assertEquals("百万铃声", ((TextView) about.findViewById(R.id.about_nameshowinfo)).getText().toString());
		assertEquals("版本：1.0", ((TextView) about.findViewById(R.id.tx_vision)).getText().toString());
		about.findViewById(R.id.imageview_back).performClick();
		assertTrue(about.isFinishing());
	}
}
