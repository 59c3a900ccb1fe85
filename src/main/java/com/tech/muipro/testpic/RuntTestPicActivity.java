/*
 * Shows the image buckets from RuntAlbumHelper in a grid and hands a tapped bucket's images to
 * RuntImageGridActivity for picking. On creation it reads whether covers or detail photos are
 * being chosen, prepares the shared helper, records the current selection size, then loads buckets
 * before building the grid. When the picking screen returns, this screen closes as well if the
 * matching RuntBimp list has changed size.
 */
package com.tech.muipro.testpic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 显示所有相册的界面
 */
public class RuntTestPicActivity extends BaseActivity {
    List<RuntImageBucket> dataList;
    GridView gridView;
    RuntImageBucketAdapter adapter;// 自定义的适配器
    RuntAlbumHelper helper;
    public static final String EXTRA_IMAGE_LIST = "imagelist";
    private int count = 0;
    private boolean isCover = false;

    public static Bitmap bimap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_bucket);
        setTitleBar(TITLE_NORMAL);

        // isCover picks which RuntBimp list this screen tracks (drrCover or drr) and is forwarded
        // unchanged to the picking screen.
        isCover = getIntent().getBooleanExtra("isCover", false);

        Log.i("isCover", isCover + " RuntTestPicActivity");

        // The helper is initialised with the application context before initData asks it for
        // buckets.
        helper = RuntAlbumHelper.getHelper();
        helper.init(getApplicationContext());

        // Selection size on entry (covers or detail photos). onActivityResult compares against it to
        // see whether the grid changed the selection.
        count = isCover ? RuntBimp.drrCover.size() : RuntBimp.drr.size();

        // dataList must be filled before initView builds the adapter from it.
        initData();
        initView();
    }

    private void initData() {
        dataList = helper.getImagesBucketList(false);
        // The decoded placeholder is kept in a public static field, so it outlives this activity
        // and other classes can read it.
        bimap = BitmapFactory.decodeResource(
                getResources(),
                R.drawable.icon_addpic_unfocused);

    }

    /**
     * 初始化view视图
     */
    private void initView() {
        gridView = (GridView) findViewById(R.id.gridview);
        adapter = new RuntImageBucketAdapter(this, dataList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            /**点击相册就加载RuntImageGridActivity*/
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RuntTestPicActivity.this, RuntImageGridActivity.class);
                // The cast only succeeds when the bucket's List implementation is Serializable.
                intent.putExtra(EXTRA_IMAGE_LIST,
                        (Serializable) dataList.get(position).imageList);
                intent.putExtra("title", "相册");
                intent.putExtra("isCover", isCover);

                // Request code 103 is the only case onActivityResult handles, and it ignores both
                // the result code and the returned data.
                startActivityForResult(intent, 103);
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.i("METHOD", String.format("RuntTestPicActivity requestCode%s, resultCode%s, data%s",
                requestCode,
                resultCode,
                data));

        switch (requestCode) {
            case 103:
                Log.i("onActivityResult", "RuntTestPicActivity drrCover:" + RuntBimp.drrCover.size()
                        + " drr" + RuntBimp.drr.size());

                // Example: entering with two covers and picking one more gives drrCover size 3,
                // not 2, so this screen finishes and returns to its caller. An unchanged size
                // keeps the album grid open.
                if (isCover) {
                    if (RuntBimp.drrCover.size() != count) {
                        this.finish();
                    }
                } else {
                    if (RuntBimp.drr.size() != count) {
                        this.finish();
                    }
                }

                break;
        }
    }
}
