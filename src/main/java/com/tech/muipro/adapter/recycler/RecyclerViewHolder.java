/*
 * Wraps one row's view and caches child lookups by id in a SparseArray, so repeated binds of the
 * same holder call findViewById once per found id; setText and setBitmapImage build on that cache.
 */
package com.tech.muipro.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tech.muipro.utils.ImageLoaderOptions;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> arrayView = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }


    /**
     * The cast is unchecked, so the caller's target type decides it; a mismatch fails with
     * ClassCastException at the caller's assignment.
     */
    public <T extends View> T getView(int itemId) {
        View mView = arrayView.get(itemId);
        if (mView == null) {
            mView = itemView.findViewById(itemId);
            arrayView.put(itemId, mView);
        }
        return (T) mView;
    }

    public void setText(int itemId, String text) {
        TextView tv = getView(itemId);
        tv.setText(text);
    }

    public void setBitmapImage(int itemId, String Url) {
        ImageView iv = getView(itemId);
        // Loading goes through the shared ImageLoader instance with round_options, which must
        // already be initialized.
        ImageLoader.getInstance().displayImage(Url, iv, ImageLoaderOptions.round_options);
    }
}
