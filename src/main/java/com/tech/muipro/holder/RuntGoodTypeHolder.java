/*
 * Looks up the three controls of one row once, in the constructor, so an adapter can keep them
 * with the row and reuse them.
 */
package com.tech.muipro.holder;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tech.muipro.R;

/**
 * 商品类型选择框（RuntGoodTypeDialog）中一行（runt_item_good_type）的控件：
 * 整行点击区域、类型名称和表示是否选中的开关
 */
public class RuntGoodTypeHolder {

	/** 整行，点击选中这一类型 */
	public View relType;
	/** 类型名称 */
	public TextView txtType;
	/** 是否选中 */
	public CompoundButton togType;

	/**
	 * convertView must be the inflated row layout; any id missing from it leaves that field null.
	 */
	public RuntGoodTypeHolder(View convertView) {
		relType = convertView.findViewById(R.id.rel_type);
		txtType = (TextView) convertView.findViewById(R.id.txt_type);
		togType = (CompoundButton) convertView.findViewById(R.id.tog_type);
	}
}
