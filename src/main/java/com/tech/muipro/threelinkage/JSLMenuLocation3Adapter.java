/*
 * Only narrows the constructor's list type to district entries, so the dialog can cast clicked
 * items to JSLCountryBean.DataBean.
 */
package com.tech.muipro.threelinkage;

import android.content.Context;

import java.util.List;

/**
 * 省、市、区三级选择里区县一列的适配器，行的显示与选中方式同 JSLMenuLocationAdapter
 */
public class JSLMenuLocation3Adapter extends JSLMenuLocationAdapter {

    public JSLMenuLocation3Adapter(Context context, List<JSLCountryBean.DataBean> data) {
        super(context, data);
    }
}
