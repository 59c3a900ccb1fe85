/*
 * Holds one mutable checked flag, false until setChecked changes it.
 */
package com.tech.muipro.entity;

/**
 * 作用：是否被选中的状态
 */

public class ZXPCheckStaus {
    private boolean isChecked ;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
