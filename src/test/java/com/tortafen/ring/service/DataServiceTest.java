/*
 * Calls DataService's static methods directly, with no views, against a RingServer loaded from
 * rings.tsv. @Before starts a fresh server and points the static DataService.ApiUrl at it; @After
 * stops it. Every test therefore relies on that reset, not on state left behind by another test.
 * Most tests register IMEI first through active(). The last test stops the server and checks the
 * failure value that each call returns.
 */
package com.tortafen.ring.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tortafen.ring.vo.Catalogry;
import com.tortafen.ring.vo.Music;
import com.tortafen.ring.vo.RingViewLog;
import com.tortafen.ring.vo.TixianLog;
import com.tortafen.ring.vo.Users;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import server.RingServer;

/** Every DataService call against RingServer on 127.0.0.1, and against no server. */
public class DataServiceTest {
	private static final String IMEI = "cailing-test";
	private RingServer server;

	@Before
	public void start() throws Exception {
		// Port 0 lets the server pick a free port, which port() then reads back for the URL.
		server = new RingServer(0, new File("stubs/server/rings.tsv"));
		DataService.ApiUrl = "http://127.0.0.1:" + server.port() + "/ring.html";
	}

	@After
	public void stop() {
		server.stop();
	}

	private Users active() {
		return DataService.active(IMEI, "460001234567890", "maker", "model");
	}

	@Test
	public void activeAndGetUsersGiveOneUserWithEveryField() {
		Users u = active();
		assertEquals(IMEI, u.getImei());
		assertNotNull(u.getCode());
		assertFalse(u.isQiandao());
		assertEquals(0L, (long) u.getLeastJinbi());
		// Registering the same IMEI again returns the same id, not a second user.
		assertEquals(u.getId(), active().getId());
		Users again = DataService.getUsers(IMEI);
		assertEquals(u.getId(), again.getId());
		assertEquals(u.getCode(), again.getCode());
		// An IMEI that was never registered gives null rather than an empty user.
		assertNull(DataService.getUsers("cailing-unknown"));
	}

	@Test
	public void saveuserKeepsTheFields() {
		Users u = active();
		u.setName("小明");
		u.setMobile("13800138000");
		u.setQq("10001");
		u.setAlipayno("ming@example.com");
		assertEquals(1, DataService.saveuser(IMEI, u));
		Users saved = DataService.getUsers(IMEI);
		assertEquals("小明", saved.getName());
		assertEquals("13800138000", saved.getMobile());
		assertEquals("10001", saved.getQq());
		assertEquals("ming@example.com", saved.getAlipayno());
	}

	@Test
	public void coinsGoUpAndDownButNotBelowWhatIsUsable() {
		active();
		// 50 in and 20 out leave 30. Taking 31 then returns 0 and leaves the 30 untouched.
		assertEquals(1, DataService.addjifen(IMEI, "50"));
		assertEquals(1, DataService.koujifen(IMEI, "20"));
		assertEquals(30L, (long) DataService.getUsers(IMEI).getLeastJinbi());
		assertEquals(0, DataService.koujifen(IMEI, "31"));
		assertEquals(30L, (long) DataService.getUsers(IMEI).getLeastJinbi());
		// a recharge is an order to pay: nothing is paid, so the coins stay
		assertTrue(DataService.chongzhi(IMEI, "金币", "10").startsWith("CZ"));
		assertEquals(30L, (long) DataService.getUsers(IMEI).getLeastJinbi());
		// -1 marks an unknown user, apart from 0 for a refused deduction.
		assertEquals(-1, DataService.koujifen("cailing-unknown", "1"));
	}

