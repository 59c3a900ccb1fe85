/*
 * Caches the controls of one order row by looking each one up once in the constructor. An adapter
 * can then keep the holder with the row view and fill it repeatedly without new findViewById
 * calls.
 */
package com.tech.muipro.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tech.muipro.R;

/**
 * 订单列表一行（runt_adapter_order）的控件
 */
public class RuntOrderHolder {

	/** 选择框（iconfont 字符）、所在的点击区域和选择列，订单列表里不用，默认隐藏 */
	public TextView choose;
	public View view;
	public View choose_layout1;
	/** 商品一栏 */
	public View choose_layout;

	/** 订单号（顶部）和状态 */
	public TextView tv_order_id;
	public TextView order_state;

	/** 商品图片、分销标记 */
	public ImageView imgHead;
	public ImageView fen;
	public TextView product_name;
	public TextView product_color;
	public TextView product_price;
	public TextView product_num;

	/** 订单编号、下单时间 */
	public TextView order_id;
	public TextView order_time;

	/** 底部的三个操作按钮，文字随订单状态变化 */
	public TextView left;
	public TextView middle;
	public TextView right;

	/**
	 * Needs the inflated order row. Any id that is not found leaves its field null, and a later
	 * call on that field throws NullPointerException.
	 */
	public RuntOrderHolder(View convertView) {
		choose = (TextView) convertView.findViewById(R.id.choose);
		// The field named view is bound to choose_view, not to the row itself.
		view = convertView.findViewById(R.id.choose_view);
		choose_layout1 = convertView.findViewById(R.id.choose_layout1);
		choose_layout = convertView.findViewById(R.id.choose_layout);
		tv_order_id = (TextView) convertView.findViewById(R.id.tv_order_id);
		order_state = (TextView) convertView.findViewById(R.id.order_state);
		// imgHead is bound to product_img.
		imgHead = (ImageView) convertView.findViewById(R.id.product_img);
		fen = (ImageView) convertView.findViewById(R.id.fen);
		product_name = (TextView) convertView.findViewById(R.id.product_name);
		product_color = (TextView) convertView.findViewById(R.id.product_color);
		product_price = (TextView) convertView.findViewById(R.id.product_price);
		product_num = (TextView) convertView.findViewById(R.id.product_num);
		order_id = (TextView) convertView.findViewById(R.id.order_id);
		order_time = (TextView) convertView.findViewById(R.id.order_time);
		// The three buttons are plain TextViews. Their text and listeners must be reset for each
		// row, because a reused holder keeps the previous order's values.
		left = (TextView) convertView.findViewById(R.id.left);
		middle = (TextView) convertView.findViewById(R.id.middle);
		right = (TextView) convertView.findViewById(R.id.right);
	}
}
