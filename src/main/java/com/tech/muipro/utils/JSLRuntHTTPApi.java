/*
 * Holds server addresses as string constants and contains no logic. Most are relative paths such
 * as "app/user/login" that are meant to be added after a base like SERVER_URL. Others are complete
 * URLs for web pages, images and order views, and ISNEW and GAMEURL point at other hosts. All of
 * them are compile-time constants, so Java copies their values into every class that uses them. A
 * changed value only takes effect after those classes are recompiled as well.
 */
package com.tech.muipro.utils;

/**
 * 网络的api接口
 *
 */
public class JSLRuntHTTPApi {
	/**
	 * 网络的ip
	 */
	public final static String FORMAL_IP = "api.example";
	/**
	 * IP only aliases FORMAL_IP; both hold a bare host name with no scheme or path.
	 */
	public final static String IP = FORMAL_IP;

	/** 请使用你自己服务器地址 */
	public final static String SERVER_URL = "https://api.example/";
	public final static String YUMING = "http://api.example";


	/**
	 * 用户信息
	 */
	 public final static String USERID = "app/User/information";


	/**
	 * 会员注册
	 */
	public final static String REG = "app/user/reg";

	/**
	 * 会员注册
	 */
	public final static String GETREGSMS = "app/user/getregsms";


	/**
	 * 会员登陆
	 */
	public final static String LOGIN = "app/user/login";

	/**
	 * 游戏登陆
	 */
	public final static String GAMEURL = "http://game.example/app/index.php?i=2&c=entry&do=shop&m=sz_yi";

	
	/**
	 * 登录退出
	 */
	public final static String LOGOUT = "app/user/logout";
	
	/**
	 * 收款地址
	 */
	public final static String GETPAYING = "app/user/getpayimg";
	
	/**
	 * 获取用户信息
	 */
	public final static String GETUSERINFO = "app/user/getuserinfo";


	
	/**
	 * 转账钱包
	 */
	public final static String TRANSFER = "app/user/transfer";


	/**
	 * 用户第一次注册是否有数据
	 */
	public final static String ISNEW = "http://legacy.example/service/index.php/app/user/isnew";

	/**
	 * 获取分享二维码地址
	 */
	public final static String GETSHAREING = "app/user/getshareimg";


	/**
	 * 支付买币
	 */
	public final static String PAYFORUSER = "app/user/payforuser";


	/**
	 * 获取历史分享列表
	 */
	public final static String GETSHARELIST = "app/user/getsharelist";

	/**
	 * 忘记密码
	 */
	public final static String FORGETPWD = "app/user/forgetpwd";


	/**
	 * 获取是否分享
	 */
	public final static String GETSHARE = "app/user/get_share";

	/**
	 * 调购买等级
	 */
	public final static String USERUPGRADE = "app/user/userupgrade";


	/**
	 * 上传头像
	 */
	public final static String UPLOADHEADING = "app/user/upload_headimg";

	/**
	 * 修改登录密码
	 */
	public final static String CHPWD = "app/user/chpwd";

	/**
	 * Relative path under "app/user/", in the same form as CHPWD, to be joined to a base URL.
	 */
	public final static String GETCHPWSMS = "app/user/getchpwdsms";

	/**
	 * 头像地址
	 */
	public final static String HEADING = "http://api.example/data/headimg/";

	public final static String PICPRO = "http://api.example/data/seller/";


	/**
	 * 转钱包
	 */
	public final static String TOWALLET = "app/user/towallet";


	/**
	 * 修改支付密码
	 */
	public final static String CHDEALPWD = "app/user/chdealpwd";

	/**
	 *银行卡
	 */
	public final static String ADDBANKCARD = "app/user/add_bankcard";

	/**
	 * Relative path paired with ADDBANKCARD under the same "app/user/" prefix.
	 */
	public final static String GETBANKCARD = "app/user/get_bankcard";

	/**
	 *申请提现
	 */
	public final static String WITHDRAW = "app/user/withdraw";


	/***
	 *
	 * 获取城市
	 */

	public final static String GET_CITY = "app/user/get_city";

	public final static String GET_POINT_LIST = "app/user/get_point_list";
	/***
	 * 获取兑换券红利
	 */

	public final static String GET_LEVEL_MONEY = "app/user/get_level_money";

	/***
	 * 奖励池
	 */

	public final static String REWARDPOOL = "app/user/reward_pool";

	/**
	 * 获取待收总和
	 */
	public final static String GETPOINTSCOLLECT = "app/user/get_points_collect";

	/**
	 * 申请 分享
	 */
	public final static String APPLY_SELLER = "app/user/apply_seller";
	public final static String DATASELLER = "data/seller/";

