/*
 * Shows the picked images from RuntBimp full screen in a ViewPager over the loaded bitmap list.
 * onCreate points bmps, paths and files at either the cover lists or the detail lists, so a delete
 * here edits the shared lists directly. Deleting removes the current index from all three lists
 * and lowers the loaded count, and the activity finishes when nothing is left. The title shows the
 * 1-based position and the total, refreshed on page change and after each delete.
 */
package com.tech.muipro.testpic;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;

import java.io.File;
import java.util.List;

/**
 * 查看已选的图片（RuntBimp 中的图片），左右滑动切换，从第 "ID" 张开始。
 * "isCover" 为 true 时查看封面图（bmpCover 等），否则查看详情图（bmp 等）。
 * 发布/编辑商品时可以删除当前图片（同时从 RuntBimp 的各列表中移除）；
 * "isdis"（分销商品，图片不能改）或 "isExpre"（售后凭证）为 true 时只能查看。
 * 关闭时 setResult(RESULT_OK)，调用方据此刷新图片列表。
 */
public class RuntPhotoActivity extends BaseActivity {

    private ViewPager viewPager;
    private TextView titleView;
    private PhotoAdapter adapter;

    private boolean isCover;
    private boolean canDelete;

    private List<Bitmap> bmps;
    private List<String> paths;
    private List<File> files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.runt_photo_layout);
        setTitleBar(TITLE_NORMAL);

        isCover = getIntent().getBooleanExtra("isCover", false);
        boolean isDis = getIntent().getBooleanExtra("isdis", false);
        boolean isExpre = getIntent().getBooleanExtra("isExpre", false);
        // Either flag makes the viewer read-only and hides the delete button.
        canDelete = !isDis && !isExpre;

        if (isCover) {
            bmps = RuntBimp.bmpCover;
            paths = RuntBimp.drrCover;
            files = RuntBimp.filsCover;
        } else {
            bmps = RuntBimp.bmp;
            paths = RuntBimp.drr;
            files = RuntBimp.filsImgs;
        }

        // Set before anything else so even the early finish below reports RESULT_OK.
        setResult(RESULT_OK);
        // With no loaded bitmaps there is nothing to show, so the activity closes before any view
        // is bound.
        if (bmps.isEmpty()) {
            finish();
            return;
        }

        titleView = (TextView) findViewById(R.id.title);
        viewPager = (ViewPager) findViewById(R.id.vp_photo);
        adapter = new PhotoAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex();
            }
        });
        int id = getIntent().getIntExtra("ID", 0);
        // An out-of-range start index falls back to the first image.
        if (id < 0 || id >= bmps.size()) {
            id = 0;
        }
        // Passing false jumps to the requested image without animation.
        viewPager.setCurrentItem(id, false);
        showIndex();

        Button btnDelete = (Button) findViewById(R.id.btn_photo_delete);
        if (canDelete) {
            btnDelete.setVisibility(View.VISIBLE);
            btnDelete.setOnClickListener(this);
        } else {
            btnDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_photo_delete) {
            deleteCurrent();
        }
    }

    /**
     * 删除当前图片：从已载入的图片、路径、待上传文件中同时移除
     */
    private void deleteCurrent() {
        int index = viewPager.getCurrentItem();
        // Guards against a pager index beyond the current list size.
        if (index < 0 || index >= bmps.size()) {
            return;
        }
        bmps.remove(index);
        // Each of the three lists loses the same index, but only when it is long enough to have
        // that entry.
        if (index < paths.size()) {
            paths.remove(index);
        }
        if (index < files.size()) {
            files.remove(index);
        }
        // The loaded count drops by one with the removed bitmap and is kept at 0 or above.
        if (isCover) {
            RuntBimp.maxCover = Math.max(0, RuntBimp.maxCover - 1);
        } else {
            RuntBimp.max = Math.max(0, RuntBimp.max - 1);
        }
        if (bmps.isEmpty()) {
            finish();
            return;
        }
        // Rebuilds the pages from the shortened list; the title then shows the new position and
        // total.
        adapter.notifyDataSetChanged();
        showIndex();
    }

    private void showIndex() {
        if (titleView != null && !bmps.isEmpty()) {
            // Shown 1-based, e.g. the third of five images reads 3/5.
            titleView.setText((viewPager.getCurrentItem() + 1) + "/" + bmps.size());
        }
    }

    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return bmps.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(RuntPhotoActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Bitmap bitmap = bmps.get(position);
            // A null or recycled bitmap shows a placeholder, since drawing a recycled bitmap
            // throws.
            if (bitmap != null && !bitmap.isRecycled()) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageResource(R.drawable.no_img);
            }
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Each page is the ImageView itself, matching the identity check in isViewFromObject.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // 删除后全部重建，保证每页显示的是对应位置的图片
            return POSITION_NONE;
        }
    }
}
