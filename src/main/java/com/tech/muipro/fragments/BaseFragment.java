/*
 * Base for list fragments that builds its view once and then reuses it. onAttach stores the
 * context, and the first onCreateView calls getSuccessView and then requestData. Later calls
 * detach the cached view from its old parent and return it again.
 */
package com.tech.muipro.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 列表页 Fragment 的基类。
 * <p>
 * 第一次创建视图时先调 getSuccessView() 建好界面，再调 requestData() 开始加载数据。
 * requestData() 发起的是异步请求，返回的列表只是界面所用的列表（此时可能还是空的），数据到达后由子类自己刷新界面。
 * 视图只建一次，ViewPager 重新创建视图时沿用原来的界面，不会重复请求。
 */
public abstract class BaseFragment extends Fragment {

    /** 所在的界面，onAttach 时赋值 */
    public Context baseContext;

    private View successView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        baseContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The order matters: the views must exist before requestData runs, so that its
        // asynchronous result has something to fill.
        if (successView == null) {
            successView = getSuccessView();
            requestData();
        } else if (successView.getParent() instanceof ViewGroup) {
            ((ViewGroup) successView.getParent()).removeView(successView);
        }
        // The cached view is detached above because adding a child that already has a parent
        // throws IllegalStateException.
        return successView;
    }

    /**
     * 创建界面
     */
    protected abstract View getSuccessView();

    /**
     * 开始加载数据（异步），返回界面所用的列表
     */
    protected abstract List requestData();
}
