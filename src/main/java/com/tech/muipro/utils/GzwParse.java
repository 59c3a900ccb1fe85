/*
 * Turns JSON response text from the server into plain results for the app. Most methods return a
 * list of HashMaps, getGoodList fills a Product with Product_Manager rows, and map2Json goes the
 * other way, turning a map into a JSON array string with Gson. Every parser reads the top-level
 * result code with optInt and msg with optString, then takes one of three paths. Result 1 with
 * data copies chosen fields, result 1 with empty data gives result EMPTY with EMPTY_MSG, and any
 * other result copies the server's code and message. Detail parsers put one map in the list, while
 * list parsers add one map per array element and repeat result and msg in each. The methods share
 * only the two constants, so they can be called in any order.
 */
package com.tech.muipro.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.tech.muipro.entity.Group;
import com.tech.muipro.entity.Product;
import com.tech.muipro.entity.Product_Manager;
import com.tech.muipro.entity.Supply;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户请求返回参数解析
 */
public class GzwParse {

	/**
	 * Result code put in place of the server's value when result is 1 but data has no keys or the
	 * list array has no elements, so callers get 10 rather than 1 for an answer with nothing in
	 * it.
	 */
	private static final int EMPTY = 10;
	/**
	 * Message paired with EMPTY in those same empty branches; it replaces the server's msg there,
	 * except in canDisParse when data itself has no keys, where the server's msg is kept.
	 */
	private static final String EMPTY_MSG = "亲，没有找到相关数据!";

	/**
	 * 
	 * 获取短信验证码
	 * 
	 * @param json
	 * @return
	 */
	public static List<Map<String, Object>> codeParse(String json) {
		// On every path that does not throw, the list holds exactly one map; on a JSONException
		// the list is replaced by null, so callers must check for null before reading element 0.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			Map<String, Object> map = new HashMap<String, Object>();

			// new JSONObject throws JSONException for text that is not a JSON object, which sends
			// control to the catch below and yields a null list.
			JSONObject object = new JSONObject(json);
			// optInt gives 0 when result is missing or not numeric, so such a response takes the
			// non-success branch with result 0; optString gives an empty string for a missing msg.
			int result = object.optInt("result");
			String msg = object.optString("msg");
			

			if (result == 1) {
				// Unlike most parsers here, this uses getJSONObject, so a missing or non-object
				// data throws JSONException and the method returns null rather than a map.
				JSONObject data2 = object.getJSONObject("data");
				if (data2.length() != 0) {
					// getString also throws when code is absent, again ending in a null list, so a
					// data object with other keys but no code yields no map at all.
					String code = data2.getString("code");
					map.put("code", code);
					map.put("result", result);
					map.put("msg", msg);
				} else {
					map.put("result", EMPTY);
					map.put("msg", EMPTY_MSG);
				}
			} else {
				// Any result other than 1, including the 0 that a missing field gives, passes the
				// server's code and msg through unchanged, and no code key is written.
				map.put("result", result);
				map.put("msg", msg);
			}

			list.add(map);
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * 登录
	 * 
	 * @param json
	 * @return
	 */
	public static List<Map<String, Object>> loginParse(String json) {

		// Builds one map of shop profile fields. It can return null from a JSONException on
		// malformed text or from the inner NullPointerException catch, so both failures look the
		// same to the caller.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			// Declared before the inner try and later set from last_login_time; only its formatted
			// form reaches the map.
			String lastTime = "";
		
			JSONObject object = new JSONObject(json);
			int result = object.optInt("result");
			String msg = object.optString("msg");
			

			if (result == 1) {
				
				// optJSONObject returns null for a missing or non-object data; a data object that
				// is present but has no keys is treated as an empty answer.
				JSONObject data = object.optJSONObject("data");
				if (data.length() != 0) {

					// This inner try catches only NullPointerException, which comes up here when
					// portrait_img or bg_img is absent and optJSONObject has returned null; the
					// method then returns null without adding result or msg.
					try {
						String id = data.optString("id").toString();
						String token = data.optString("token").toString();
						String shop_phone = data.optString("shop_phone")
								.toString();
						String shop_name = data.optString("shop_name")
								.toString();
						String shop_service_phone = data.optString(
								"shop_service_phone").toString();
						String shop_qq = data.optString("shop_qq").toString();
						String inform = data.optString("inform").toString();
					lastTime = data.optString("last_login_time").toString();
						String createTime = data.optString("create_time")
								.toString();
						String shop_addr = data.optString("shop_addr")
								.toString();
						// shop_url,his_shop_root,weshop_explain
						String shop_url = data.optString("shop_url").toString();
						String qr_url = data.optString("qrcode_url").toString();
						String his_shop_root = data.optString("his_shop_root")
								.toString();
						String weshop_explain = data.optString(
								"weshop_explain").toString();

						// Both timestamps reach the map only in the form GzwUtils.getDateToString
						// returns; the raw strings are not stored.
						String last_time = GzwUtils.getDateToString(lastTime);
						String create_time = GzwUtils
								.getDateToString(createTime);

						// 首页头像
						String path = "http://vip.shop.example";
						// The avatar path is a fixed host prefix followed by url, filename and ext
						// joined with no separator; for url "/up/img/", filename "abc" and ext
						// ".jpg" the stored portrait_img is the prefix plus "/up/img/abc.jpg".
						JSONObject portrait_img = data
								.optJSONObject("portrait_img");
						String head_url = portrait_img.optString("url")
								.toString();
						String head_filename = portrait_img
								.optString("filename").toString();
						String head_ext = portrait_img.optString("ext")
								.toString();
						String head_path = path + head_url + head_filename
								+ head_ext;
						String head_title = portrait_img.optString("title")
								.toString();

						// The background path is built the same way from bg_img, so the map key
						// bg_img holds a single joined string rather than the JSON object.
						JSONObject bg_img = data.optJSONObject("bg_img");
						String bg_url = bg_img.optString("url").toString();
						String bg_filename = bg_img.optString("filename")
								.toString();
						String bg_ext = bg_img.optString("ext").toString();
						String bg_path = path + bg_url + bg_filename + bg_ext;
						String bg_title = bg_img.optString("title").toString();

						// 用户信息加入到map中
						map.put("id", id);
						map.put("token", token);
						map.put("shop_phone", shop_phone);
						map.put("shop_name", shop_name);
						map.put("shop_service_phone", shop_service_phone);
						map.put("shop_qq", shop_qq);
						map.put("inform", inform);
						map.put("last_time", last_time);
						map.put("create_time", create_time);
						// The portrait_img and bg_img keys hold the joined path strings, while the
						// titles of the two images go under head_title and bg_title.
						map.put("portrait_img", head_path);
						map.put("head_title", head_title);
						map.put("bg_img", bg_path);
						map.put("bg_title", bg_title);
						map.put("shop_addr", shop_addr);
						map.put("shop_url", shop_url);
						map.put("his_shop_root", his_shop_root);
						// The JSON key qrcode_url is read into qr_url and stored back under
						// qrcode_url, next to the separate shop_qrcode_url below.
						map.put("qrcode_url", qr_url);
						map.put("weshop_explain", weshop_explain);
						// kefu_url and shop_qrcode_url are copied straight from data; optString
						// stores empty strings when they are missing.
						map.put("kefu_url", data.optString("kefu_url"));
						map.put("shop_qrcode_url", data.optString("shop_qrcode_url"));

					} catch (NullPointerException e) {
						e.getMessage();
						// Returns at once, skipping list.add and the result and msg keys, so
						// callers get the same null as for malformed JSON.
						return null;
					}

					// 其他信息加入到map中
					map.put("result", result);
					map.put("msg", msg);

				} else {
					// A data object with no keys yields EMPTY instead of a profile, and the map
					// then has no id or token.
					map.put("result", EMPTY);
					map.put("msg", EMPTY_MSG);
				}

			} else {
				// Server failure codes pass through, and the map then holds only result and msg.
				map.put("result", result);
				map.put("msg", msg);
			}

			// 将所有信息加入到list中
			list.add(map);
		} catch (JSONException e) {

			e.printStackTrace();

			list = null;

		}

		return list;
	}

