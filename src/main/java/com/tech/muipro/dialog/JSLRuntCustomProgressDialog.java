package com.tech.muipro.dialog;

import android.content.Context;

/**
 * 积分界面用的加载进度框，与 RuntCustomProgressDialog 相同
 */
public class JSLRuntCustomProgressDialog extends RuntCustomProgressDialog {

    public JSLRuntCustomProgressDialog(Context context) {
        super(context);
    }
}
