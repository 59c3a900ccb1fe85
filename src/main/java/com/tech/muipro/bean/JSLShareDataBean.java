package com.tech.muipro.bean;

/**
 * 推荐记录的一行（接口 user/getsharelist）：与 JSLFollowerBean 是同一份数据
 * （phone 手机号、level 等级、addtime 推荐时间），“我的推荐”列表用这个名字。
 */
public class JSLShareDataBean extends JSLFollowerBean {
}
