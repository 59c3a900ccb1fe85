/*
 * Only narrows the constructor's list type to city entries, so the dialog can cast clicked items
 * to JSLCityBean.DataBean.
 */
package com.tech.muipro.threelinkage;

import android.content.Context;

import java.util.List;

/**
 * 省、市、区三级选择里城市一列的适配器，行的显示与选中方式同 JSLMenuLocationAdapter
 */
public class JSLMenuLocation2Adapter extends JSLMenuLocationAdapter {

    public JSLMenuLocation2Adapter(Context context, List<JSLCityBean.DataBean> data) {
        super(context, data);
    }
}
