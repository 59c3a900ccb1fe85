/*
 * Builds a page view that is not tied to an activity's content view: the constructor inflates
 * a_base_pager with the given activity and keeps the root in mRootView. initView copies the title
 * bar, search and content widgets into public fields for subclasses and callers to use directly.
 * initData is an empty hook for subclasses.
 */
package com.tech.muipro.base;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tech.muipro.R;
import com.tech.muipro.widget.JSLMySearchView;

public class JSLBasePager  {
	public static final String TAG = JSLBasePager.class.getSimpleName();
	public Activity mActivity;
	public View mRootView;
	public TextView tvTitle;
	public RelativeLayout titleLayout;
	public RelativeLayout titleLayoutTop;
	public TextView tvAreaAddress;
	public Button btnSearchOnceArea;
    public LinearLayout leftLayout;
    public ImageButton btnMenu;
    public FrameLayout flContent;
    public ImageView ivScanCodePic;
    public JSLMySearchView mySearchView;
    public LinearLayout orderSearchSing;
    public LinearLayout llScanCodeLayout;
    public JSLBasePager(Activity activity){
		mActivity = activity;
		// initView is public and overridable, so an override runs here, before the subclass's own
		// field initializers and constructor body.
		mRootView = initView();
	}
	
	public View initView() {
		// Inflated with no parent, so the root's layout params from XML apply only once the caller
		// adds mRootView to a container.
		View view = View.inflate(mActivity, R.layout.a_base_pager, null);
		tvTitle = (TextView) view.findViewById(R.id.title);
		titleLayout = (RelativeLayout)view.findViewById(R.id.title_layout);
        leftLayout = (LinearLayout)view.findViewById(R.id.left_btn);
        ivScanCodePic = (ImageView) view.findViewById(R.id.iv_scan_code_pic);
        llScanCodeLayout = (LinearLayout) view.findViewById(R.id.ll_scan_code_layout);
        mySearchView = (JSLMySearchView)view.findViewById(R.id.search_order_layout);
        tvAreaAddress = (TextView)view.findViewById(R.id.tv_area_address);
        btnSearchOnceArea = (Button)view.findViewById(R.id.btn_search_once_area);
        orderSearchSing = (LinearLayout) view.findViewById(R.id.order_search_sing);
        // Looks up the same id as titleLayout, so both fields refer to the same view.
        titleLayoutTop = (RelativeLayout) view.findViewById(R.id.title_layout);
		flContent = (FrameLayout)view.findViewById(R.id.fl_content);
		return view;
	}

	public void  initData(){
		
	}
}
