/*
 * Shows a message's content, passed in the intent, in an EditText, and on creation posts the
 * message id with the token to the server. A long press copies the field's current text to the
 * clipboard.
 */
package com.tech.muipro.activites;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.utils.AUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MessageDetailActivity extends BaseActivity {

    @ViewInject(R.id.tv)
    private EditText tv;
    private String content;
    private String id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        ViewUtils.inject(this);
        setTitleBar(TITLE_NORMAL);
        content = getIntent().getStringExtra("content");
        id = getIntent().getStringExtra("id");
        tv.setText(content);
        // Sent on every creation, including when the activity is recreated.
        setNotice(id);
        tv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //得到剪贴板管理器
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the field's current text, including any edits, not just the original
                // extra; returning false leaves the long press unconsumed so default handling
                // still runs.
                cm.setText(tv.getText().toString());
                return false;
            }
        });
    }

    public void setNotice(String id){


        Map<String, String> params=new HashMap<String, String>();
        params.put("token",token);
        params.put("id",id);
        AUtils.post("https://backend.example/weshop/index.php?s=/AppInterface/Message/change",params,new AUtils.Callback() {
            @Override
            public void response(String url, byte[] bytes) {
                try {
                    // The reply bytes are decoded as UTF-8 and parsed; any failure is only
                    // printed.
                    String json=new String(bytes,"utf-8");
                    JSONObject object=new JSONObject(json);
                    object.optString("result").equals("1");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public boolean isCanncel(String url) {
                // Returns false for every url.
                return false;
            }
        });

    }
}