	/**
	 * 
	 * 各注册、修改的解析
	 * 
	 * @param json
	 * @return
	 */
	public static List<Map<String, Object>> parse(String json) {
		// Used for registration and edit calls whose answer carries no payload: whatever result
		// is, the single map holds only result and msg, and data is never read.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			
			JSONObject object = new JSONObject(json);
			int result = object.optInt("result");
			String msg = object.optString("msg");
			
			

			// result is stored as an Integer boxed from optInt, and callers compare it with 1 or
			// EMPTY; a non-JSON body gives a null list instead.
			map.put("result", result);
			map.put("msg", msg);
			list.add(map);
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 *
	 * 得到审核是否通过
	 * 
	 * @return
	 */
	public static List<Map<String, Object>> getExamineParse(String json) {
		// One map. supplyAuto is kept as text whatever JSON type the server sends, since optString
		// turns numbers and booleans into their string form.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			Map<String, Object> map = new HashMap<String, Object>();

			JSONObject object = new JSONObject(json);
			int result = object.optInt("result");
			String msg = object.optString("msg");
			if (result == 1) {
				JSONObject data = object.optJSONObject("data");
				if (data.length() != 0) {
					String supplyAuto = data.optString("supplyAuto").toString();
				
					map.put("result", result);
					map.put("msg", msg);
					map.put("supplyAuto", supplyAuto);
				} else {
					// Empty data gives EMPTY and no supplyAuto key, so callers must check result
					// before reading it.
					map.put("result", EMPTY);
					map.put("msg", EMPTY_MSG);
				}

			} else {
				map.put("result", result);
				map.put("msg", msg);
			}

			// 将所有信息加入到list中
			list.add(map);
		} catch (JSONException e) {

			e.printStackTrace();

			list = null;

		}

		return list;
	}

	/**
	 * 
	 * 得到提现详情的的结果
	 * 
	 * @return
	 */
	public static List<Map<String, Object>> getDepositDetailsParse(String json) {
		// Reads the bankWithdrawalInfo object nested inside data into one map whose time key holds
		// createTime as GzwUtils.getDateToString returns it.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			Map<String, Object> map = new HashMap<String, Object>();

			JSONObject object = new JSONObject(json);
			int result = object.optInt("result");
			String msg = object.optString("msg");
		

			if (result == 1) {
				JSONObject data = object.optJSONObject("data");
				if (data.length() != 0) {
					// The fields come from this nested object, not from data itself; any other
					// keys of data are ignored.
					JSONObject bankwai = data
							.optJSONObject("bankWithdrawalInfo");
					// bankName//提现银行
					// money//提现金额
					// receiveName//收款人
					// createTime//提现时间
					String id = bankwai.optString("id").toString();
					String bankName = bankwai.optString("bankName").toString();
					String money = bankwai.optString("money").toString();
					String receiveName = bankwai.optString("receiveName")
							.toString();
					String createTime = bankwai.optString("createTime")
							.toString();
					String time = GzwUtils.getDateToString(createTime);

					map.put("receiveName", receiveName);
					map.put("bankName", bankName);
					map.put("money", money);
					map.put("time", time);
					map.put("result", result);
					map.put("msg", msg);
					// id is stored last but, being a map key, its position has no effect on
					// lookups.
					map.put("id", id);
				} else {
					map.put("result", EMPTY);
					map.put("msg", EMPTY_MSG);
				}
			} else {
				// Failure codes pass through with only result and msg, so the withdrawal keys are
				// absent.
				map.put("result", result);
				map.put("msg", msg);
			}

			// 将所有信息加入到list中
			list.add(map);
		} catch (JSONException e) {

			e.printStackTrace();

			list = null;

		}

