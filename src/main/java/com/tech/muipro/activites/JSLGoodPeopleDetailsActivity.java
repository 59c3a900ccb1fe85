package com.tech.muipro.activites;

/**
 * 普通会员（好人，等级 0）介绍页：普通会员无需开通，只显示 "url" 网页，标题为 "title"，与 JSLHomeHtmlActivity 相同
 */
public class JSLGoodPeopleDetailsActivity extends JSLHomeHtmlActivity {
}
