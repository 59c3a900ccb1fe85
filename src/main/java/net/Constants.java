package net;

/**
 * 类Constants的实现描述：APP的全局常量配置
 */
public class Constants {

	// APP_ID 替换为你的应用从官方网站申请到的合法appId
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	// 微信支付商户号
	public static final String MCH_ID = "YOUR_MCH_ID";
	// API密钥，在商户平台设置
	public static final String API_KEY = "YOUR_API_KEY";

}
