/*
 * Holds the request URLs for the shop backend's app interface as compile-time string constants,
 * grouped by feature: login and account, income and withdrawals, bank accounts and their password,
 * distribution and commission, messages, supply orders, partnership and posters. Nearly every
 * value is the base address followed by "/index.php?" and a route. The class has no state or
 * behaviour, so callers read the fields directly and add their own request parameters. Three pairs
 * of names hold the same route string, and three values carry no base at all.
 */
package com.tech.muipro.utils;

public class GzwConstant {
/**
 * Every absolute URL below is built by concatenating onto this base. Each field is a constant
 * expression, so javac folds the concatenation and inlines the resulting literal into any class
 * that reads it. After editing the base or a route, every class that uses it must be recompiled,
 * not just this one.
 */
public static final String XG_PATH="https://api.example/weshop";
/**
 * Routes here come in two query styles. This one passes the whole route in a single "s" parameter,
 * with the module and action separated by a slash. Most others pass group, module and action as
 * separate "g", "m" and "a" parameters. Both styles appear even for one action, as
 * GET_MYINCOME_PATH and INCOME_DATA_STATISTI show.
 */
public static final String LOGIN_PATH = XG_PATH+"/index.php?s=AppInterface/Shop/login";// 登陆
public static final String REGISTER_PATH = XG_PATH+"/index.php?g=AppInterface&m=Shop&a=register";// 注册
public static final String FORGET_PATH = XG_PATH+"/index.php?g=AppInterface&m=Shop&a=findPasswd";//忘记密码
public static final String ISSET_PATH = XG_PATH+"/index.php?g=AppInterface&m=Shop&a=isSetPasswd";//是否设置交易密码
public static final String PASSWORD_PATH = XG_PATH+"/index.php?g=AppInterface&m=Shop&a=changePasswd";//修改密码
public static final String FEEDBACK_PATH = XG_PATH+"/index.php?g=AppInterface&m=Shop&a=feedBack";//意见反馈
public static final String EXIT_PATH = XG_PATH+"/index.php?g=AppInterface&m=Shop&a=logout";//退出
public static final String TIXIAN_PATH = XG_PATH+"/index.php?g=AppInterface&m=MyIncome&a=bankWithdrawal";//提现
public static final String INCOME_RECORD_PATH = XG_PATH+"/index.php?g=AppInterface&m=MyIncome&a=bankInoutList";//收益流水
/**
 * Same module as INCOME_RECORD_PATH, but the "_page" suffix is part of the action value itself,
 * not an extra parameter.
 */
public static final String INCOME_RECORD_PATH_PAGE = XG_PATH+"/index.php?g=AppInterface&m=MyIncome&a=bankInoutList_page";//收益流水分页
public static final String RECORD_DETAILS_PATH = XG_PATH+"/index.php?g=AppInterface&m=MyIncome&a=bankInoutDetail";//收益详情
/**
 * Identical string to RECORD_ALREADY_PATH; the two are independent fields, so editing one leaves
 * the other unchanged.
 */
public static final String DEPOSIT_DETAILS_PATH =XG_PATH+"/index.php?g=AppInterface&m=MyIncome&a=getBankWithdrawalDetail";//提现详情
public static final String TOSS_DETAILS_PATH = XG_PATH+"/index.php?g=AppInterface&m=MyIncome&a=stretchDetail";//提现详情待提现
public static final String INCOME_DEPOSIT_PATH = XG_PATH+"/index.php?g=AppInterface&m=MyIncome&a=getBankWithdrawalList";//提现列表界面； 
public static final String RECORD_ALREADY_PATH = XG_PATH+"/index.php?g=AppInterface&m=MyIncome&a=getBankWithdrawalDetail";//提现详情已提现
/**
 * Requests the same MyIncome action, myIncomePage, as INCOME_DATA_STATISTI, but in the g/m/a style
 * rather than the s style.
 */
public static final String GET_MYINCOME_PATH = XG_PATH+"/index.php?g=AppInterface&m=MyIncome&a=myIncomePage";//提现已提现列表
public static final String GET_BANK_INFOR_PATH = XG_PATH+"/index.php?g=AppInterface&m=MyIncome&a=getShopBankInfo";//获取银行数据
public static final String TIXIAN_WARING = XG_PATH+"/index.php?s=AppInterface/MyIncome/userNotes";//提现警告消息
/**
 * Targets the MyIncomeV2 module, whereas INCOME_RECORD_PATH_PAGE reaches an action of the same
 * name in MyIncome, so the two strings are not interchangeable.
 */
public static final String INCOME_DATA_RECORD =XG_PATH+"/index.php?s=AppInterface/MyIncomeV2/bankInoutList_page";//收益流水带日期
public static final String INCOME_DATA_STATISTI =XG_PATH+"/index.php?s=AppInterface/MyIncome/myIncomePage";//收益统计；
public static final String INCOME_DATA_STATISTICS =XG_PATH+"/index.php?s=AppInterface/MyIncomeV2/getMonthBank";//每月的数据
//===============================银行卡===========================================================================================
public static final String SET_TIXIAN_PATH=XG_PATH+"/index.php?g=AppInterface&m=Income&a=setBankPasswd";//设置提现密码
public static final String TX_PASSWORD_PATH=XG_PATH+"/index.php?g=AppInterface&m=Income&a=updateBankPasswd";//修改提现密码
public static final String IS_TIXIAN_PATH=XG_PATH+"/index.php?g=AppInterface&m=Income&a=validBankPasswd";//检测是否已设置密码
public static final String TX_FORGET_PATH=XG_PATH+"/index.php?g=AppInterface&m=Income&a=findBankPasswd";//忘记提现密码
/**
 * Although it sits among the bank-card routes, the SMS code request uses the Shop module,
 * alongside login and registration.
 */
public static final String AUTH_PATH =XG_PATH+"/index.php?g=AppInterface&m=Shop&a=sendSms";//获取验证码; 
/**
 * Ends in "setAccount1", while GR_RESETTING_ACCOUNT_PATH uses "setAccount"; the trailing digit is
 * part of the action name and selects a different route.
 */
public static final String GR_ACCOUNT_PATH =XG_PATH+"/index.php?g=AppInterface&m=Income&a=setAccount1";//设置个人账号
public static final String QY_ACCOUNT_PATH =XG_PATH+"/index.php?g=AppInterface&m=Income&a=setCompanyAccount1";//设置企业账户
public static final String ISQY_ACCOUNT_PATH =XG_PATH+"/index.php?g=AppInterface&m=Income&a=isSetCompanyAccount";//是否设置过企业信息
public static final String ISGR_ACCOUNT_PATH =XG_PATH+"/index.php?g=AppInterface&m=Income&a=isSetBankAccount";//是否设置过个人信息
public static final String GR_RESETTING_ACCOUNT_PATH =XG_PATH+"/index.php?g=AppInterface&m=Income&a=setAccount";//重设个人账号
//==============================分销====================================================================================================
public static final String DIS_AUDIT =XG_PATH+"/index.php?g=AppInterface&m=supply&a=setAutoVerify";//分销设置中是否需要审核提交
public static final String DIS_CONTECT =XG_PATH+"/index.php?g=AppInterface&m=retail&a=submitRetailInfo";//提交联系方式
/**
 * Same string as CANCEL_GOODS, so nothing in the URL itself tells applying for a source apart from
 * cancelling one.
 */
public static final String APPLY_GOODS=XG_PATH+"/index.php?g=AppInterface&m=retail&a=retailItem";//申请货源
public static final String CAN_DIS =XG_PATH+"/index.php?g=AppInterface&m=retail&a=supplyItemList";//可分销列表
public static final String CANCEL_GOODS=XG_PATH+"/index.php?g=AppInterface&m=retail&a=retailItem";//取消货源
public static final String COOPERATION=XG_PATH+"/index.php?g=AppInterface&m=retail&a=applyContract";//合作洽谈
public static final String SET_DIS_GOODS=XG_PATH+"/index.php?g=AppInterface&m=supply&a=update_retail_item";//分销设置
/**
 * Same string as ME_DISPOSE_DIS.
 */
public static final String DISPOSE_DIS=XG_PATH+"/index.php?g=AppInterface&m=supply&a=dealRetailApply";//分销处理
public static final String DIS_APPLY=XG_PATH+"/index.php?g=AppInterface&m=supply&a=retailApplyList_page";//货源申请
public static final String DIS_GOODS=XG_PATH+"/index.php?g=AppInterface&m=supply&a=test_page";//自己货源列表查询
/**
 * Like DIS_GOODS, whose action is test_page, this targets a test-named action in the supply
 * module; ME_TEST below is likewise unlabelled.
 */
public static final String test=XG_PATH+"/index.php?g=AppInterface&m=supply&a=test1";
/**
 * The module is written "Supply" here but "supply" in neighbouring routes; this class joins the
 * strings exactly as written, with no case normalisation.
 */
public static final String GET_EXAMINE=XG_PATH+"/index.php?g=AppInterface&m=Supply&a=getAutoVerify";//获取分销审核状态
public static final String ME_TEST=XG_PATH+"/index.php?g=AppInterface&m=Retail&a=retailSupplyItem";
public static final String ME_DISPOSE_DIS=XG_PATH+"/index.php?g=AppInterface&m=supply&a=dealRetailApply";//分销处理
public static final String SHOW_DIS_CONTECT=XG_PATH+"/index.php?g=AppInterface&m=retail&a=getRetailInfo";//显示联系方式
public static final String ME_SET_DIS_GOODS=XG_PATH+"/index.php?g=AppInterface&m=Retail&a=retailUpdateItem";//分销设置
public static final String ME_DIS_APPLY=XG_PATH+"/index.php?g=AppInterface&m=Retail&a=retailShops";//货源申请
public static final String ME_DIS_GOODS=XG_PATH+"/index.php?g=AppInterface&m=Retail&a=retailSupplyItems";//自己货源列表查询
public static final String CANCEL_boss_dis=XG_PATH+"/index.php?g=AppInterface&m=supply&a=cancelReleaseItem";//老板取消分销货源
public static final String DISPOSE_GROUPS=XG_PATH+"/index.php?g=AppInterface&m=Retail&a=retailGroups";//查询分销分组处理列表
public static final String Edit_DISPOSE_GROUPS=XG_PATH+"/index.php?g=AppInterface&m=Retail&a=retailEditGroup";//编辑分销分组
public static final String Change_DISPOSE_GROUPS=XG_PATH+"/index.php?g=AppInterface&m=Retail&a=retialChangeGroup";//修改分销分组
public static final String SET_DIVIDE=XG_PATH+"/index.php?g=AppInterface&m=Commission&a=setCommissionRatio";//分成比例
public static final String CANCEL_DIVIDE=XG_PATH+"/index.php?g=AppInterface&m=Commission&a=cancelCommissionRatio";//取消比例
public static final String ALL_GOODS=XG_PATH+"/index.php?g=AppInterface&m=Commission&a=getItemList";//全部商品
public static final String COMMISSION=XG_PATH+"/index.php?g=AppInterface&m=Commission&a=getCommissionItemList";//已比例
public static final String ADD_DISPOSE_GROUPS=XG_PATH+"/index.php?g=AppInterface&m=Retail&a=retailAddGroup";//分组处理添加
public static final String DELETE_DISPOSE_GROUPS=XG_PATH+"/index.php?g=AppInterface&m=Retail&a=retailDeleteGroup";//分组处理删除
public static final String LOGIN_FIRST=XG_PATH+"/index.php?g=AppInterface&m=Shop&a=login_first";//登陆错误提示
public static final String ME_CANCEL_GOOGS_DIS=XG_PATH+"/index.php?g=AppInterface&m=Retail&a=retailCancelItem";//自己撤除货源	
public static final String REGAIN_CANCEL_DISPOSE_DIS=XG_PATH+"/index.php?g=AppInterface&m=Retail&a=retailDealApply";//重新找回分销处理	
/**
 * Unlike the fields around it, this is only an "s" route fragment, with no base, no "index.php?"
 * and a trailing slash. It must be appended to a prefix before it can be requested.
 */
public static final String AKEY2IMPORT="s=/AppInterface/ShopCollect/collectGoods/";//一键导入
public static final String EDIT_GOODS=XG_PATH+"/index.php?g=AppInterface&m=item&a=itemDetail";//编辑产品
//==============================公告====================================================================================================
public static final String MYMESSAGE=XG_PATH+"/index.php?s=/AppInterface/Message/index1";//我的消息
/**
 * Message routes put a leading slash inside the "s" value, whereas LOGIN_PATH and TIXIAN_WARING
 * start directly with AppInterface.
 */
public static final String DELMESSAGE=XG_PATH+"/index.php?s=/AppInterface/Message/delete";//删除消息
public static final String CHANGEMESSAGE=XG_PATH+"/index.php?s=/AppInterface/Message/change";//修改消息为已读
//==============================分销 进货开单操作====================================================================================================
public static final String MYSTORE=XG_PATH+"/index.php?s=/AppInterface/Retail/supply_shops";//管理店铺
public static final String ALLFX=XG_PATH+"/index.php?s=/AppInterface/Retail/retail_shop";//分销店铺
public static final String ALLQX=XG_PATH+"/index.php?s=/AppInterface/Retail/cancel_supply_shops";//取消店铺货源
public static final String MUTAPPLY=XG_PATH+"/index.php?s=/AppInterface/Retail/batch_supply_items";//批量申请货源
public static final String MUTCANCEL=XG_PATH+"/index.php?s=/AppInterface/Retail/cancel_batch_supply_items";//批量取消货源
public static final String ALLPRODUCT=XG_PATH+"/index.php?s=/AppInterface/Retail/get_retail_item";//获得所有可以分销商品
/**
 * IS_SUPPLIER1 differs only by the "1" suffix, which selects the separate checkSupply1 action in
 * the same module.
 */
public static final String IS_SUPPLIER=XG_PATH+"/index.php?g=AppInterface&m=supply&a=checkSupply";//是否为供应商
public static final String IS_SUPPLIER1=XG_PATH+"/index.php?g=AppInterface&m=supply&a=checkSupply1";//是否为供应商(没登录状态）
//==============================异常订单处理====================================================================================================
public static final String URL_CHANGE_ORDER=XG_PATH+"/index.php?g=AppInterface&m=Order&a=update_order";//修改订单
public static final String URL_CLOSE_ORDER=XG_PATH+"/index.php?g=AppInterface&m=Order&a=closeOrder";//关闭订单	
public static final String URL_NOTICE_ORDER=XG_PATH+"/index.php?g=AppInterface&m=Order&a=Remind";//提醒发货
public static final String URL_CHANGE_ORDER_MUL=XG_PATH+"/index.php?g=AppInterface&m=Order&a=saveorders";//合并的修改订单（添加产品)
//==============================加盟成员====================================================================================================
public static final String APPLY_PARENTER="g=AppInterface&m=supply&a=doPartner";//申请加盟
public static final String ISPARENTER=XG_PATH+"/index.php?g=AppInterface&m=supply&a=isPartner1";//是否加盟
//==============================海报====================================================================================================
public static final String POSTPOSTER_SHARE_QRCODE=XG_PATH+"/index.php?g=AppInterface&m=Item&a=getItemShareImg";//商品分享海报
//==============================分销====================================================================================================
public static final String APPLY_SUP="g=AppInterface&m=supply&a=applyForSupply1";//申请成为供应商
/**
 * Its action is getBankWithdrawal, which is distinct from getBankWithdrawalDetail and
 * getBankWithdrawalList above; the three differ only in the action suffix.
 */
public static final String CAN_DEPOSIT_PATH=XG_PATH+"/index.php?g=AppInterface&m=MyIncome&a=getBankWithdrawal";//获取可提现信息
}
