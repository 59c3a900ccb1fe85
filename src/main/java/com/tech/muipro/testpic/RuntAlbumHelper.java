/*
 * Reads device images from MediaStore and groups them by bucket, newest first, into
 * RuntImageBucket objects holding RuntImageItem entries. One shared instance needs init(context)
 * before the first read; without a resolver the list stays empty. The first getImagesBucketList
 * call builds and caches the list, and later calls reuse it unless refresh is true. Each build
 * first loads a map from image id to thumbnail path, then walks the image rows, skipping paths
 * with no file on disk.
 */
package com.tech.muipro.testpic;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 读取手机相册：按相册（MediaStore 的 bucket）分组列出所有图片，按拍摄/添加时间从新到旧。
 * 用法：RuntAlbumHelper.getHelper()，init(context) 后 getImagesBucketList(refresh)。
 */
public class RuntAlbumHelper {

    private static final String TAG = "RuntAlbumHelper";

    /**
     * Created lazily by getHelper, which is synchronized so concurrent first calls cannot create
     * two instances.
     */
    private static RuntAlbumHelper instance;

    /**
     * Set from the first non-null context only; later init calls keep that resolver.
     */
    private ContentResolver cr;
    /** 上次读到的相册，refresh 为 false 时直接返回 */
    private List<RuntImageBucket> bucketList = new ArrayList<RuntImageBucket>();
    /**
     * Set only after a build gets past the resolver check and a non-null cursor, so those two
     * early exits retry on the next call.
     */
    private boolean hasBuildImagesBucketList = false;

    private RuntAlbumHelper() {
    }

    public static synchronized RuntAlbumHelper getHelper() {
        if (instance == null) {
            instance = new RuntAlbumHelper();
        }
        return instance;
    }

    /**
     * 初始化（传入应用的 Context）
     */
    public void init(Context context) {
        if (cr == null && context != null) {
            cr = context.getContentResolver();
        }
    }

    /**
     * 相册列表
     *
     * @param refresh true 时重新读取，false 时读过就用上次的结果
     */
    public List<RuntImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || !hasBuildImagesBucketList) {
            buildImagesBucketList();
        }
        // A new list is returned so callers can change it without touching the cache; the bucket
        // objects inside are the same ones.
        return new ArrayList<RuntImageBucket>(bucketList);
    }

    private void buildImagesBucketList() {
        // Replaced first, so an uninitialised or failed build leaves an empty list rather than
        // stale buckets.
        bucketList = new ArrayList<RuntImageBucket>();
        if (cr == null) {
            Log.e(TAG, "not initialized");
            return;
        }
        Map<String, String> thumbnails = getThumbnails();
        // Insertion order keeps buckets in the order of their newest image, since rows arrive
        // sorted by DATE_ADDED descending.
        Map<String, RuntImageBucket> buckets = new LinkedHashMap<String, RuntImageBucket>();
        String[] columns = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA};
        Cursor cur = null;
        try {
            cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cur == null) {
                return;
            }
            int idIndex = cur.getColumnIndex(MediaStore.Images.Media._ID);
            int bucketIdIndex = cur.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int bucketNameIndex = cur.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int pathIndex = cur.getColumnIndex(MediaStore.Images.Media.DATA);
            while (cur.moveToNext()) {
                String path = cur.getString(pathIndex);
                // Rows whose path is empty or not a regular file are skipped, so bucket counts
                // match files that exist.
                if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
                    continue;
                }
                String id = cur.getString(idIndex);
                String bucketId = cur.getString(bucketIdIndex);
                String bucketName = cur.getString(bucketNameIndex);
                // Images without a bucket id share one bucket under an empty-string key.
                if (bucketId == null) {
                    bucketId = "";
                }
                RuntImageBucket bucket = buckets.get(bucketId);
                if (bucket == null) {
                    bucket = new RuntImageBucket();
                    // A missing bucket name falls back to a fixed label.
                    bucket.bucketName = TextUtils.isEmpty(bucketName) ? "其他" : bucketName;
                    bucket.imageList = new ArrayList<RuntImageItem>();
                    buckets.put(bucketId, bucket);
                }
                RuntImageItem item = new RuntImageItem();
                item.imageId = id;
                item.imagePath = path;
                String thumb = thumbnails.get(id);
                // Uses the thumbnail only when one is recorded for this id and its file exists;
                // otherwise the full image path serves as the thumbnail.
                item.thumbnailPath = thumb != null && new File(thumb).isFile() ? thumb : path;
                bucket.imageList.add(item);
                bucket.count++;
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "query images failed: " + e);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        bucketList.addAll(buckets.values());
        hasBuildImagesBucketList = true;
    }

    /**
     * 图片 id 到缩略图路径
     */
    private Map<String, String> getThumbnails() {
        // On duplicate image ids a later row overwrites the earlier path; a null or failed query
        // gives an empty or partial map, and images without an entry fall back to their full path.
        Map<String, String> map = new HashMap<String, String>();
        String[] columns = new String[]{
                MediaStore.Images.Thumbnails.IMAGE_ID,
                MediaStore.Images.Thumbnails.DATA};
        Cursor cur = null;
        try {
            cur = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, columns, null, null, null);
            if (cur == null) {
                return map;
            }
            int imageIdIndex = cur.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
            int dataIndex = cur.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
            while (cur.moveToNext()) {
                map.put(cur.getString(imageIdIndex), cur.getString(dataIndex));
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "query thumbnails failed: " + e);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return map;
    }
}