		return list;
	}

	/**
	 * 
	 * 得到账户明细的详情结果
	 * 
	 * @return
	 */
	public static List<Map<String, Object>> getRecordDetailsParse(String json) {
		// Flattens one account-detail record: the order, buyer, goods and bank fields of
		// bankInOutDetailInfo all land in one map, with three timestamps formatted by
		// GzwUtils.getDateToString.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			Map<String, Object> map = new HashMap<String, Object>();

			JSONObject object = new JSONObject(json);
			int result = object.optInt("result");
			String msg = object.optString("msg");
			if (result == 1) {
				JSONObject data = object.optJSONObject("data");
				if (data.length() != 0) {
					// All fields below are read from this nested object; the length test above
					// looks only at data, not at this object.
					JSONObject details = data
							.optJSONObject("bankInOutDetailInfo");

					String id = details.optString("id").toString();
					String inOutName = details.optString("inOutName")
							.toString();
					String money = details.optString("money").toString();
					String target = details.optString("target").toString();

					String inOutType = details.optString("inOutType")
							.toString();
					
					String bank_time = details.optString("bankAccountTime")
							.toString();
					// bankAccountTime is stored only in formatted form, under the same name as its
					// JSON field.
					String bankAccountTime = GzwUtils.getDateToString(bank_time);

					String receiveName = details.optString("receiveName")
							.toString();
					String receiveAddr = details.optString("receiveAddr")
							.toString();
					String receivePhone = details.optString("receivePhone")
							.toString();
					JSONArray jsonArr = details
							.optJSONArray("itemPortrait");

					// Only the first entry of the itemPortrait array is kept, as goods_url;
					// optString(0) yields an empty string when the array has no elements.
					String goods_url = jsonArr.optString(0).toString();
					String itemName = details.optString("itemName")
							.toString();
					String itemPrice = details.optString("itemPrice")
							.toString();
					String itemNum = details.optString("itemNum").toString();
					String carriage = details.optString("carriage")
							.toString();
					String itemTotalPrice = details
							.optString("itemTotalPrice").toString();
					String discountPrice = details.optString(
							"discountPrice").toString();
					String orderId = details.optString("orderId")
							.toString();
					String memberId = details.optString("memberId")
							.toString();
					String orderTime1 = details.optString("orderTime")
							.toString();
					// orderTime and sendTime are formatted the same way as bankAccountTime, so the
					// map holds no raw timestamp.
					String order_time = GzwUtils.getDateToString(orderTime1);
					// The JSON key is order_statu while the map key is orderState; callers must
					// use the map key.
					String orderState = details.optString("order_statu")
							.toString();

					String send_time1 = details.optString("sendTime")
							.toString();// 发货时间
					String send_time = GzwUtils.getDateToString(send_time1);
					String trade_id = details.optString("trade_id")
							.toString();// 交易号
					String orderType = details.optString("orderType")
							.toString();
					String wuliu = details.optString("wuliu").toString();
					// Map keys follow the JSON names except where renamed: goods_url, orderState
					// and the three formatted times hold values derived above.
					map.put("trade_id", trade_id);// 交易号
					map.put("send_time", send_time);// 发货时间
					map.put("orderType", orderType);

					map.put("id", id);
					map.put("goods_url", goods_url);
					map.put("bankAccountTime", bankAccountTime);
					map.put("receiveName", receiveName);
					map.put("receiveAddr", receiveAddr);
					map.put("receivePhone", receivePhone);
					map.put("itemName", itemName);
					map.put("itemPrice", itemPrice);

					map.put("itemNum", itemNum);
					map.put("carriage", carriage);
					map.put("itemTotalPrice", itemTotalPrice);
					map.put("discountPrice", discountPrice);
					map.put("orderId", orderId);
					map.put("memberId", memberId);
					map.put("orderTime", order_time);
					map.put("target", target);
					map.put("inOutName", inOutName);
					map.put("money", money);
					map.put("orderState", orderState);
					map.put("inOutType", inOutType);
					map.put("wuliu", wuliu);// 物流
					map.put("result", result);
					map.put("msg", msg);

				} else {
					// Empty data gives EMPTY and EMPTY_MSG, and none of the order keys.
					map.put("result", EMPTY);
					map.put("msg", EMPTY_MSG);
				}

			} else {
				map.put("result", result);
				map.put("msg", msg);
			}
			// 将所有信息加入到list中
			list.add(map);
		} catch (JSONException e) {

			e.printStackTrace();

			list = null;

		}

		return list;
	}

	/**
	 * 
	 * 得到已提现订单的详情结果
	 * 
	 * @return
	 */
	public static List<Map<String, Object>> getAlreadyRecordDetailsParse(
			String json) {
		// Same shape as getDepositDetailsParse but also reads poun, complete_time and bankNum, and
		// formats both times with GzwUtils.getDateToHourString instead of getDateToString.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			Map<String, Object> map = new HashMap<String, Object>();

			JSONObject object = new JSONObject(json);
			int result = object.optInt("result");
			String msg = object.optString("msg");
			if (result == 1) {
				JSONObject data = object.optJSONObject("data");
				if (data.length() != 0) {
					JSONObject bank = data.optJSONObject("bankWithdrawalInfo");

					// poun //手续费
					// complete_time//交易完成时间
					// bankNum // 交易号
					String id = bank.optString("id").toString();
					String bankName = bank.optString("bankName").toString();
					String money = bank.optString("money").toString();
					String poun = bank.optString("poun").toString();
					String createTime1 = bank.optString("createTime").toString();
					// The formatted value is stored under createTime, the same name as the raw
					// JSON field, so the map never holds the raw text.
					String createTime = GzwUtils.getDateToHourString(createTime1);

					String complete_time1 = bank.optString("complete_time")
							.toString();
					String complete_time = GzwUtils
							.getDateToHourString(complete_time1);
					// bankNum is kept as text; optString turns a numeric JSON value into its
					// string form.
					String bankNum = bank.optString("bankNum").toString();

					map.put("id", id);
					map.put("bankName", bankName);
					map.put("money", money);
					map.put("poun", poun);
					map.put("createTime", createTime);
					map.put("complete_time", complete_time);
					map.put("bankNum", bankNum);
					map.put("result", result);
					map.put("msg", msg);
				} else {
					// Empty data gives EMPTY and no withdrawal keys.
					map.put("result", EMPTY);
					map.put("msg", EMPTY_MSG);
				}

			} else {
				map.put("result", result);
				map.put("msg", msg);
			}

			// 将所有信息加入到list中
			list.add(map);
		} catch (JSONException e) {

			e.printStackTrace();

			list = null;

		}

		return list;
	}

	/**
	 * 
	 * 获取分享详情结果
	 * 
	 * @return
	 */
	public static List<Map<String, Object>> getTossDetailsParse(String json) {
		// Copies top-level fields of data itself, with no nested object, into one map; thumb is
		// read into goods_url but stored back under thumb, and time is formatted.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			Map<String, Object> map = new HashMap<String, Object>();

			JSONObject object = new JSONObject(json);
			int result = object.optInt("result");
			String msg = object.optString("msg");
			if (result == 1) {
				JSONObject data = object.optJSONObject("data");
				if (data.length() != 0) {
					String id = data.optString("id").toString();
					String money = data.optString("money").toString();
					String bank_time = data.optString("time").toString();
					String time = GzwUtils.getDateToString(bank_time);
					String goods_url = data.optString("thumb").toString();
					String itemName = data.optString("itemName").toString();
					String is_pay = data.optString("is_pay").toString();
					String ip = data.optString("ip").toString();
					String address = data.optString("address").toString();
					// image_list is stored as text; if the server sends a JSON array, optString
					// gives its JSON string form, so callers must parse it again to reach the
					// entries.
					String image_list = data.optString("image_list").toString();// 图片列表
					String shop_nickname = data.optString("shop_nickname")
							.toString();
					String itemNum = data.optString("itemNum").toString();
					String shop_phone = data.optString("shop_phone").toString();

					map.put("id", id);
					map.put("money", money);
					map.put("time", time);
					map.put("thumb", goods_url);
					map.put("itemName", itemName);
					map.put("is_pay", is_pay);
					map.put("ip", ip);
					map.put("address", address);
					map.put("image_list", image_list);
					map.put("shop_nickname", shop_nickname);
					map.put("itemNum", itemNum);
					map.put("shop_phone", shop_phone);
					map.put("result", result);
					map.put("msg", msg);

				} else {
					// Empty data gives EMPTY and EMPTY_MSG without any goods keys.
					map.put("result", EMPTY);
					map.put("msg", EMPTY_MSG);
				}

			} else {
				map.put("result", result);
				map.put("msg", msg);
			}

			// 将所有信息加入到list中
			list.add(map);
		} catch (JSONException e) {

			e.printStackTrace();

			list = null;

		}

		return list;
	}

	/**
	 * 
	 * 获取分销商发布商品的详情结果
	 * 
	 * @return
	 */
	public static List<Map<String, Object>> getFenxiaoshanFabuGoodsDetailsParse(
			String json) {
		// Reads and stores exactly the same keys as getTossDetailsParse; the two methods are
		// separate, so a change to one does not carry over to the other.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			Map<String, Object> map = new HashMap<String, Object>();

			JSONObject object = new JSONObject(json);
			int result = object.optInt("result");
			String msg = object.optString("msg");
			if (result == 1) {
				JSONObject data = object.optJSONObject("data");
				if (data.length() != 0) {
					String id = data.optString("id").toString();
					String money = data.optString("money").toString();
					String bank_time = data.optString("time").toString();
					// time holds the formatted form of the JSON time field, not the raw value.
					String time = GzwUtils.getDateToString(bank_time);
					String goods_url = data.optString("thumb").toString();
					String itemName = data.optString("itemName").toString();
					String is_pay = data.optString("is_pay").toString();
					String ip = data.optString("ip").toString();
					String address = data.optString("address").toString();
					String image_list = data.optString("image_list").toString();// 图片列表
					String shop_nickname = data.optString("shop_nickname")
							.toString();
					String itemNum = data.optString("itemNum").toString();
					String shop_phone = data.optString("shop_phone").toString();

					map.put("id", id);
					map.put("money", money);
					map.put("time", time);
					map.put("thumb", goods_url);
					map.put("itemName", itemName);
					map.put("is_pay", is_pay);
					map.put("ip", ip);
					map.put("address", address);
					map.put("image_list", image_list);
					map.put("shop_nickname", shop_nickname);
					map.put("itemNum", itemNum);
					map.put("shop_phone", shop_phone);
					map.put("result", result);
					map.put("msg", msg);

				} else {
					map.put("result", EMPTY);
					map.put("msg", EMPTY_MSG);
				}

			} else {
				map.put("result", result);
				map.put("msg", msg);
			}

			// 将所有信息加入到list中
			list.add(map);
		} catch (JSONException e) {

			e.printStackTrace();

			list = null;

		}

		return list;
	}

	/**
	 * 
	 * 得到提现记录列表
	 * 
	 * @return
	 */
	public static List<Map<String, Object>> getDepositParse(String json) {
		// List parser: one map per element of bankWithdrawalList, each with id, money, formatted
		// time and the same total_money taken once from data.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			Map<String, Object> map = new HashMap<String, Object>();

			JSONObject object = new JSONObject(json);
			int result = object.optInt("result");
			String msg = object.optString("msg");
            // Logs the server message under the tag msg on every call, before result is checked.
            Log.i("msg",msg);
			if (result == 1) {
				JSONObject data = object.optJSONObject("data");
				// totalWithdrawal is read before the list so it can be copied into every row and
				// also into the empty-result map.
				String total_money = data.optString("totalWithdrawal")
						.toString();
				JSONArray withdrawalList = data
						.optJSONArray("bankWithdrawalList");
				// A missing bankWithdrawalList leaves withdrawalList null, so length() throws
				// NullPointerException, which escapes the method.
				if (withdrawalList.length() != 0) {
					for (int i = 0; i < withdrawalList.length(); i++) {
						// A fresh map per element; reusing one instance would make every list
						// entry the same object holding the last row.
						map = new HashMap<String, Object>();
						String id = withdrawalList.getJSONObject(i).optString("id")
								.toString();
						String money = withdrawalList.getJSONObject(i)
								.optString("money").toString();
						String createTime = withdrawalList.getJSONObject(i)
								.optString("createTime").toString();
						String time = GzwUtils.getDateToString(createTime);
						map.put("id", id);// 提现流水的ID
						map.put("money", money);// 提现的金额
						map.put("time", time);// 提现的时间
						// With two withdrawals and totalWithdrawal 300, the list holds two maps,
						// both with total_money 300 and result 1.
						map.put("total_money", total_money);// 总金额
						map.put("result", result);
						map.put("msg", msg);

						// 将所有信息加入到list中
						list.add(map);
					}

				} else {
					// An empty list still carries total_money, so a caller has the total alongside
					// result EMPTY.
					map = new HashMap<String, Object>();
					map.put("result", EMPTY);
					map.put("msg", EMPTY_MSG);
					map.put("total_money", total_money);// 总金额

					// 将所有信息加入到list中
					list.add(map);
				}

			} else {
				// A failure result gives a one-map list with only result and msg, as in the detail
				// parsers.
				map = new HashMap<String, Object>();
				map.put("result", result);
				map.put("msg", msg);

				// 将所有信息加入到list中
				list.add(map);
			}

		} catch (JSONException e) {

			e.printStackTrace();

			list = null;

		}

		return list;
	}

	/**
	 * 
	 *
	 * 得到收入的结果
	 * 
	 * @return
	 */
	public static List<Map<String, Object>> getMyIncomeParse(String json) {
		// One map of four income figures from data, all kept as strings as the server sends them;
		// no sums or differences are computed here.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			Map<String, Object> map = new HashMap<String, Object>();

			JSONObject object = new JSONObject(json);
			int result = object.optInt("result");
			String msg = object.optString("msg");
			
			
			if (result == 1) {
				JSONObject data = object.optJSONObject("data");
				if (data.length() != 0) {
					String totalIncome = data.optString("totalIncome")
							.toString();
					String totalWithdrawal = data.optString("totalWithdrawal")
							.toString();
					String withdrawal = data.optString("withdrawal").toString();
					String waitWithdrawal = data.optString("waitWithdrawal")
							.toString();// 待提现

					map.put("result", result);
					map.put("msg", msg);
					map.put("totalIncome", totalIncome);
					map.put("totalWithdrawal", totalWithdrawal);
					map.put("withdrawal", withdrawal);
					map.put("waitWithdrawal", waitWithdrawal);
				} else {
					// Empty data gives EMPTY and none of the four amount keys.
					map.put("result", EMPTY);
					map.put("msg", EMPTY_MSG);
				}

			} else {
				map.put("result", result);
				map.put("msg", msg);
			}

			// 将所有信息加入到list中
			list.add(map);
		} catch (JSONException e) {

			e.printStackTrace();

			list = null;

		}

		return list;
	}

	/**
	 * 
	 *
	 * 得到银行卡信息的结果
	 * 
	 * @return
	 */
	public static List<Map<String, Object>> getBankInforParse(String json) {
		// One map with the bank name, holder, card number and totalWithdrawal, all as strings,
		// under the same names as the JSON fields.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			Map<String, Object> map = new HashMap<String, Object>();

			JSONObject object = new JSONObject(json);
			int result = object.optInt("result");
			String msg = object.optString("msg");
			if (result == 1) {
				JSONObject data = object.optJSONObject("data");
				if (data.length() != 0) {
					String totalWithdrawal = data.optString("totalWithdrawal")
							.toString();
					String bank = data.optString("bank").toString();
					String bankUser = data.optString("bankUser").toString();
					String bankCard = data.optString("bankCard").toString();

					map.put("result", result);
					map.put("msg", msg);
					map.put("totalWithdrawal", totalWithdrawal);
					map.put("bank", bank);
					map.put("bankUser", bankUser);
					map.put("bankCard", bankCard);
				} else {
					map.put("result", EMPTY);
					map.put("msg", EMPTY_MSG);
				}
			} else {
				map.put("result", result);
				map.put("msg", msg);
			}

			// 将所有信息加入到list中
			list.add(map);
		} catch (JSONException e) {

			e.printStackTrace();

			list = null;

		}

		return list;
	}

	/**
	 * 
	 * 
	 * 提现的可提现金额
	 * 
	 * @return
	 */
	public static List<Map<String, Object>> canDepositparse(String json) {
		// One map with totalWithdrawal as a string, plus result and msg; empty data gives EMPTY
		// with no amount key.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			Map<String, Object> map = new HashMap<String, Object>();

			JSONObject object = new JSONObject(json);
			int result = object.optInt("result");
			String msg = object.optString("msg");
			if (result == 1) {
				JSONObject data = object.optJSONObject("data");
				if (data.length() != 0) {
					String totalWithdrawal = data.optString("totalWithdrawal")
							.toString();
					map.put("result", result);
					map.put("msg", msg);
					map.put("totalWithdrawal", totalWithdrawal);
				} else {
					map.put("result", EMPTY);
					map.put("msg", EMPTY_MSG);
				}
			} else {
				map.put("result", result);
				map.put("msg", msg);
			}

			// 将所有信息加入到list中
			list.add(map);
		} catch (JSONException e) {

			e.printStackTrace();

			list = null;

		}

		return list;
	}

	/**
	 * 
	 * 获取银行卡信息
	 * 
	 * @return
	 */
	public static List<Map<String, Object>> setBankparse(String json,
			String path) {
		// The second argument selects which account fields to read: the request path the response
		// came from is compared, as an exact string, with one fixed endpoint.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			JSONObject object = new JSONObject(json);
			int result = object.optInt("result");
			String msg = object.optString("msg");
			if (result == 1) {
				JSONObject data = object.optJSONObject("data");
				if (data.length() != 0) {
					// An exact match reads bank, bank_card and bank_user into the keys bank, card
					// and user; any other path, even the same endpoint with its query in another
					// order, reads the company_bank fields into company_bank, company_card and
					// company_user.
					if (path.equals("https://vip.shop.example/weshop/index.php?g=AppInterface&m=Income&a=setAccount1")) {
						String bank = data.optString("bank").toString();
						String card = data.optString("bank_card")
								.toString();
						String user = data.optString("bank_user")
								.toString();
						map.put("bank", bank);
						map.put("card", card);
						map.put("user", user);
					} else {
						String company_bank = data.optString("company_bank")
								.toString();
						String company_card = data
								.optString("company_bank_card").toString();
						String company_user = data
								.optString("company_bank_user").toString();
						map.put("company_bank", company_bank);
						map.put("company_card", company_card);
						map.put("company_user", company_user);
					}
					// is_wdps is read in both branches as an int, 0 when missing or non-numeric,
					// and stored as an Integer.
					int isSetPass_ok = data.optInt("is_wdps");
					map.put("is_wdps",isSetPass_ok);
					map.put("result", result);
					map.put("msg", msg);
				} else {
					map.put("result", EMPTY);
					map.put("msg", EMPTY_MSG);
				}

			} else {
				map.put("result", result);
				map.put("msg", msg);
			}
			list.add(map);
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
	/**
	 * 
	 * 获取 is_wdps 状态
	 * 
	 * @return
	 */
	public static List<Map<String, Object>> passwordParse(String json) {
		// One map with is_wdps as an int (0 when absent) plus result and msg, using the same
		// empty-data rule as the other detail parsers.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			JSONObject object = new JSONObject(json);
			int result = object.optInt("result");
			String msg = object.optString("msg");
			if (result == 1) {
				JSONObject data = object.optJSONObject("data");
				if (data.length() != 0) {

					int isSetPass_ok = data.optInt("is_wdps");
					map.put("is_wdps",isSetPass_ok);
					map.put("result", result);
					map.put("msg", msg);
				} else {
					map.put("result", EMPTY);
					map.put("msg", EMPTY_MSG);
				}

			} else {
				map.put("result", result);
				map.put("msg", msg);
			}
			list.add(map);
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}


	/**
	 * 
	 *
	 * 查询是否为供应商，并且是否为优质供应商
	 * 
	 * @return
	 */
	public static List<Map<String, Object>> isSupParse(String json) {
		// One map with status kept as text, plus result and msg; empty data gives EMPTY and no
		// status key.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			Map<String, Object> map = new HashMap<String, Object>();

			JSONObject object = new JSONObject(json);
			int result = object.optInt("result");
			String msg = object.optString("msg");
			if (result == 1) {
				JSONObject data = object.optJSONObject("data");
				if (data.length() != 0) {
					String status = data.optString("status").toString();
					map.put("status", status);
					map.put("result", result);
					map.put("msg", msg);
				} else {
					map.put("result", EMPTY);
					map.put("msg", EMPTY_MSG);
				}
			} else {
				map.put("result", result);
				map.put("msg", msg);
			}

			// 将所有信息加入到list中
			list.add(map);
		} catch (JSONException e) {

			e.printStackTrace();

			list = null;

		}

		return list;
	}

	/**
	 * 货柜供货商商品列表
	 * 
	 * @param json
	 * @return
	 */
	public static Product getGoodList(String json) {
		// Returns a Product rather than a list, and a Product is returned even when parsing fails,
		// so callers cannot use null to detect errors.
		Product product = new Product();
		List<Product_Manager> list = new ArrayList<Product_Manager>();
		try {
			JSONObject object = new JSONObject(json);
			int result = object.optInt("result");
			String msg = object.optString("msg");
			// List, result and msg are set on the Product only when result is 1 and itemList has
			// entries; in every other case, server errors included, they keep the values the
			// Product constructor gave them.
			if (result == 1) {
				JSONObject data = object.optJSONObject("data");
				JSONArray list1 = data.optJSONArray("itemList");
				if (list1.length() != 0) {
					for (int i = 0; i < list1.length(); i++) {
						Product_Manager pm = new Product_Manager();
						String itemType = list1.optJSONObject(i).optString(
								"itemType");
						if (itemType.equals("2")) {
							// itemType 为 2 时取外层的采购价
							String purchasePrice = list1.optJSONObject(i)
									.optString("purchasePrice");
							pm.setPurchasePrice(purchasePrice);
						}
						// Item fields come from the nested simpleItemInfo object, while itemType
						// is taken from the outer row.
						JSONObject info = list1.optJSONObject(i).optJSONObject(
								"simpleItemInfo");
						pm.setItemType(itemType);

						String id = info.optString("id");
						pm.setGoods_id(id);
						String itemName = info.optString("itemName");
						pm.setItemName(itemName);
						String itemPortrait = info.optString("itemPortrait");
						pm.setItemPortrait(itemPortrait);
						String itemPrice = info.optString("itemPrice");
						pm.setItemPrice(itemPrice);
						String itemStore = info.optString("itemStore");
						pm.setItemStore(itemStore);
						String itemUrl = info.optString("itemUrl");
						pm.setItemUrl(itemUrl);
						String itemType1 = info.optString("itemType1");
						// itemType1 is a separate field of simpleItemInfo, distinct from the outer
						// itemType set above.
						pm.setItemType1(itemType1);
						String item_supply = info.optString("item_supply");
						pm.setItem_supply(item_supply);

						String purchasePrice = info.optString("purchasePrice");
						pm.setPurchasePrice(purchasePrice);
						String suggestPrice = info.optString("suggestPrice");
						pm.setSuggestPrice(suggestPrice);

						String sale_price_min = info
								.optString("sale_price_min");
						pm.setSale_price_min(sale_price_min);
						String sale_price_max = info
								.optString("sale_price_max");
						pm.setSale_price_max(sale_price_max);

						/**
						 * 如果是供货商的商品才会有供货参数，否则没有
						 */
						if (info.optString("item_supply").equals("1")) {
							// 商品是供货商商品
							Supply supply = new Supply();
							// Supply prices use snake_case keys, unlike the camelCase keys of
							// simpleItemInfo, and are set only when item_supply is exactly the
							// string "1".
							JSONObject s = info.optJSONObject("supply");
							String supplyPurchasePrice = s
									.optString("purchase_price");
							supply.setPurchase_price(supplyPurchasePrice);
							String supplySalePriceMin = s
									.optString("sale_price_min");
							supply.setSale_price_min(supplySalePriceMin);
							String supplySalePriceMax = s
									.optString("sale_price_max");
							supply.setSale_price_max(supplySalePriceMax);
							String supplySuggestPrice = s
									.optString("suggest_price");
							supply.setSuggest_price(supplySuggestPrice);
							// Items that are not supply items never get setSupply called, so their
							// supply keeps whatever value Product_Manager starts with.
							pm.setSupply(supply);
						}
						/*****
						 * 组装商品的分组
						 */
						List<Group> mg = new ArrayList<Group>();
						// group is optional: when the key is missing or not an array, setGroup is
						// never called; an empty array gives an empty list.
						JSONArray p = info.optJSONArray("group");
						if (p != null) {
							// 说明该商品在分组下
							for (int j = 0; j < p.length(); j++) {

								// A new Group per array element, copying ten string fields,
								// including its own purchase, sale and suggested prices.
								Group g = new Group();

								String id1 = p.optJSONObject(j).optString("id");
								g.setId(id1);
								String name = p.optJSONObject(j).optString(
										"name");
								g.setName(name);
								String shop_id = p.optJSONObject(j).optString(
										"shop_id");
								g.setShop_id(shop_id);
								String listorder = p.optJSONObject(j)
										.optString("listorder");
								g.setListorder(listorder);
								String create_time = p.optJSONObject(j)
										.optString("create_time");
								g.setCreate_time(create_time);
								String cid = p.optJSONObject(j)
										.optString("cid");
								g.setCid(cid);
								String sale_price_max1 = p.optJSONObject(j)
										.optString("sale_price_max");
								g.setSale_price_max(sale_price_max1);
								String purchase_price = p.optJSONObject(j)
										.optString("purchase_price");
								g.setPurchase_price(purchase_price);
								String sale_price_min1 = p.optJSONObject(j)
										.optString("sale_price_min");
								g.setSale_price_min(sale_price_min1);
								String suggest_price = p.optJSONObject(j)
										.optString("suggest_price");
								g.setSuggest_price(suggest_price);
								mg.add(g);
							}
							pm.setGroup(mg);
						}

						list.add(pm);
					}
					// setList runs only after the loop, so an exception partway through leaves the
					// Product without a partial list.
					product.setList(list);
					product.setResult(result);
					product.setMsg(msg);
				}
			}

		} catch (Exception e) {
			// Catches every Exception, not only JSONException, so a missing nested object also
			// ends here; only a stack trace is printed.
			e.printStackTrace();
		}
		return product;

	}

	/**
	 * 
	 * 货柜供货商商品详情
	 * 
	 * @param json
	 * @return
	 */
	public static List<Map<String, Object>> disGoodsParse(String json) {
		// Map-based counterpart of getGoodList: one map per itemList entry with the simpleItemInfo
		// fields, but no supply or group data.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			JSONObject object = new JSONObject(json);
			int result = object.optInt("result");
			String msg = object.optString("msg");
			if (result == 1) {
				JSONObject data = object.optJSONObject("data");
				JSONArray list1 = data.optJSONArray("itemList");

				if (list1.length() != 0) {
					for (int i = 0; i < list1.length(); i++) {
						map = new HashMap<String, Object>();
						String itemType = list1.optJSONObject(i).optString(
								"itemType");
						if (itemType.equals("2")) {
							// itemType 为 2 时取外层的采购价
							String purchasePrice = list1.optJSONObject(i)
									.optString("purchasePrice");
							map.put("purchasePrice", purchasePrice);
						}
						JSONObject info = list1.optJSONObject(i).optJSONObject(
								"simpleItemInfo");
						// Logs each item's raw simpleItemInfo JSON.
						Log.i("获取的数据object2", info.toString());
						String id = info.optString("id");
						String itemName = info.optString("itemName");
						String itemPortrait = info.optString("itemPortrait");
						String itemPrice = info.optString("itemPrice");
						String itemStore = info.optString("itemStore");
						String itemUrl = info.optString("itemUrl");
						String itemType1 = info.optString("itemType1");
						String item_supply = info.optString("item_supply");

						String purchasePrice = info.optString("purchasePrice");
						String suggestPrice = info.optString("suggestPrice");

						String sale_price_min = info
								.optString("sale_price_min");
						String sale_price_max = info
								.optString("sale_price_max");

						// The key goods_id holds the id of simpleItemInfo; the other keys keep
						// their JSON names.
						map.put("itemUrl", itemUrl);
						map.put("itemType", itemType);
						map.put("goods_id", id);
						map.put("itemName", itemName);
						map.put("itemPortrait", itemPortrait);
						map.put("itemPrice", itemPrice);
						map.put("itemStore", itemStore);
						map.put("itemType1", itemType1);
						map.put("item_supply", item_supply);

						map.put("purchasePrice", purchasePrice);
						map.put("suggestPrice", suggestPrice);

						map.put("sale_price_min", sale_price_min);
						map.put("sale_price_max", sale_price_max);
						map.put("result", result);
						map.put("msg", msg);
						// 将所有信息加入到list中
						list.add(map);
						// Logs the whole list built so far after each append, so the output grows
						// with every item.
						Log.i("获取的数据JSONArraydata", list.toString());
					}

				} else {
					// An empty itemList gives one map with EMPTY and EMPTY_MSG.
					map = new HashMap<String, Object>();
					map.put("result", EMPTY);
					map.put("msg", EMPTY_MSG);

					// 将所有信息加入到list中
					list.add(map);
				}

			} else {
				map = new HashMap<String, Object>();
				map.put("result", result);
				map.put("msg", msg);

				// 将所有信息加入到list中
				list.add(map);
			}

		} catch (JSONException e) {
			// Unlike the other list parsers, the list is not set to null here: a JSONException
			// returns whatever maps were added before it, possibly none.
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * 
	 *货柜的分组列表
	 * 
	 * @param json
	 * @return
	 */
	public static List<Map<String, Object>> groupParse(String json) {
		// One map per groupList entry, with the JSON id stored as group_id and createTime left raw
		// rather than formatted.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			Map<String, Object> map = new HashMap<String, Object>();

			JSONObject object = new JSONObject(json);
			int result = object.optInt("result");
			String msg = object.optString("msg");
			if (result == 1) {
				JSONObject data = object.optJSONObject("data");
				JSONArray shopGroupList = data.optJSONArray("groupList");
				if (shopGroupList.length() != 0) {
					for (int i = 0; i < shopGroupList.length(); i++) {
						map = new HashMap<String, Object>();

						String id = shopGroupList.optJSONObject(i)
								.optString("id").toString();
						String groupName = shopGroupList.optJSONObject(i)
								.optString("groupName").toString();

						String createTime = shopGroupList.optJSONObject(i)
								.optString("createTime").toString();
						map.put("group_id", id);
						map.put("groupName", groupName);
						map.put("createTime", createTime);
						map.put("result", result);
						map.put("msg", msg);
						// 将所有信息加入到list中
						list.add(map);
					}

				} else {
					// An empty groupList gives one EMPTY map, so the list is never empty after a
					// success response.
					map = new HashMap<String, Object>();
					map.put("result", EMPTY);
					map.put("msg", EMPTY_MSG);

					// 将所有信息加入到list中
					list.add(map);
				}

			} else {
				map = new HashMap<String, Object>();
				map.put("result", result);
				map.put("msg", msg);

				// 将所有信息加入到list中
				list.add(map);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * 
	 *货柜的分销分享申请处理列表
	 * 
	 * @param json
	 * @return
	 */
	public static List<Map<String, Object>> disApplyParse(String json) {

		// One map per retailList entry, joining the application's own id and status with shop
		// fields from its simpleShopInfo; total from data is copied into every row.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			// Declared without a value because every branch below creates its own map.
			Map<String, Object> map;

			JSONObject object = new JSONObject(json);
			int result = object.optInt("result");
			String msg = object.optString("msg");
			if (result == 1) {
				JSONObject data = object.optJSONObject("data");
				String total = data.optString("total").toString();
				JSONArray retailList = data.optJSONArray("retailList");
				if (retailList.length() != 0) {
					for (int i = 0; i < retailList.length(); i++) {
						map = new HashMap<String, Object>();

						// apply_id is the application record's id and store_id, below, is the
						// shop's; both come from keys named id at different levels.
						String apply_id = retailList.optJSONObject(i)
								.optString("id").toString();// 申请表id

						String status = retailList.optJSONObject(i)
								.optString("status").toString();

						JSONObject simpleShopInfo = retailList
								.optJSONObject(i).optJSONObject(
										"simpleShopInfo");

						String store_id = simpleShopInfo.optString("id")
								.toString();// 商店id

						String shop_phone = simpleShopInfo.optString(
								"shop_phone").toString();// 商店电话
						String shop_name = simpleShopInfo.optString("shop_name")
								.toString();// 商店名字
						String shop_service_phone = simpleShopInfo.optString(
								"shop_service_phone").toString();// 商店客服手机
						String shop_qq = simpleShopInfo.optString("shop_qq")
								.toString();// 商店qq
						String last_login_time = simpleShopInfo.optString(
								"last_login_time").toString();
						String create_time = simpleShopInfo.optString(
								"create_time").toString();// 商店创建时间
						String shop_addr = simpleShopInfo.optString("shop_addr")
								.toString();

						// The avatar path uses a different fixed host prefix from loginParse and
						// suplistParse, joined to url, filename and ext with no separator.
						String path = "http://www.site.example";
						JSONObject portrait_img = simpleShopInfo
								.optJSONObject("portrait_img");
						String url = portrait_img.optString("url").toString();
						String filename = portrait_img.optString("filename")
								.toString();
						String ext = portrait_img.optString("ext").toString();
						String img_path = path + url + filename + ext;

						String title = portrait_img.optString("title")
								.toString();

						// Logs each built avatar path with its title, and the shop address.
						Log.i("path", img_path + "title" + title);
						Log.i("新加  shop_addr ", shop_addr);
						// 将所有信息加入到list中

						map.put("shop_addr", shop_addr);// 商店地址

						map.put("status", status);// 申请的状态
						map.put("apply_id", apply_id);// 申请的id
						map.put("store_id", store_id);// 商店id
						map.put("shop_phone", shop_phone);// 商店电话
						map.put("shop_name", shop_name);// 商店昵称
						map.put("shop_service_phone", shop_service_phone);// 商店客服电话
						map.put("shop_qq", shop_qq);// 商店qq
						// last_login_time and create_time are stored raw, unlike loginParse, which
						// formats them.
						map.put("last_login_time", last_login_time);// 商店上次登入信息
						map.put("create_time", create_time);// 商店创建时间
						map.put("img_path", img_path);// 头像路径
						map.put("title", title);

						map.put("result", result);
						map.put("msg", msg);
						map.put("total", total);
						list.add(map);
						// Logs the whole list after each row, so the output grows with the list.
						Log.i("申请列表list", list.toString());
					}

				} else {
					map = new HashMap<String, Object>();
					map.put("result", EMPTY);
					map.put("msg", EMPTY_MSG);

					// 将所有信息加入到list中
					list.add(map);
				}

			} else {
				map = new HashMap<String, Object>();
				map.put("result", result);
				map.put("msg", msg);
				// 将所有信息加入到list中
				list.add(map);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * 
	 *货柜的可分销商品列表
	 * 
	 * @param json
	 * @return
	 */
	public static List<Map<String, Object>> canDisParse(String json) {
		// Two levels of emptiness: a data object with no keys and an empty itemList both give
		// result EMPTY, but only the latter uses EMPTY_MSG, while the former keeps the server's
		// msg.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		try {
			Map<String, Object> map;
			JSONObject object = new JSONObject(json);
			int result = object.optInt("result");
			String msg = object.optString("msg");
			if (result == 1) {
				JSONObject object1 = object.optJSONObject("data");
				// Logs the data object after a success result, before its length is checked.
				Log.i("object1", "数据是：" + object1);
				
				if (object1.length() != 0) {
					JSONArray itemList = object1.optJSONArray("itemList");
					if (itemList.length() != 0) {
						for (int i = 0; i < itemList.length(); i++) {
							map = new HashMap<String, Object>();

							// purchasePrice, suggestPrice and retailStatus come from the outer
							// row, the goods fields from simpleItemInfo.
							String purchasePrice = itemList
									.optJSONObject(i).optString("purchasePrice")
									.toString();// 采购价
							String suggestPrice = itemList.optJSONObject(i)
									.optString("suggestPrice").toString();// 建议价
							String retailStatus = itemList.optJSONObject(i)
									.optString("retailStatus").toString();// 铺货状态

							JSONObject simpleItemInfo = itemList
									.optJSONObject(i).optJSONObject(
											"simpleItemInfo");

							String goods_id = simpleItemInfo.optString("id")
									.toString();
							String itemName = simpleItemInfo
									.optString("itemName").toString();// 商品名称
							String itemPortrait = simpleItemInfo.optString(
									"itemPortrait").toString();// 缩略图
							String itemStore = simpleItemInfo
									.optString("itemStore").toString();// 库存
							String shopId = simpleItemInfo.optString("shopId")
									.toString();
							String shopName = simpleItemInfo
									.optString("shopName").toString();
							String itemType = simpleItemInfo
									.optString("itemType").toString();// 商品种类

							String itemUrl = simpleItemInfo.optString("itemUrl")
									.toString();
							map.put("itemUrl", itemUrl);
							map.put("itemType", itemType);
							map.put("shopId", shopId);
							map.put("shopName", shopName);
							map.put("goods_id", goods_id);
							map.put("itemName", itemName);
							map.put("itemPortrait", itemPortrait);

							map.put("purchasePrice", purchasePrice);
							map.put("suggestPrice", suggestPrice);
							map.put("itemStore", itemStore);
							map.put("retailStatus", retailStatus);
							map.put("result", result);
							map.put("msg", msg);
							// Every row starts with isSetDis as Boolean false; nothing in this
							// method sets it to true.
							map.put("isSetDis", false);
							// 将所有信息加入到list中
							list.add(map);
						}

					} else {
						map = new HashMap<String, Object>();
						map.put("result", EMPTY);
						map.put("msg", EMPTY_MSG);
						// 将所有信息加入到list中
						list.add(map);
					}
				}else {
					// Here msg is the server's message rather than EMPTY_MSG, unlike every other
					// EMPTY branch in the class.
					map = new HashMap<String, Object>();
					map.put("result", EMPTY);
					map.put("msg", msg);
					// 将所有信息加入到list中
					list.add(map);
				}
			} else {
				map = new HashMap<String, Object>();
				map.put("result", result);
				map.put("msg", msg);
				// 将所有信息加入到list中
				list.add(map);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * 
	 *货柜的供应商列表
	 * 
	 * @param json
	 * @return
	 */
	public static List<Map<String, Object>> suplistParse(String json) {
		// One map per shopList entry; status comes from the entry itself, and the shop fields and
		// avatar from its simpleShopInfo.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			Map<String, Object> map;
			JSONObject object = new JSONObject(json);

			int result = object.optInt("result");
			String msg = object.optString("msg");
			if (result == 1) {
				JSONObject data = object.optJSONObject("data");
				JSONArray supplyList = data.optJSONArray("shopList");
				if (supplyList.length() != 0) {
					for (int i = 0; i < supplyList.length(); i++) {
						map = new HashMap<String, Object>();

						JSONObject simpleShopInfo = supplyList.optJSONObject(i)
								.optJSONObject("simpleShopInfo");

						String status = supplyList.optJSONObject(i)
								.optString("status");

						// The supplier's id is stored as sup_id so it does not clash with other id
						// keys in the app's maps.
						String sup_id = simpleShopInfo.optString("id");
						String shop_phone = simpleShopInfo
								.optString("shop_phone");
						String shop_name = simpleShopInfo
								.optString("shop_name");
						String shop_service_phone = simpleShopInfo
								.optString("shop_service_phone");

						String path = "http://vip.shop.example";
						JSONObject portrait_img = simpleShopInfo
								.optJSONObject("portrait_img");
						String url = portrait_img.optString("url").toString();
						String filename = portrait_img.optString("filename")
								.toString();
						String ext = portrait_img.optString("ext").toString();
						// img_path joins the prefix with url, filename and ext exactly as
						// loginParse does for portrait_img.
						String img_path = path + url + filename + ext;

						String title = portrait_img.optString("title")
								.toString();

						String shop_url = simpleShopInfo.optString("shop_url")
								.toString();// 进店地址
						map.put("shop_url", shop_url);
						map.put("title", title);
						map.put("status", status);
						map.put("sup_id", sup_id);

						map.put("shop_phone", shop_phone);
						map.put("shop_name", shop_name);
						map.put("shop_service_phone", shop_service_phone);
						map.put("img_path", img_path);
						map.put("result", result);
						map.put("msg", msg);

						// 将所有信息加入到list中
						list.add(map);
					}

				} else {
					// An empty shopList gives one EMPTY map with EMPTY_MSG.
					map = new HashMap<String, Object>();
					map.put("result", EMPTY);
					map.put("msg", EMPTY_MSG);

					// 将所有信息加入到list中
					list.add(map);
				}

			} else {
				map = new HashMap<String, Object>();
				map.put("result", result);
				map.put("msg", msg);

				// 将所有信息加入到list中
				list.add(map);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * 
	 * 查看分销联系方式
	 * 
	 * @param json
	 * @return
	 */
	public static List<Map<String, Object>> showDisContectParse(String json) {
		// One map with shopServicePhone and shopQQ renamed to phone and qq; empty data gives EMPTY
		// without them.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			JSONObject object = new JSONObject(json);

			int result = object.optInt("result");
			String msg = object.optString("msg");
			if (result == 1) {
				JSONObject data = object.optJSONObject("data");
				if (data.length() != 0) {
					String phone = data.optString("shopServicePhone").toString();
					String qq = data.optString("shopQQ").toString();
					map.put("phone", phone);
					map.put("qq", qq);
					map.put("result", result);
					map.put("msg", msg);
				} else {
					map.put("result", EMPTY);
					map.put("msg", EMPTY_MSG);
				}

			} else {
				map.put("result", result);
				map.put("msg", msg);
			}

			// 将所有信息加入到list中
			list.add(map);
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * 
	 *货柜的销售商品列表
	 * 
	 * @param json
	 * @return
	 */
	public static List<Map<String, Object>> allGoodsParse(String json) {
		// One map per itemList entry; commissionStatus and commissionRatio come from the outer
		// row, the rest from simpleItemInfo.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			// This first map is used only by the non-success branch; each item gets its own map1,
			// and the empty branch makes a new map.
			Map<String, Object> map = new HashMap<String, Object>();
			JSONObject object = new JSONObject(json);

			int result = object.optInt("result");
			String msg = object.optString("msg");
			if (result == 1) {
				JSONObject object1 = object.optJSONObject("data");
				JSONArray itemList = object1.optJSONArray("itemList");
				if (itemList.length() != 0) {
					for (int i = 0; i < itemList.length(); i++) {
						Map<String, Object> map1 = new HashMap<String, Object>();

						JSONObject simpleItemInfo = itemList
								.optJSONObject(i).optJSONObject(
										"simpleItemInfo");

						String goods_id = simpleItemInfo.optString("id");

						String itemName = simpleItemInfo.optString("itemName");

						String itemPortrait = simpleItemInfo
								.optString("itemPortrait");

						String itemPrice = simpleItemInfo.optString("itemPrice");

						String itemStore = simpleItemInfo.optString("itemStore");

						String itemSaleNum = simpleItemInfo
								.optString("itemSaleNum");// 已售数量
						// isOnSale uses optBoolean, so it is false when missing or not convertible
						// to a boolean, and it is stored as a Boolean, not a string.
						Boolean isOnSale = simpleItemInfo
								.optBoolean("isOnSale");// 是否上架
						String itemType = simpleItemInfo.optString("itemType");// 商品类型
						String createTime = simpleItemInfo
								.optString("createTime");// 商品创建时间
						String shopName = simpleItemInfo.optString("shopName");
						String shopId = simpleItemInfo.optString("shopId");

						String itemUrl = simpleItemInfo.optString("itemUrl");
						String commissionStatus = itemList.optJSONObject(i).optString("commissionStatus");
						String commissionRatio = itemList.optJSONObject(i).optString("commissionRatio");

						// 将所有信息加入到list中
						map1.put("itemUrl", itemUrl);
						map1.put("goods_id", goods_id);
						map1.put("itemName", itemName);
						map1.put("itemPortrait", itemPortrait);

						map1.put("itemPrice", itemPrice);

						map1.put("itemStore", itemStore);
						map1.put("itemSaleNum", itemSaleNum);
						map1.put("isOnSale", isOnSale);
						map1.put("itemType", itemType);

						map1.put("createTime", createTime);

						map1.put("shopName", shopName);
						map1.put("shopId", shopId);
						map1.put("commissionStatus", commissionStatus);
						map1.put("commissionRatio", commissionRatio);
						// Logs each item's commission status and ratio.
						Log.i("commissionStatus", "状态"+commissionStatus+"比例"+commissionRatio);

						map1.put("result", result);
						map1.put("msg", msg);
						list.add(map1);
					}

				} else {
					map = new HashMap<String, Object>();
					map.put("result", EMPTY);
					map.put("msg", EMPTY_MSG);
					list.add(map);
				}

			} else {
				// A failure result reuses the first map and stores only result and msg.
				map.put("result", result);
				map.put("msg", msg);

				// 将所有信息加入到list中
				list.add(map);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	
	/**
	 * 已提取佣金列表
	 * 
	 * @param json
	 * @return
	 */
	public static List<Map<String, Object>> getCommissionListParse(String json) {
		// Reads the same fields as allGoodsParse and builds maps with the same keys; only the
		// order of the puts differs, and nothing is logged.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			JSONObject object = new JSONObject(json);

			int result = object.optInt("result");
			String msg = object.optString("msg");
			if (result == 1) {
				JSONObject object1 = object.optJSONObject("data");
				JSONArray itemList = object1.optJSONArray("itemList");
				if (itemList.length() != 0) {
					for (int i = 0; i < itemList.length(); i++) {
						Map<String, Object> map1 = new HashMap<String, Object>();

						JSONObject simpleItemInfo = itemList
								.optJSONObject(i).optJSONObject(
										"simpleItemInfo");

						String goods_id = simpleItemInfo.optString("id");

						String itemName = simpleItemInfo.optString("itemName");

						String itemPortrait = simpleItemInfo
								.optString("itemPortrait");

						String itemPrice = simpleItemInfo.optString("itemPrice");

						String itemStore = simpleItemInfo.optString("itemStore");

						String itemSaleNum = simpleItemInfo
								.optString("itemSaleNum");// 已售数量
						// isOnSale is a Boolean from optBoolean, false when the field is absent,
						// unlike the string-valued keys around it.
						Boolean isOnSale = simpleItemInfo
								.optBoolean("isOnSale");// 是否上架
						String itemType = simpleItemInfo.optString("itemType");// 商品类型
						String createTime = simpleItemInfo
								.optString("createTime");// 商品创建时间
						String shopName = simpleItemInfo.optString("shopName");
						String shopId = simpleItemInfo.optString("shopId");
						String commissionStatus = itemList.optJSONObject(i).optString("commissionStatus");
						String commissionRatio = itemList.optJSONObject(i).optString("commissionRatio");

						String itemUrl = simpleItemInfo.optString("itemUrl");

						// 将所有信息加入到list中
						map1.put("goods_id", goods_id);
						map1.put("itemName", itemName);
						map1.put("itemPortrait", itemPortrait);

						map1.put("itemPrice", itemPrice);

						map1.put("itemStore", itemStore);
						map1.put("itemSaleNum", itemSaleNum);
						map1.put("isOnSale", isOnSale);
						map1.put("itemType", itemType);

						map1.put("createTime", createTime);

						map1.put("shopName", shopName);
						map1.put("shopId", shopId);
						map1.put("commissionStatus", commissionStatus);
						map1.put("commissionRatio", commissionRatio);

						map1.put("itemUrl", itemUrl);
						map1.put("result", result);
						map1.put("msg", msg);
						list.add(map1);
					}

				} else {
					// An empty itemList gives one EMPTY map in place of item rows.
					map = new HashMap<String, Object>();
					map.put("result", EMPTY);
					map.put("msg", EMPTY_MSG);
					list.add(map);
				}

			} else {
				map.put("result", result);
				map.put("msg", msg);

				// 将所有信息加入到list中
				list.add(map);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
	
	
	/**
	 * 
	 * 账户明细的消息列表
	 * 
	 * @param json
	 * @return
	 */
	public static List<Map<String, Object>> recordParse(String json) {
		// One map per bankInOutDetailList entry; ordersn is renamed order_id while orderId keeps
		// its name, so those two keys hold different JSON fields.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			Map<String, Object> map;

			JSONObject object = new JSONObject(json);
			int result = object.optInt("result");
			String msg = object.optString("msg");
			if (result == 1) {
				JSONObject data = object.optJSONObject("data");
				JSONArray record_arr = data.optJSONArray("bankInOutDetailList");
				

				if (record_arr.length() != 0) {
					for (int i = 0; i < record_arr.length(); i++) {
						map = new HashMap<String, Object>();
						String record_id = record_arr.optJSONObject(i).optString("id")
								.toString();
						String money = record_arr.optJSONObject(i).optString("money")
								.toString();
						String inOutName = record_arr.optJSONObject(i)
								.optString("inOutName").toString();
						String target = record_arr.optJSONObject(i)
								.optString("target").toString();
						String inOutType = record_arr.optJSONObject(i)
								.optString("inOutType").toString();
						String createTime = record_arr.optJSONObject(i)
								.optString("createTime").toString();// 时间
						
						String itemPortrait = record_arr.optJSONObject(i)
								.optString("itemPortrait").toString();// 商品图片
						
						String status = record_arr.optJSONObject(i).optString("status").toString();// 当前订单状态
						String itemName = record_arr.optJSONObject(i).optString("itemName").toString();// 商品名称
						String orderId = record_arr.optJSONObject(i).optString("orderId").toString();
						String order_id = record_arr.optJSONObject(i).optString("ordersn").toString();// 订单编号
						String busi_type = record_arr.optJSONObject(i).optString("busi_type").toString();// 交易类型

						// Logs the type, target and name of each record.
						Log.i("解析的数据","inOutType:"+inOutType+"   target"+target+"   inOutName"+inOutName);
						
						
						// optString never returns null, so itemPortrait ends up as the field's
						// text, an empty string when it is absent.
						if (!itemPortrait.equals("") && itemPortrait != null) {
							map.put("itemPortrait", itemPortrait);
						}
						else {
							map.put("itemPortrait", "");
						}
						map.put("orderId", orderId); 
						map.put("itemName", itemName); 
						map.put("status", status); 
						
						map.put("record_id", record_id);
						map.put("money", money);
						map.put("inOutName", inOutName);
						map.put("target", target);
						map.put("inOutType", inOutType);
						// createTime is stored raw here, while getRecordDetailsParse formats its
						// times.
						map.put("createTime", createTime);
						
						map.put("order_id", order_id);
						map.put("busi_type", busi_type);
						

						// 将所有信息加入到list中
						map.put("result", result);
						map.put("msg", msg);
						list.add(map);
					}

				} else {
					// An empty array gives one EMPTY map, so callers always find at least one
					// element after a success response.
					map = new HashMap<String, Object>();
					map.put("result", EMPTY);
					map.put("msg", EMPTY_MSG);

					// 将所有信息加入到list中
					list.add(map);
				}

			} else {
				map = new HashMap<String, Object>();
				map.put("result", result);
				map.put("msg", msg);

				// 将所有信息加入到list中
				list.add(map);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	
	/**
	 * 今日、昨日及 weekend 的店铺统计数据
	 * 
	 * @param json
	 * @return
	 */
	public static List<Map<String, Object>> myDataParse(String json) {
		// Flattens the today, yesterday and weekend objects of data into one map. Today's fields
		// keep their names and its date becomes today_date, while the other two periods get
		// yesterday_ or weekend_ prefixes, giving 24 value keys plus result and msg.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			JSONObject object = new JSONObject(json);

			int result = object.optInt("result");
			String msg = object.optString("msg");

			

			if (result == 1) {
				JSONObject data = object.optJSONObject("data");
				if (data.length() != 0) {
					// 今日
					JSONObject today_Object = data.optJSONObject("today");
					String viewCount = today_Object.optString("viewCount")
							.toString();
					String vistorCount = today_Object.optString("vistorCount")
							.toString();
					
					String orderCount = today_Object.optString("orderCount")
							.toString();
					String orderNumCount = today_Object.optString(
							"orderNumCount").toString();
					String orderMoneyCount = today_Object.optString(
							"orderMoneyCount").toString();
					String rate = today_Object.optString("rate").toString();
					String av_price = today_Object.optString("av_price")
							.toString();
					String today_date = today_Object.optString("date")
							.toString();

					// 昨日
					JSONObject yesterday_Object = data
							.optJSONObject("yesterday");
					String yesterday_viewCount = yesterday_Object.optString(
							"viewCount").toString();
					String yesterday_vistorCount = yesterday_Object.optString(
							"vistorCount").toString();
					
					String yesterday_orderCount = yesterday_Object.optString(
							"orderCount").toString();
					String yesterday_orderNumCount = yesterday_Object
							.optString("orderNumCount").toString();
					String yesterday_orderMoneyCount = yesterday_Object
							.optString("orderMoneyCount").toString();
					String yesterday_rate = yesterday_Object.optString("rate")
							.toString();
					String yesterday_av_price = yesterday_Object.optString(
							"av_price").toString();
					String yesterday_date = yesterday_Object.optString("date")
							.toString();
					// The weekend object is read with the same eight keys as today and yesterday.
					JSONObject weekend_Object = data.optJSONObject("weekend");
					String weekend_viewCount = weekend_Object.optString(
							"viewCount").toString();
					String weekend_vistorCount = weekend_Object.optString(
							"vistorCount").toString();
					
					String weekend_orderCount = weekend_Object.optString(
							"orderCount").toString();
					String weekend_orderNumCount = weekend_Object.optString(
							"orderNumCount").toString();
					String weekend_orderMoneyCount = weekend_Object.optString(
							"orderMoneyCount").toString();
					String weekend_rate = weekend_Object.optString("rate")
							.toString();
					String weekend_av_price = weekend_Object.optString(
							"av_price").toString();
					String weekend_date = weekend_Object.optString("date")
							.toString();
				
					// 将所有信息加入到list中
					map.put("viewCount", viewCount);
					map.put("vistorCount", vistorCount);
					
					map.put("orderCount", orderCount);
					map.put("orderNumCount", orderNumCount);
					map.put("orderMoneyCount", orderMoneyCount);
					map.put("rate", rate);
					map.put("av_price", av_price);
					map.put("today_date", today_date);
					// yesterday
					map.put("yesterday_viewCount", yesterday_viewCount);
					map.put("yesterday_vistorCount", yesterday_vistorCount);
					
					map.put("yesterday_orderCount", yesterday_orderCount);
					map.put("yesterday_orderNumCount", yesterday_orderNumCount);
					map.put("yesterday_orderMoneyCount",
							yesterday_orderMoneyCount);
					map.put("yesterday_rate", yesterday_rate);
					map.put("yesterday_av_price", yesterday_av_price);
					map.put("yesterday_date", yesterday_date);

					// weekend_
					map.put("weekend_viewCount", weekend_viewCount);
					map.put("weekend_vistorCount", weekend_vistorCount);
					map.put("weekend_orderCount", weekend_orderCount);
					map.put("weekend_orderNumCount", weekend_orderNumCount);
					map.put("weekend_orderMoneyCount", weekend_orderMoneyCount);
					map.put("weekend_rate", weekend_rate);
					map.put("weekend_av_price", weekend_av_price);
					map.put("weekend_date", weekend_date);

					map.put("result", result);
					map.put("msg", msg);
					list.add(map);

				} else {
					// A new map replaces the unused first one for the empty case.
					map = new HashMap<String, Object>();
					map.put("result", EMPTY);
					map.put("msg", EMPTY_MSG);

					// 将所有信息加入到list中
					list.add(map);
				}

			} else {
				// The non-success branch reuses the first map, holding only result and msg.
				map.put("result", result);
				map.put("msg", msg);

				// 将所有信息加入到list中
				list.add(map);

			}
		} catch (JSONException e) {

			e.printStackTrace();
			list = null;

		}
		return list;
	}

	/**
	 * 将Map集合转为Json网络字符串
	 * 
	 * @param maps
	 * @param keyName
	 *            key的名字
	 * @param valueName
	 *            value的名字
	 * @return 返回生成的json字符串格式 [{keyName:key,valueName:value}]
	 */
	public static String map2Json(Map<?, ?> maps, String keyName,
			String valueName) {
		// Returns an empty string, not "[]", when the map or either name is null; an empty but
		// non-null map gives "[]" instead.
		String result = "";
		if (maps != null && keyName != null && valueName != null) {
			List<Map<Object, Object>> list = new ArrayList<Map<Object, Object>>();
			Map<Object, Object> m;
			// Each entry becomes its own two-key map; for a map {a=1, b=2} with keyName "k" and
			// valueName "v" the result is a JSON array of {"k":"a","v":1} and {"k":"b","v":2}, in
			// the map's iteration order.
			for (Map.Entry<?, ?> entry : maps.entrySet()) {
				m = new HashMap<>();
				m.put(keyName, entry.getKey());
				m.put(valueName, entry.getValue());
				list.add(m);
			}
			Gson gson = new Gson();
			// Gson serializes each key and value by its runtime type, so numbers stay numbers and
			// strings are quoted in the output.
			result = gson.toJson(list);
		}
		return result;
	}
}
