/*
 * Dialog with a single-choice list of goods types. Callers fill the public dataList with maps
 * keyed by "name" (row text) and "select" (checked state), and the inner adapter renders them.
 * Tapping a row clears every select flag, sets the tapped row's flag and redraws, so after any tap
 * exactly one entry is selected. The add-type row and the OK button both call the click listener
 * passed in, which can read dataList to find the checked entry.
 */
package com.tech.muipro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tech.muipro.R;
import com.tech.muipro.holder.RuntGoodTypeHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RuntGoodTypeDialog extends Dialog {

    private Context mContext;
    private RelativeLayout relAddType;
    private ListView goodTypeList;
    private Button btnOk;

    /**
     * getView casts the "select" value to Boolean and calls toString on "name", so every map needs
     * both keys, with a Boolean under "select".
     */
    public List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
    public final String SELECT = "select";
    public final String TEXT = "name";

    /**
     * Reads dataList directly, so its row count always follows the list's current size.
     */
    private viewAdapter mAdapter;

    /**
     * 通过一个主题id，创建dialog
     * @param context 上下文中变量
     * @param theme style的id
     */
    public RuntGoodTypeDialog(Context context, int theme, View.OnClickListener click) {
        // The same listener handles the add-type row and the OK button, so the caller tells them
        // apart by view id.
        super(context, theme);

        mContext = context;

        setContentView(R.layout.runt_dialog_good_type_layout);
        relAddType = (RelativeLayout) findViewById(R.id.rel_add_type);
        goodTypeList = (ListView) findViewById(R.id.list_good_type);
        btnOk = (Button) findViewById(R.id.btn_ok);

        //BaseAdapter
        mAdapter = new viewAdapter(context);



        //setOnclick
        relAddType.setOnClickListener(click);
        goodTypeList.setAdapter(mAdapter);
        btnOk.setOnClickListener(click);

    }


    /****************************viewAdapter****************************/
    class ItemOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // The tag is the row position stored in getView.
            int tag = (Integer) v.getTag();
            boolean select = (Boolean) dataList.get(tag).get(SELECT);
            // Clear every flag, then set only the tapped one; e.g. with three rows and row 0
            // checked, tapping row 2 leaves false, false, true.
            for(int i = 0; i<dataList.size(); i++){
                dataList.get(i).put(SELECT, false);
            }
            dataList.get(tag).put(SELECT, true);

            // Redraws the rows so each toggle matches its updated flag.
            mAdapter.notifyDataSetChanged();
        }
    }



    class viewAdapter extends BaseAdapter
    {

        private final LayoutInflater mInflater;
        public viewAdapter(Context context)
        {
            Log.i("Runt", "RuntGoodTypeDialog new viewAdapter" + context);
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount()
        {
            return dataList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Row ids are just positions, so they are not stable if dataList is reordered.
            return position;
        }



        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Log.i("Runt", "RuntGoodTypeDialog getView " + String.format("(position%s, convertView%s, parent%s)", position, convertView, parent) );
            View contextview = convertView;
            RuntGoodTypeHolder viewHolder;
            // Recycled rows reuse the holder kept in the view's tag instead of looking up their
            // children again.
            if(contextview == null)
            {
                contextview = mInflater.inflate(R.layout.runt_item_good_type, null);
                viewHolder = new RuntGoodTypeHolder(contextview);
                contextview.setTag(viewHolder);
            }else{
                viewHolder = (RuntGoodTypeHolder) contextview.getTag();
            }
            Log.i("Runt", String.format("viewHolder:%s relType:%s txtType:%s togType:%s",
                    viewHolder,
                    viewHolder.relType,
                    viewHolder.txtType,
                    viewHolder.togType) );
            Log.i("Runt", dataList.get(position).toString());

            // A fresh listener is attached on every bind; it reads its position from the tag set
            // below.
            viewHolder.relType.setOnClickListener(new ItemOnClickListener());
            viewHolder.txtType.setText(dataList.get(position).get(TEXT).toString());
            viewHolder.togType.setChecked((Boolean)dataList.get(position).get(SELECT));
            // The position is reset on every bind because a recycled row would otherwise still
            // carry the position of the row it last showed.
            viewHolder.relType.setTag(position);
            return contextview;
        }
    }
}
