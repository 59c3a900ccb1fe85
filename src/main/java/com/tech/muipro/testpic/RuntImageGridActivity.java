/*
 * Lets the user pick images from one album and appends their paths to a shared RuntBimp list.
 * selectedBefore is that RuntBimp list itself, not a copy, so it both counts toward the limit and
 * receives the new picks, while selected holds this session's picks in click order. toggle refuses
 * duplicates of earlier picks and enforces the total limit, the grid marks both kinds as checked,
 * and finishSelect writes the picks and returns RESULT_OK.
 */
package com.tech.muipro.testpic;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tech.muipro.R;
import com.tech.muipro.application.MyApplication;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.utils.ImageLoaderOptions;
import com.tech.muipro.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个相册里的图片（由 RuntTestPicActivity 打开）：点图片选中/取消，点“完成”把选中的图片路径
 * 加到 RuntBimp.drr（详情图，最多 9 张）或 RuntBimp.drrCover（"isCover" 为 true 时，封面图最多 5 张），
 * 然后关闭。参数：RuntTestPicActivity.EXTRA_IMAGE_LIST 为图片列表（List&lt;RuntImageItem&gt;），"title" 为标题。
 */
public class RuntImageGridActivity extends BaseActivity {

    /** 详情图最多张数 */
    public static final int MAX_IMAGES = 9;
    /** 封面图最多张数 */
    public static final int MAX_COVERS = 5;

    private List<RuntImageItem> dataList;
    private GridView gridView;
    private Button btnFinish;
    private ImageGridAdapter adapter;
    private boolean isCover;
    /** 已经选过的（RuntBimp 中的）图片路径 */
    private List<String> selectedBefore;
    /** 本次新选的图片，按点选顺序 */
    private final List<RuntImageItem> selected = new ArrayList<RuntImageItem>();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid);
        setTitleBar(TITLE_NORMAL);

        // The same flag picks both the target list and the limit, so cover and detail picks stay
        // apart.
        isCover = getIntent().getBooleanExtra("isCover", false);
        selectedBefore = isCover ? RuntBimp.drrCover : RuntBimp.drr;
        Object list = getIntent().getSerializableExtra(RuntTestPicActivity.EXTRA_IMAGE_LIST);
        // A missing extra or one that is not a List gives an empty grid.
        dataList = list instanceof List ? (List<RuntImageItem>) list : new ArrayList<RuntImageItem>();
        // Flags are cleared so the grid starts with no new picks, whatever state the items arrived
        // with.
        for (RuntImageItem item : dataList) {
            item.isSelected = false;
        }

        // Must run before the adapter's getView calls ImageLoader.
        MyApplication.initImageLoader(getApplicationContext());
        gridView = (GridView) findViewById(R.id.image_grid);
        btnFinish = (Button) findViewById(R.id.btn_image_grid_finish);
        adapter = new ImageGridAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(position);
            }
        });
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSelect();
            }
        });
        updateFinishButton();
    }

    private int maxCount() {
        return isCover ? MAX_COVERS : MAX_IMAGES;
    }

    private void toggle(int position) {
        RuntImageItem item = dataList.get(position);
        if (item.isSelected) {
            item.isSelected = false;
            // Removing from selected keeps the click order of the remaining picks.
            selected.remove(item);
        } else {
            // Paths already in RuntBimp cannot be picked again; they show as checked, and a click
            // only shows a toast.
            if (selectedBefore.contains(item.imagePath)) {
                ToastUtils.showToast(this, "这张图片已经选过了");
                return;
            }
            // Counts earlier and new picks together: with 7 earlier and 2 new detail picks, 9 >= 9
            // blocks a tenth.
            if (selectedBefore.size() + selected.size() >= maxCount()) {
                ToastUtils.showToast(this, "最多选择" + maxCount() + "张图片");
                return;
            }
            item.isSelected = true;
            selected.add(item);
        }
        adapter.notifyDataSetChanged();
        updateFinishButton();
    }

    private void updateFinishButton() {
        // Shows the running total against the limit, e.g. 3 earlier and 2 new detail picks read
        // 5/9.
        btnFinish.setText("完成(" + (selectedBefore.size() + selected.size()) + "/" + maxCount() + ")");
    }

    /**
     * 把选中的图片加到 RuntBimp，调用方据列表的变化刷新
     */
    private void finishSelect() {
        for (RuntImageItem item : selected) {
            // Rechecked on each add, so the shared list stops growing at the limit.
            if (selectedBefore.size() >= maxCount()) {
                break;
            }
            // A path already present is skipped, so the same file is added only once.
            if (!selectedBefore.contains(item.imagePath)) {
                selectedBefore.add(item.imagePath);
            }
        }
        // RESULT_OK is set even with no picks; the caller reads the changed RuntBimp list.
        setResult(RESULT_OK);
        finish();
    }

    private class ImageGridAdapter extends BaseAdapter {

        private final LayoutInflater inflater;

        ImageGridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public RuntImageItem getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_image_grid, parent, false);
                holder = new Holder();
                holder.image = (ImageView) convertView.findViewById(R.id.image_grid_img);
                holder.check = (TextView) convertView.findViewById(R.id.image_grid_check);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            RuntImageItem item = getItem(position);
            // Falls back to the full image when an item has no thumbnail path.
            String path = item.thumbnailPath != null ? item.thumbnailPath : item.imagePath;
            ImageLoader.getInstance().displayImage("file://" + path, holder.image,
                    ImageLoaderOptions.fadein_options);
            // Checked when newly picked or already in RuntBimp, the same cases toggle treats as
            // chosen.
            boolean chosen = item.isSelected || selectedBefore.contains(item.imagePath);
            holder.check.setVisibility(chosen ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }

    private static class Holder {
        ImageView image;
        TextView check;
    }
}
