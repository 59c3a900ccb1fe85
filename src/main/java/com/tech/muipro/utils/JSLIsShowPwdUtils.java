/*
 * Builds the same password toggle by passing both views unchanged to the parent constructor.
 */
package com.tech.muipro.utils;

import android.widget.CheckBox;
import android.widget.EditText;

/**
 * 会员端的显示密码开关，和 IsShowPwdUtils 相同
 */
public class JSLIsShowPwdUtils extends IsShowPwdUtils {

    public JSLIsShowPwdUtils(CheckBox checkBox, EditText editText) {
        super(checkBox, editText);
    }
}
