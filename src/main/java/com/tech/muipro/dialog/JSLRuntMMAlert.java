package com.tech.muipro.dialog;

/**
 * 积分界面用的底部选项列表，与 RuntMMAlert 相同（showAlert、OnAlertSelectId 都沿用）
 */
public class JSLRuntMMAlert extends RuntMMAlert {
}