	/**
	 * 获取分享资格
	 */
	public final static String GETLOCSELLER = "app/user/getloc_seller";

	/**
	 * 分享数据
	 */
	public final static String GETSHAREDATA = "app/user/get_share_data";








	/**
	 * 注册协议
	 */
	public final static String REGISTERXIEYI = "http://api.example/index.php/Shop/Index/agreement";

	/**
	 * 代理
	 */
	public final static String APPDAAI = "http://api.example/index.php/Shop/Member/appdaai";

	/**
	 * 代理
	 */
	public final static String APPYOUAI = "http://api.example/index.php/Shop/Member/appyouai";
	/**
	 * 代理
	 */
	public final static String APPDASHI = "http://api.example/index.php/Shop/Member/appdashi";
	/**
	 * 市级代理商
	 */
	public final static String APPHAOREN = "http://api.example/index.php/Shop/Member/apphaoren";
	/**
	 * 商城
	 */
	public final static String AILIANYIGOUSHOP = "http://api.example/Shop/Index/index";


	/**
	 * 商城首页
	 */
	public final static String MALL_INDEX = "http://api.example/weshop/index.php?s=/bxy/index/index";
	/**
	 * 充值钱包
	 */
	public final static String RECHANGE_WALLET = "app/pay/rechange_wallet";

	public final static String RECHANGE_HOME_HTML = "Shop/Payment/wechatpay";

	/**
	 * 地址首页
	 */
	public final static String ADDRESS_INDEX = "http://api.example/weshop/index.php?s=/bxy/Address/index";


	/**
	 * 地址详情首页
	 */
	public final static String ADDRESSINCOME = "http://api.example/index.php/Shop/Address/index/type/2";

	/**
	 * APP商品详情页
	 */
	public final static String GOODDETAILS = "http://api.example/index.php/Appinterface/Goods/detail";

	/**
	 * 购物车
	 */
	public final static String SHOPPINGCART = "http://api.example/index.php/Shop/ShopPublic/shoppingcart";
	/**
	 * 全部订单
	 */

	public final static String SHOPORDERINDEX0 = "http://api.example/index.php/Shop/Order/index/typeId/0";
	/**
	 * 待付款
	 */
	public final static String SHOPORDERINDEX1 = "http://api.example/index.php/Shop/Order/index/typeId/1";
	/**
	 * 待发货
	 */
	public final static String SHOPORDERINDEX3 = "http://api.example/index.php/Shop/Order/index/typeId/3";
	/**
	 * 已出库
	 */
	public final static String SHOPORDERINDEX5 = "http://api.example/index.php/Shop/Order/index/typeId/5";



	/**
	 * 商城订单
	 */
	public final static String ORDERLIST = "Appinterface/Order/index";

	public final static String ORDERLISTDETAIL = "Appinterface/Order/detail";

	/**
	 * Same "Appinterface/Order/" prefix as ORDERLIST; only the last segment differs.
	 */
	public final static String ORDERLISTCANCEL = "Appinterface/Order/cancel";

	/**
	 * Relative, like the other Appinterface order paths, so it needs a base URL added in front.
	 */
	public final static String ORDERLISTSHIPMENTS = "Appinterface/Order/shipments";

	/**
	 * The final segment keeps its camel case, "confirmReceive", and differs from the constant's
	 * spelling.
	 */
	public final static String ORDERLISTCOMFIRMRECEIVE = "Appinterface/Order/confirmReceive";

	/**
	 * Last of the relative order paths; like the others it has no leading slash.
	 */
	public final static String ORDERLISTORDEREXPRESS = "Appinterface/Order/orderExpress";

	/**
	 * 全部订单 0
	 */
	public final static String ALL_ORDER_STATUS_0 = "http://api.example/weshop/index.php?s=/Bxy/Order/allOrder/status/0";

	/**
	 * 待付款 1
	 */
	public final static String ALL_ORDER_STATUS_1 = "http://api.example/weshop/index.php?s=/Bxy/Order/allOrder/status/1";
	/**
	 * 待发货 2
	 */
	public final static String ALL_ORDER_STATUS_2 = "http://api.example/weshop/index.php?s=/Bxy/Order/allOrder/status/2";
	/**
	 * 待收货 3
	 */
	public final static String ALL_ORDER_STATUS_3 = "http://api.example/weshop/index.php?s=/Bxy/Order/allOrder/status/3";
	/**
	 * 已收货/待评价 4
	 */
	public final static String ALL_ORDER_STATUS_4 = "http://api.example/weshop/index.php?s=/Bxy/Order/allOrder/status/4";

	/**
	 * 用于获取商品详情的接口
	 */
	public final static String URL_GET_PRODUCT_DETAIL = "app/user/get_share";

}
