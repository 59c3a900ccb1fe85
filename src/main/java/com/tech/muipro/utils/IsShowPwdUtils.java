/*
 * Switches an EditText between plain and masked text to match a checkbox's current state, then
 * moves the cursor to the end.
 */
package com.tech.muipro.utils;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;

/**
 * 是否显示密码：勾选时明文显示，不勾选时显示为圆点。
 * 在复选框的点击事件里 new 一次即可。
 */
public class IsShowPwdUtils {

    /**
     * All the work happens in the constructor, and the object keeps no state, so the instance can
     * be discarded.
     */
    public IsShowPwdUtils(CheckBox checkBox, EditText editText) {
        // A missing checkbox or field is ignored and nothing changes.
        if (checkBox == null || editText == null) {
            return;
        }
        // Checked means plain text.
        if (checkBox.isChecked()) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // 光标放到末尾
        editText.setSelection(editText.getText().length());
    }
}