	@Test
	public void orderringShowsInOrderlog() {
		active();
		assertEquals(1, DataService.orderring(IMEI, "0", "0", "订购彩铃：热浪(1029)", "13800138000"));
		List<TixianLog> log = DataService.orderlog(IMEI);
		assertEquals(1, log.size());
		assertEquals("订购彩铃：热浪(1029)", log.get(0).getBeizhu());
		assertEquals(0L, (long) log.get(0).getShenhe());
		// savetime starts with today's date in yyyy-MM-dd form.
		assertTrue(log.get(0).getSavetime().startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
	}

	@Test
	public void qiandaoOnceADay() {
		active();
		assertEquals(1, DataService.qiandao(IMEI));
		// A second sign-in on the same day returns 0 and adds nothing.
		assertEquals(0, DataService.qiandao(IMEI));
		List<Date> days = DataService.qiandaoLog(IMEI);
		assertEquals(1, days.size());
		SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
		assertEquals(day.format(new Date()), day.format(days.get(0)));
		Users u = DataService.getUsers(IMEI);
		assertTrue(u.isQiandao());
		assertEquals(1L, (long) u.getQiandaoCount());
		// One sign-in gives 10 coins and a count of 1.
		assertEquals(10L, (long) u.getLeastJinbi());
	}

	@Test
	public void eachShareGivesCoins() {
		active();
		assertEquals(1, DataService.shareSina(IMEI));
		assertEquals(1, DataService.shareTencent(IMEI));
		assertEquals(1, DataService.shareQzone(IMEI));
		assertEquals(1, DataService.shareWechatline(IMEI));
		assertEquals(1, DataService.shareRenren(IMEI));
		// The five shares add up to 25 in getJinbishare.
		assertEquals(25L, (long) DataService.getUsers(IMEI).getJinbishare());
	}

	@Test
	public void listMusicsByKeyCatalogAndPage() {
		// A key alone matches the singer's rings; page 1 with size 20 holds all 4.
		List<Music> byKey = DataService.listMusics("林小雨", "", 1, 20);
		assertEquals(4, byKey.size());
		assertEquals("1001", byKey.get(0).getMusicId());
		assertTrue(byKey.get(0).getSongListenDir().endsWith("/rings/silence.wav"));
		assertEquals("老街回忆", DataService.listMusics("", "2", 1, 20).get(0).getSongName());
		assertEquals(3, DataService.listMusics("", "2", 1, 20).size());
		// Page 2 has 5 rings and page 3 none, so catalog 1 holds 25: 20 on page 1 and 5 on page 2.
		assertEquals(5, DataService.listMusics("", "1", 2, 20).size());
		assertEquals(0, DataService.listMusics("", "1", 3, 20).size());
		// Key and catalog apply together: 热浪 is found in catalog 3 but not in catalog 2.
		assertEquals(1, DataService.listMusics("热浪", "3", 1, 20).size());
		assertEquals(0, DataService.listMusics("热浪", "2", 1, 20).size());
	}

	@Test
	public void catalogsAndLog() {
		List<Catalogry> tuijian = DataService.getTuijianCatalogry();
		assertEquals(4, tuijian.size());
		assertEquals("1", tuijian.get(0).getId());
		assertEquals(7, DataService.getCatalogryList().size());
		assertEquals("DJ舞曲", DataService.getCatalogryList().get(6).getName());
		RingViewLog log = new RingViewLog();
		log.setImei(IMEI);
		log.setAction(RingViewLog.action_down);
		log.setContId(1002L);
		assertEquals(1, DataService.log(log));
		// The server records a log as "action:contId", and action_down shows up as 1.
		assertEquals(List.of("1:1002"), server.logs.get(IMEI));
	}

	@Test
	public void noServerGivesEachCallsFailureValue() {
		Users u = active();
		// Registered first, so that only the missing server makes the calls fail: null for
		// objects, -1 for counts, empty lists.
		server.stop();
		assertNull(active());
		assertNull(DataService.getUsers(IMEI));
		assertEquals(-1, DataService.saveuser(IMEI, u));
		assertEquals(-1, DataService.qiandao(IMEI));
		assertNull(DataService.chongzhi(IMEI, "金币", "10"));
		assertTrue(DataService.orderlog(IMEI).isEmpty());
		assertTrue(DataService.qiandaoLog(IMEI).isEmpty());
		assertTrue(DataService.listMusics("", "", 1, 20).isEmpty());
		assertTrue(DataService.getCatalogryList().isEmpty());
	}
}
