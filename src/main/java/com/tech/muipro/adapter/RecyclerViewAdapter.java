/*
 * Shows a fixed grid of store cards in a RecyclerView, each with a name from iconName and an icon
 * from icon_gridview at the same index. Holders are created from list_item_card_main and bound by
 * position, and tapping a card shows a toast with its name.
 */
package com.tech.muipro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tech.muipro.R;
import com.tech.muipro.utils.ToastUtils;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Parallel to iconName: entry i of each array describes card i, so both arrays must keep the
     * same order and length.
     */
    int[] icon_gridview = new int[]{R.drawable.daximeng, R.drawable.dedian, R.drawable.guangnian, R.drawable.jingpinhui, R.drawable.jiuzhouyipin, R.drawable.neigouhui, R.drawable.tangshanshangdian, R.drawable.tiannong, R.drawable.wodeshangdian, R.drawable.xinmei, R.drawable.xuruimeizhuang,
            R.drawable.youtai};
    String[] iconName = new String[]{"大锡盟", "得店", "光年", "京品会", "九州一品", "内购惠", "唐山商店", "大锡盟", "我的商店", "新媒", "续蕊美妆", "优太"};

    public RecyclerViewAdapter(Context context) {

        this.mContext = context;
    }

    /**
     * Caches the card's text and image views so binding does not search the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        TextView textView;
        ImageView imageView;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            textView = (TextView) itemView.findViewById(R.id.textView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so the layout params come from parent
        // while RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_card_main, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // position indexes both arrays directly, so it must stay below their length of 12.
        holder.textView.setText(iconName[position]);
        holder.imageView.setImageResource(icon_gridview[position]);


        // The listener reads the holder's current text at click time, so after the holder is
        // rebound the toast shows the new card's name.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.show(mContext, "点击了" + holder.textView.getText().toString());


            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is fixed at 6, so only the first six entries of the arrays are shown.
        return 6;

    }


}
