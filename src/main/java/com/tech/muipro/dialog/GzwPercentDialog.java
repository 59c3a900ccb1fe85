/*
 * Lets the user pick a whole percentage from 1 to 50 and writes it into a TextView supplied by the
 * caller. The list rows are maps that hold the number under "bili". A row tap records the value as
 * text and marks that row in GzwBiliAdapter. Only the confirm button copies the recorded value
 * into the TextView; cancel leaves it as it was.
 */
package com.tech.muipro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tech.muipro.R;
import com.tech.muipro.adapter.GzwBiliAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 展示百分比的dialog
 */
public class GzwPercentDialog extends Dialog implements View.OnClickListener {

    private Button btnOk;
    private List<Map<String, Object>> list_bili;
    private ListView listview;
    /**
     * Null until a row is tapped, then the last tapped value as a string, for example "7" after a
     * tap on the seventh row.
     */
    public String text;
    private TextView btnPercent;
    private Button btnCancel;

    public GzwPercentDialog(final Context context, int theme, TextView bt) {
        super(context, theme);
        btnPercent = bt;
        setContentView(R.layout.gzw_fcbili);

        btnCancel = (Button) findViewById(R.id.bili_qx);
        btnOk = (Button) findViewById(R.id.bili_qd);
        listview = (ListView) findViewById(R.id.bili_lv);

        // Built once per dialog, so reopening means constructing a new dialog and a new list.
        list_bili = new ArrayList<Map<String, Object>>();
        //把比例1到50放进集合里面去
        for (int i = 1; i < 51; i++) {

            // A fresh map for each row; i runs from 1 to 50, giving 50 rows.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("bili", i);
            list_bili.add(map);
        }
        //适配器绑定数据源
        final GzwBiliAdapter biliAdapter = new GzwBiliAdapter(context, list_bili);
        listview.setAdapter(biliAdapter);
        //设置条目点击事件
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // arg2 is the row position, so position 0 gives "1" and position 49 gives "50".
                text = list_bili.get(arg2).get("bili").toString();

                // The tapped row is highlighted, also when tapped again, so it always shows the
                // value in text.
                biliAdapter.selected = arg2;
                //刷新适配器数据
                biliAdapter.notifyDataSetChanged();
            }
        });


        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bili_qx:
                this.dismiss();
                break;

            case R.id.bili_qd:

                // With no row tapped, text is null and the TextView keeps its previous value.
                if (text != null) {
                    btnPercent.setText(text);
                }
                this.dismiss();
                break;

            default:
                break;
        }

    }


}
