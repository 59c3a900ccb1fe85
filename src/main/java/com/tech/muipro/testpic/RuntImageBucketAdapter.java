/*
 * Adapts a list of photo albums for a grid: each cell inflates item_image_bucket once, keeps its
 * views in a Holder tag, and shows the bucket name, its image count in parentheses and the
 * thumbnail of its first image through the shared ImageLoader.
 */
package com.tech.muipro.testpic;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tech.muipro.R;
import com.tech.muipro.application.MyApplication;
import com.tech.muipro.utils.ImageLoaderOptions;

import java.util.List;

/**
 * 相册列表（RuntTestPicActivity 的 GridView）：每格显示相册第一张图、相册名和图片张数
 */
public class RuntImageBucketAdapter extends BaseAdapter {

    private final Activity act;
    private final List<RuntImageBucket> dataList;

    public RuntImageBucketAdapter(Activity act, List<RuntImageBucket> list) {
        this.act = act;
        this.dataList = list;
        // ImageLoader has to be configured before getView calls displayImage, so it is set up here
        // with the application context.
        MyApplication.initImageLoader(act.getApplicationContext());
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public RuntImageBucket getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A null convertView means a new cell; otherwise the recycled cell's Holder is reused, so
        // every field is set again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(act).inflate(R.layout.item_image_bucket, parent, false);
            holder = new Holder();
            holder.iv = (ImageView) convertView.findViewById(R.id.bucket_image);
            holder.name = (TextView) convertView.findViewById(R.id.bucket_name);
            holder.count = (TextView) convertView.findViewById(R.id.bucket_count);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        RuntImageBucket item = getItem(position);
        holder.name.setText(item.bucketName);
        holder.count.setText("(" + item.count + ")");
        if (item.imageList != null && item.imageList.size() > 0) {
            RuntImageItem first = item.imageList.get(0);
            ImageLoader.getInstance().displayImage("file://" + first.thumbnailPath, holder.iv,
                    ImageLoaderOptions.fadein_options);
        } else {
            // Resets the image on a reused cell so an empty bucket does not keep another album's
            // picture.
            holder.iv.setImageResource(R.drawable.no_img);
        }
        return convertView;
    }

    private static class Holder {
        ImageView iv;
        TextView name;
        TextView count;
    }
}
