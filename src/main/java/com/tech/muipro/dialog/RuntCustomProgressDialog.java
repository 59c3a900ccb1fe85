package com.tech.muipro.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.tech.muipro.R;

/**
 * 加载中的进度框：转圈加一行提示文字。
 * 工作线程里（Looper.prepare() 之后）也会调用 show/dismiss/setMessage，
 * 所以这几个方法都转到创建对话框的线程执行（窗口属于它）；所属界面已经关闭时不再显示。
 */
public class RuntCustomProgressDialog extends Dialog {

    /** 创建对话框的线程（有 Looper 时），对话框的窗口属于它；否则主线程 */
    private final Handler owner = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());

    private final Context context;
    private TextView tvMessage;
    private String message;

    public RuntCustomProgressDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        setContentView(R.layout.runt_custom_progress_dialog);
        tvMessage = (TextView) findViewById(R.id.tv_progress_message);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 设置提示文字
     */
    public void setMessage(final String msg) {
        message = msg;
        runOnOwner(new Runnable() {
            @Override
            public void run() {
                if (tvMessage != null) {
                    tvMessage.setText(message == null ? "" : message);
                }
            }
        });
    }

    public String getMessage() {
        return message;
    }

    @Override
    public void show() {
        runOnOwner(new Runnable() {
            @Override
            public void run() {
                if (!isHostAlive() || isShowing()) {
                    return;
                }
                try {
                    RuntCustomProgressDialog.super.show();
                } catch (RuntimeException e) {
                    // 界面已经不在了（窗口令牌失效），不显示
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void dismiss() {
        runOnOwner(new Runnable() {
            @Override
            public void run() {
                if (!isShowing()) {
                    return;
                }
                try {
                    RuntCustomProgressDialog.super.dismiss();
                } catch (RuntimeException e) {
                    // 所属窗口已经移除
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 所属界面还在（没有 finish / 销毁）
     */
    private boolean isHostAlive() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return false;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }

    private void runOnOwner(Runnable r) {
        if (Looper.myLooper() == owner.getLooper()) {
            r.run();
        } else {
            owner.post(r);
        }
    }
}
