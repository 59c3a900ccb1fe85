/*
 * Asks the user to confirm logging out and, on confirm, asks the server to log out. The tap reads
 * the saved token, shows a progress dialog and posts the token from a worker thread, then handles
 * the reply on the main thread. A reply with result 1 opens the login screen, stores isLogin as
 * false, finishes the host activity and broadcasts closeMainActivity. Any other JSON reply shows
 * its msg, and a reply that does not start with "{" shows a network message. The context must be
 * an Activity, because the success path casts it in order to finish it.
 */
package com.tech.muipro.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.muipro.R;
import com.tech.muipro.activites.LoginActivity;
import com.tech.muipro.utils.CommonUtil;
import com.tech.muipro.utils.GzwHttpUtils;
import com.tech.muipro.utils.GzwParse;
import com.tech.muipro.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 退出的MyDialog
 */
public class GzwExitDialog extends Dialog {

    /**
     * Filled on each confirm tap. The editor is kept in a field so the main-thread callback can
     * write isLogin through it.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private String token;
    private Intent mIntent;
	public GzwExitDialog(final Context context, int theme) {
		super(context, theme);

		setContentView(R.layout.gzw_dialog);		//加载对话框
		setCancelable(false);					//点击返回键或者对话框以外时不取消对话框
		
		TextView dialog_tv2 = (TextView) findViewById(R.id.dialog_tv2);
		dialog_tv2.setText("确定要退出当前账号？");
		
		Button btnCancel = (Button) findViewById(R.id.dialog_qx);
		/**
		 * 取消按钮监听事件
		 */
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                dismiss();
			}
		});
		
		Button btnOK = (Button) findViewById(R.id.dialog_qd);
		/**
		 * 确定按钮监听事件
		 */
		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                preferences = context.getSharedPreferences("shared", Context.MODE_PRIVATE);
                editor = preferences.edit();
                // An empty string is sent when no token was ever saved.
                token = preferences.getString("token", "");
                // Declared final so the worker thread's anonymous class can read it.
                final Map<String, String> params = new HashMap<>();
                params.put("token", token);
                params.put("submit", "1");
                final RuntCustomProgressDialog runtCustomProgressDialog = new RuntCustomProgressDialog(context);
                runtCustomProgressDialog.setMessage("正在退出中···");
                runtCustomProgressDialog.show();
                new Thread(){
                    @Override
                    public void run() {
                        // Runs off the main thread because it is a blocking network request.
                        // exit_data is final so the Runnable below can capture it.
                        final String exit_data = GzwHttpUtils.submitPostData("https://shop.example/weshop/index.php?g=AppInterface&m=Shop&a=logout", params, "utf-8");
                        Log.i("exit_data", exit_data);
                        // The reply is handled on the main thread, which shows the Toasts; this
                        // worker thread then ends.
                        CommonUtil.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                        // Only a reply whose first character is "{" is parsed; anything else goes
                        // to the network message branch.
                        if(exit_data.startsWith("{")){
                            List<Map<String, Object>> parse = GzwParse.parse(exit_data);
                            int result = 0;
                            String msg = null;
                            // If parse returns null, result stays 0 and msg stays null, so the
                            // failure branch runs.
                            if(parse != null){
                                // Only the first map is read, and the cast needs the value under
                                // "result" to be an Integer.
                                result = (int) parse.get(0).get("result");
                                msg = (String) parse.get(0).get("msg");
                            }
                            if(result == 1){
                                ToastUtils.show(context, msg);
                                Intent mIntent = new Intent(context, LoginActivity.class);
                                mIntent.putExtra("title","登录");
                                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(mIntent);
                                // commit writes the flag synchronously before the host activity is
                                // finished.
                                editor.putBoolean("isLogin", false);
                                editor.commit();
                                ((Activity) context).finish();
                                Intent intent = new Intent();
                                intent.setAction("closeMainActivity");
                                context.sendBroadcast(intent);
                            }else{
                                runtCustomProgressDialog.dismiss();
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            // Both dialogs are closed here, unlike the failure branch above, which
                            // leaves this dialog open so the user can retry.
                            dismiss();
                            runtCustomProgressDialog.dismiss();
                            ToastUtils.show(context, "请检查网络连接···");
                        }
                        }
                        });
                    }
                }.start();
			}
		});
	}

}
