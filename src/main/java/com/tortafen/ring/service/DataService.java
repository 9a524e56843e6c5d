/*
 * Wraps each server action as a static call. Every method builds a form map whose "act" entry
 * names the action, posts it to ApiUrl through JsonClient.post, and reads the returned JSON array.
 * Methods returning an int give the rst of the last element that parses, or -1 when none does.
 * active and getUsers give the last parsed Users or null, and chongzhi gives the last orderNo or
 * null. List methods return a possibly empty list that skips elements failing to parse.
 */
package com.tortafen.ring.service;

import com.tortafen.ring.util.JsonClient;
import com.tortafen.ring.vo.Catalogry;
import com.tortafen.ring.vo.Music;
import com.tortafen.ring.vo.RingViewLog;
import com.tortafen.ring.vo.TixianLog;
import com.tortafen.ring.vo.Users;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataService {

	/**
	 * Sent as the qudao parameter, by active only.
	 */
	public static final String qudao = "baiduring";

	/**
	 * ip is public and not final, but serverUrl and ApiUrl are computed from it once at class
	 * initialisation, so reassigning ip later leaves ApiUrl unchanged.
	 */
	public static String ip = "api.ringtone.example";
	public static String serverUrl = "https://" + ip + "/";
	public static String ApiUrl = serverUrl + "ring.html";

	/**
	 * 激活用户
	 * 
	 * @return 用户信息
	 */
	public static Users active(String imei, String imsi, String manufacture,
			String model) {
		// Stays null when the post returns null or an empty array.
		Users u = null;

		Map<String, String> params = new HashMap<String, String>();
		params.put("act", "active");
		params.put("qudao", qudao);
		params.put("imei", imei);
		params.put("imsi", imsi);
		params.put("manufacture", manufacture);
		params.put("model", model);
		JSONArray ja = JsonClient.post(ApiUrl, params);
		if (ja != null) {
			int size = ja.length();
			// Each element overwrites u, so with several elements the last one wins.
			for (int i = 0; i < size; i++) {
				JSONObject jo;
				try {
					jo = ja.getJSONObject(i);
					u = new Users();
					// getLong, getString and getBoolean throw when a key is missing, so every
					// field below must be present for a user to be returned.
					u.setId(jo.getLong("id"));
					u.setImei(jo.getString("imei"));
					u.setName(jo.getString("name"));
					u.setMobile(jo.getString("mobile"));
					u.setCode(jo.getString("code"));
					u.setQq(jo.getString("qq"));
					u.setAlipayno(jo.getString("alipayno"));
					u.setQiandao(jo.getBoolean("qiandao"));
					u.setQiandaoCount(jo.getLong("qiandaoCount"));
					u.setJinbi(jo.getLong("jinbi"));
					u.setJinbiqiandao(jo.getLong("jinbiqiandao"));
					u.setJinbiyaoqing(jo.getLong("jinbiyaoqing"));
					u.setJinbiduihuan(jo.getLong("jinbiduihuan"));
					u.setJinbishare(jo.getLong("jinbishare"));
					u.setJinbichongzhi(jo.getLong("jinbichongzhi"));
				} catch (JSONException e) {
					e.printStackTrace();
					// Resetting to null means a failure on the final element yields null even if
					// earlier elements parsed, while a later good element would set u again.
					u = null;
				}
			}
		}
		return u;
	}

	/**
	 * 获取用户
	 * 
	 * @return 用户信息
	 */
	public static Users getUsers(String imei) {
		Users u = null;

		Map<String, String> params = new HashMap<String, String>();
		params.put("act", "getusers");
		params.put("imei", imei);
		JSONArray ja = JsonClient.post(ApiUrl, params);
		if (ja != null) {
			int size = ja.length();
			for (int i = 0; i < size; i++) {
				JSONObject jo;
				try {
					jo = ja.getJSONObject(i);
					// Uses the same parsing as active, so the same last-element, missing-key and
					// reset-to-null rules apply.
					u = new Users();
					u.setId(jo.getLong("id"));
					u.setImei(jo.getString("imei"));
					u.setName(jo.getString("name"));
					u.setMobile(jo.getString("mobile"));
					u.setCode(jo.getString("code"));
					u.setQq(jo.getString("qq"));
					u.setAlipayno(jo.getString("alipayno"));
					u.setQiandao(jo.getBoolean("qiandao"));
					u.setQiandaoCount(jo.getLong("qiandaoCount"));
					u.setJinbi(jo.getLong("jinbi"));
					u.setJinbiqiandao(jo.getLong("jinbiqiandao"));
					u.setJinbiyaoqing(jo.getLong("jinbiyaoqing"));
					u.setJinbiduihuan(jo.getLong("jinbiduihuan"));
					u.setJinbishare(jo.getLong("jinbishare"));
					u.setJinbichongzhi(jo.getLong("jinbichongzhi"));
				} catch (JSONException e) {
					e.printStackTrace();
					u = null;
				}
			}
		}
		return u;
	}

	/**
	 * 保存用户
	 * 
	 * @return 服务端返回的rst，失败为-1
	 */
	public static int saveuser(String imei, Users u) {
		// Stays -1 unless some element parses; a failing element leaves the previous value, so the
		// result is the rst of the last element that parsed.
		int rst = -1;

		Map<String, String> params = new HashMap<String, String>();
		params.put("act", "saveusers");
		params.put("imei", imei);
		// Only mobile, qq, alipayno and name of u are sent, and u must be non-null or these
		// getters throw.
		params.put("user.mobile", u.getMobile());
		params.put("user.qq", u.getQq());
		params.put("user.alipayno", u.getAlipayno());
		params.put("user.name", u.getName());
		JSONArray ja = JsonClient.post(ApiUrl, params);
		if (ja != null) {
			int size = ja.length();
			for (int i = 0; i < size; i++) {
				JSONObject jo;
				try {
					jo = ja.getJSONObject(i);
					rst = jo.getInt("rst");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return rst;
	}

	/**
	 * 扣金币
	 * 
	 * @return 服务端返回的rst，失败为-1
	 */
	public static int koujifen(String imei, String jinbi) {
		int rst = -1;

		Map<String, String> params = new HashMap<String, String>();
		params.put("act", "koujifen");
		params.put("imei", imei);
		// jinbi is forwarded as given, with no format check here.
		params.put("jinbi", jinbi);
		JSONArray ja = JsonClient.post(ApiUrl, params);
		if (ja != null) {
			int size = ja.length();
			for (int i = 0; i < size; i++) {
				JSONObject jo;
				try {
					jo = ja.getJSONObject(i);
					rst = jo.getInt("rst");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return rst;
	}

	/**
	 * 加积分
	 * 
	 * @return 服务端返回的rst，失败为-1
	 */
	public static int addjifen(String imei, String jifen) {
		int rst = -1;

		Map<String, String> params = new HashMap<String, String>();
		params.put("act", "addjifen");
		params.put("imei", imei);
		// The amount is nested under xiaofeiLog, unlike koujifen, which sends jinbi at the top
		// level.
		params.put("xiaofeiLog.jifen", jifen);
		JSONArray ja = JsonClient.post(ApiUrl, params);
		if (ja != null) {
			int size = ja.length();
			for (int i = 0; i < size; i++) {
				JSONObject jo;
				try {
					jo = ja.getJSONObject(i);
					rst = jo.getInt("rst");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return rst;
	}

	/**
	 * 充值
	 * 
	 * @return 订单号
	 */
	public static String chongzhi(String imei, String name, String price) {
		// Stays null when nothing parses; otherwise it holds the orderNo of the last element that
		// parses.
		String code = null;

		Map<String, String> params = new HashMap<String, String>();
		params.put("act", "chongzhi");
		params.put("imei", imei);
		params.put("dd.name", name);
		params.put("dd.price", price);
		JSONArray ja = JsonClient.post(ApiUrl, params);
		if (ja != null) {
			int size = ja.length();
			for (int i = 0; i < size; i++) {
				JSONObject jo;
				try {
					jo = ja.getJSONObject(i);
					code = jo.getString("orderNo");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return code;
	}

	/**
	 * 手机订条
	 * 
	 * @return 服务端返回的rst，失败为-1
	 */
	public static int orderring(String imei, String money, String payType,
			String beizhu, String mobile) {
		int rst = -1;

		Map<String, String> params = new HashMap<String, String>();
		params.put("act", "orderring");
		params.put("imei", imei);
		// These fields are nested under tixianLog; orderlog reads the same record type back as
		// TixianLog.
		params.put("tixianLog.money", money);
		params.put("tixianLog.payType", payType);
		params.put("tixianLog.beizhu", beizhu);
		params.put("tixianLog.mobile", mobile);
		JSONArray ja = JsonClient.post(ApiUrl, params);
		if (ja != null) {
			int size = ja.length();
			for (int i = 0; i < size; i++) {
				JSONObject jo;
				try {
					jo = ja.getJSONObject(i);
					rst = jo.getInt("rst");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return rst;
	}

	/**
	 * 取得订条列表
	 */
	public static List<TixianLog> orderlog(String imei) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("act", "orderlog");
		params.put("imei", imei);
		JSONArray ja = JsonClient.post(ApiUrl, params);
		// Created before the null check, so callers always get a list, which is empty when there
		// is no response.
		List<TixianLog> list = new ArrayList<TixianLog>();
		if (ja != null) {
			int size = ja.length();
			for (int i = 0; i < size; i++) {
				JSONObject jo;
				try {
					jo = ja.getJSONObject(i);
					TixianLog ad = new TixianLog();
					// An element missing any of these four keys is left out of the list rather
					// than added half-filled.
					ad.setPayType(jo.getLong("payType"));
					ad.setShenhe(jo.getLong("shenhe"));
					ad.setSavetime(jo.getString("savetime"));
					ad.setBeizhu(jo.getString("beizhu"));
					list.add(ad);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	/**
	 * 签到
	 * 
	 * @return 服务端返回的rst，失败为-1
	 */
	public static int qiandao(String imei) {
		// -1 marks that no element with an int rst came back, which a caller cannot tell apart
		// from a server that itself sends -1.
		int rst = -1;

		Map<String, String> params = new HashMap<String, String>();
		params.put("act", "qiandao");
		params.put("imei", imei);
		JSONArray ja = JsonClient.post(ApiUrl, params);
		if (ja != null) {
			int size = ja.length();
			for (int i = 0; i < size; i++) {
				JSONObject jo;
				try {
					jo = ja.getJSONObject(i);
					rst = jo.getInt("rst");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return rst;
	}

	/**
	 * 取签到日期列表
	 */
	public static List<Date> qiandaoLog(String imei) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("act", "qiandaolog");
		params.put("imei", imei);
		JSONArray ja = JsonClient.post(ApiUrl, params);
		List<Date> list = new ArrayList<Date>();
		if (ja != null) {
			int size = ja.length();
			for (int i = 0; i < size; i++) {
				JSONObject jo;
				try {
					jo = ja.getJSONObject(i);
					// savetime is read as a long and passed to Date, which treats it as
					// milliseconds since the epoch; for example 86400000 becomes one day after the
					// epoch.
					long time = jo.getLong("savetime");
					list.add(new Date(time));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	/**
	 * 用户分享
	 * 
	 * @return 服务端返回的rst，失败为-1
	 */
	public static int shareSina(String imei) {
		// The five share methods differ only in the act value they send, and return rst under the
		// same last-parsed-element rule.
		int rst = -1;

		Map<String, String> params = new HashMap<String, String>();
		params.put("act", "sharesina");
		params.put("imei", imei);
		JSONArray ja = JsonClient.post(ApiUrl, params);
		if (ja != null) {
			int size = ja.length();
			for (int i = 0; i < size; i++) {
				JSONObject jo;
				try {
					jo = ja.getJSONObject(i);
					rst = jo.getInt("rst");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return rst;
	}

	/**
	 * 用户分享
	 * 
	 * @return 服务端返回的rst，失败为-1
	 */
	public static int shareTencent(String imei) {
		int rst = -1;

		Map<String, String> params = new HashMap<String, String>();
		params.put("act", "sharetencent");
		params.put("imei", imei);
		JSONArray ja = JsonClient.post(ApiUrl, params);
		if (ja != null) {
			int size = ja.length();
			for (int i = 0; i < size; i++) {
				JSONObject jo;
				try {
					jo = ja.getJSONObject(i);
					rst = jo.getInt("rst");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return rst;
	}

	/**
	 * 用户分享
	 * 
	 * @return 服务端返回的rst，失败为-1
	 */
	public static int shareQzone(String imei) {
		int rst = -1;

		Map<String, String> params = new HashMap<String, String>();
		params.put("act", "shareqzone");
		params.put("imei", imei);
		JSONArray ja = JsonClient.post(ApiUrl, params);
		if (ja != null) {
			int size = ja.length();
			for (int i = 0; i < size; i++) {
				JSONObject jo;
				try {
					jo = ja.getJSONObject(i);
					rst = jo.getInt("rst");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return rst;
	}

	/**
	 * 用户分享
	 * 
	 * @return 服务端返回的rst，失败为-1
	 */
	public static int shareWechatline(String imei) {
		int rst = -1;

		Map<String, String> params = new HashMap<String, String>();
		params.put("act", "sharewechatline");
		params.put("imei", imei);
		JSONArray ja = JsonClient.post(ApiUrl, params);
		if (ja != null) {
			int size = ja.length();
			for (int i = 0; i < size; i++) {
				JSONObject jo;
				try {
					jo = ja.getJSONObject(i);
					rst = jo.getInt("rst");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return rst;
	}

	/**
	 * 用户分享
	 * 
	 * @return 服务端返回的rst，失败为-1
	 */
	public static int shareRenren(String imei) {
		int rst = -1;

		Map<String, String> params = new HashMap<String, String>();
		params.put("act", "sharerenren");
		params.put("imei", imei);
		JSONArray ja = JsonClient.post(ApiUrl, params);
		if (ja != null) {
			int size = ja.length();
			for (int i = 0; i < size; i++) {
				JSONObject jo;
				try {
					jo = ja.getJSONObject(i);
					rst = jo.getInt("rst");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return rst;
	}

	/**
	 * 取音乐列表
	 */
	public static List<Music> listMusics(String key, String catalogryId,
			int page, int pagePerSize) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("act", "listMusics");
		// key and catalogryId go into the map as given; page and pagePerSize become strings by
		// concatenation, so page 2 is sent as "2", and zero or negative values are not checked
		// here.
		params.put("param.key", key);
		params.put("param.ringClassId", catalogryId);
		params.put("page", "" + page);
		params.put("pagePerSize", "" + pagePerSize);
		JSONArray ja = JsonClient.post(ApiUrl, params);
		List<Music> list = new ArrayList<Music>();
		if (ja != null) {
			int size = ja.length();
			for (int i = 0; i < size; i++) {
				JSONObject jo;
				try {
					jo = ja.getJSONObject(i);
					// An element missing any of the five keys is skipped, so the list may be
					// shorter than the array.
					Music m = new Music();
					m.setMusicId(jo.getString("musicId"));
					m.setSongName(jo.getString("songName"));
					m.setSingerName(jo.getString("singerName"));
					m.setRingListenDir(jo.getString("ringListenDir"));
					m.setSongListenDir(jo.getString("songListenDir"));
					list.add(m);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	/**
	 * 取推荐目录
	 */
	public static List<Catalogry> getTuijianCatalogry() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("act", "getTuijianCatalogry");
		JSONArray ja = JsonClient.post(ApiUrl, params);
		List<Catalogry> list = new ArrayList<Catalogry>();
		if (ja != null) {
			int size = ja.length();
			for (int i = 0; i < size; i++) {
				JSONObject jo;
				try {
					jo = ja.getJSONObject(i);
					// Both id and name are read as strings; an element missing either is skipped.
					Catalogry cl = new Catalogry();
					cl.setName(jo.getString("name"));
					cl.setId(jo.getString("id"));
					list.add(cl);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	/**
	 * 铃声目录
	 */
	public static List<Catalogry> getCatalogryList() {
		// Same parsing as getTuijianCatalogry; the two differ only in the act value sent.
		Map<String, String> params = new HashMap<String, String>();
		params.put("act", "getCatalogryList");
		JSONArray ja = JsonClient.post(ApiUrl, params);
		List<Catalogry> list = new ArrayList<Catalogry>();
		if (ja != null) {
			int size = ja.length();
			for (int i = 0; i < size; i++) {
				JSONObject jo;
				try {
					jo = ja.getJSONObject(i);
					Catalogry cl = new Catalogry();
					cl.setName(jo.getString("name"));
					cl.setId(jo.getString("id"));
					list.add(cl);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	/**
	 * 记录浏览日志
	 * 
	 * @return 服务端返回的rst，失败为-1
	 */
	public static int log(RingViewLog viewLog) {
		int rst = -1;

		Map<String, String> params = new HashMap<String, String>();
		params.put("act", "log");
		// The imei is sent twice, once at the top level and once under viewLog, and action and
		// contId become strings by concatenation.
		params.put("imei", viewLog.getImei());
		params.put("viewLog.imei", viewLog.getImei());
		params.put("viewLog.action", viewLog.getAction() + "");
		params.put("viewLog.contId", viewLog.getContId() + "");
		JSONArray ja = JsonClient.post(ApiUrl, params);
		if (ja != null) {
			int size = ja.length();
			for (int i = 0; i < size; i++) {
				JSONObject jo;
				try {
					jo = ja.getJSONObject(i);
					rst = jo.getInt("rst");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return rst;
	}

}
