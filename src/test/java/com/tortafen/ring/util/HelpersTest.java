/*
 * Checks StringUtil's string helpers, JudgeNetConnective and Helpuser.checkSDCARDAvailable with
 * fixed inputs and exact expected outputs. Null, empty and malformed inputs are included. The
 * Robolectric runner supplies the Application, the connectivity shadow and the external-storage
 * state.
 */
package com.tortafen.ring.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** StringUtil, JudgeNetConnective and Helpuser as written. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Test
	public void md5() {
		// The expected value is the lowercase hex digest of "abc"; empty and null input both give
		// "".
		assertEquals("900150983cd24fb0d6963f7d28e17f72", StringUtil.getMD5("abc"));
		assertEquals("", StringUtil.getMD5(""));
		assertEquals("", StringUtil.getMD5(null));
	}

	@Test
	public void isEmptyCountsNullAndTheWordNull() {
		assertTrue(StringUtil.isEmpty(null));
		assertTrue(StringUtil.isEmpty(""));
		// The literal word "null" also counts as empty.
		assertTrue(StringUtil.isEmpty("null"));
		assertFalse(StringUtil.isEmpty("林小雨"));
	}

	@Test
	public void isMobileTakesElevenDigitsWithAKnownPrefix() {
		assertTrue(StringUtil.isMobile("13800138000"));
		assertTrue(StringUtil.isMobile("17012345678"));
		// The 12 prefix is refused, and so are 10 and 12 digit numbers.
		assertFalse(StringUtil.isMobile("12800138000"));
		assertFalse(StringUtil.isMobile("1380013800"));
		assertFalse(StringUtil.isMobile("138001380001"));
		assertFalse(StringUtil.isMobile(null));
	}

	@Test
	public void codedMobileDecodesBackAndATamperedOneIsRefused() {
		String code = StringUtil.codeMobile("13800138000");
		// The code is 14 characters, and its last 11 are compared as they stand.
		assertEquals(14, code.length());
		assertEquals("Ixs77Ixs777", code.substring(3));
		assertEquals("13800138000", StringUtil.decodeMobile(code));
		// Changing the last character or dropping the first makes decoding return null; a 10-digit
		// number cannot be coded.
		assertNull(StringUtil.decodeMobile(code.substring(0, 13) + "H"));
		assertNull(StringUtil.decodeMobile(code.substring(1)));
		assertNull(StringUtil.codeMobile("1380013800"));
	}

	@Test
	public void findStrGetNumberAndGetIndexString() {
		assertEquals("热浪", StringUtil.findStr("歌名[热浪]歌手", "[", "]"));
		// An empty end marker returns everything after the start marker.
		assertEquals("热浪]歌手", StringUtil.findStr("歌名[热浪]歌手", "[", ""));
		assertNull(StringUtil.findStr("歌名[热浪]歌手", "{", "]"));
		assertNull(StringUtil.findStr("歌名[热浪]歌手", "[", "}"));
		// Returns the first number with two decimals; "12" without decimals gives null.
		assertEquals("12.50", StringUtil.getNumber("价格12.50元，原价20.00元"));
		assertNull(StringUtil.getNumber("价格12元"));
		// Zero-padded to width 3; a longer number is kept whole.
		assertEquals("007", StringUtil.getIndexString(7, 3));
		assertEquals("1234", StringUtil.getIndexString(1234, 3));
	}

	@Test
	public void decodeQuotedPrintable() {
		// The escapes are the UTF-8 bytes of 铃声, and plain text passes through.
		assertEquals("铃声 ok", StringUtil.decodeQuotedPrintable("=E9=93=83=E5=A3=B0 ok"));
		// A cut-off escape or a non-hex one gives "" rather than partly decoded text.
		assertEquals("", StringUtil.decodeQuotedPrintable("=E9=9"));
		assertEquals("", StringUtil.decodeQuotedPrintable("=ZZ"));
		assertNull(StringUtil.decodeQuotedPrintable(null));
	}

	@Test
	public void networkAndSdCard() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(JudgeNetConnective.judgeNetConnective(app));
		// A null active network stands for no connection.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertFalse(JudgeNetConnective.judgeNetConnective(app));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(Helpuser.checkSDCARDAvailable(app));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(Helpuser.checkSDCARDAvailable(app));
	}
}
