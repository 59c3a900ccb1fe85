/*
 * Feeds a list view where each row shows one shop: its nickname in a header and up to three of its
 * products in left, middle and right slots. getView reuses rows through a ViewHolder that xUtils
 * fills by annotation injection. It fills or blanks each slot according to how many products the
 * shop has, and stamps the row position on every child view. Click listeners read that stamp back
 * to find the shop, then open MyShopMainActivity for the header or HisShopProductDetailActivity
 * for a product slot.
 */
package com.tech.muipro.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tech.muipro.R;
import com.tech.muipro.activites.HisShopProductDetailActivity;
import com.tech.muipro.activites.MyShopMainActivity;
import com.tech.muipro.entity.HisShop;
import com.tech.muipro.entity.HisShop_Product;

import java.util.List;

public class HisShopAdapter extends BaseAdapter {
    private Context context;
    private String title;
    /**
     * Rows and click handlers both index into this list by row position, so each HisShop entry
     * must stay at its index while its row is on screen.
     */
    private List<HisShop> shop;



    public HisShopAdapter(Context context, List<HisShop> shop) {
        this.context = context;
        this.shop = shop;
    }

    @Override
    public int getCount() {
        return shop.size();
    }

    @Override
    public Object getItem(int i) {
        return shop.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the row position, so it changes whenever the list is reordered.
        return i;
    }

    class ViewHolder {
        @ViewInject(R.id.img_left)
        private ImageView img_left;
        @ViewInject(R.id.img_middle)
        private ImageView img_middle;
        @ViewInject(R.id.img_right)
        private ImageView img_right;

        @ViewInject(R.id.content_left)
        private TextView content_left;
        @ViewInject(R.id.content_middle)
        private TextView content_middle;
        @ViewInject(R.id.content_right)
        private TextView content_right;

        @ViewInject(R.id.price_left)
        private TextView price_left;
        @ViewInject(R.id.price_middle)
        private TextView price_middle;
        @ViewInject(R.id.price_right)
        private TextView price_right;

        @ViewInject(R.id.title)
        private TextView title;

        @ViewInject(R.id.title_layout)
        private RelativeLayout title_layout;
        @ViewInject(R.id.left_layout)
        private LinearLayout left_layout;
        @ViewInject(R.id.middle_layout)
        private LinearLayout middle_layout;
        @ViewInject(R.id.right_layout)
        private LinearLayout right_layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A new row is inflated and injected only once; a recycled row gets its holder back from
        // the tag set here, so that tag must always be a ViewHolder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.hisshop_item, null);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Log.i("position的值为", position + "");
        HisShop s = shop.get(position);
        // The product count decides which slots are filled: 0 blanks all three, 1 fills left, 2
        // fills left and middle, and 3 or more fills all three with items 0 to 2 and leaves the
        // rest out.
        int count = s.getItem().size();
        switch (count) {
            // Every slot is reset here and in the other cases because a recycled row still shows
            // the previous shop's products.
            case 0:
                holder.img_left.setImageResource(R.drawable.no_img);
                holder.img_middle.setImageResource(R.drawable.no_img);
                holder.img_right.setImageResource(R.drawable.no_img);

                holder.content_left.setText("");
                holder.price_left.setText("");
                holder.content_middle.setText("");
                holder.content_right.setText("");
                holder.price_middle.setText("");
                holder.price_right.setText("");

                break;
            case 1:
                if (count == 1) {
                    String img = s.getItem().get(0).getImage();
                    if (img != "" && img.lastIndexOf(".") > img.lastIndexOf("img.shop.example") + "img.shop.example".length()) {
                        ImageLoader.getInstance().displayImage(img, holder.img_left);
                    } else {
                        holder.img_left.setImageResource(R.drawable.no_img);
                    }
                    holder.content_left.setText(s.getItem().get(0).getItem_name());
                    holder.price_left.setText("￥"+s.getItem().get(0).getItem_price());

                    // The unused slots get an empty URI through ImageLoader instead of the no_img
                    // drawable, and their texts are cleared.
                    ImageLoader.getInstance().displayImage("", holder.img_middle);
                    ImageLoader.getInstance().displayImage("", holder.img_right);

                    holder.content_middle.setText("");
                    holder.content_right.setText("");
                    holder.price_middle.setText("");
                    holder.price_right.setText("");
                }
                break;

            case 2:
                String img1 = s.getItem().get(0).getImage();
                if (img1 != "" && img1.lastIndexOf(".") > img1.lastIndexOf("img.shop.example") + "img.shop.example".length()) {
                    ImageLoader.getInstance().displayImage(img1, holder.img_left);
                } else {
                    holder.img_left.setImageResource(R.drawable.no_img);
                }
                holder.content_left.setText(s.getItem().get(0).getItem_name());
                holder.price_left.setText("￥"+s.getItem().get(0).getItem_price());

                img1 = s.getItem().get(1).getImage();
                if (img1 != "" && img1.lastIndexOf(".") > img1.lastIndexOf("img.shop.example") + "img.shop.example".length()) {
                    ImageLoader.getInstance().displayImage(img1, holder.img_middle);
                } else {
                    holder.img_middle.setImageResource(R.drawable.no_img);
                }
                holder.content_middle.setText(s.getItem().get(1).getItem_name());
                holder.price_middle.setText("￥"+s.getItem().get(1).getItem_price());

                // With two products only the right slot is left empty.
                ImageLoader.getInstance().displayImage("", holder.img_right);
                holder.content_right.setText("");
                holder.price_right.setText("");

                break;
            // Reached for three or more products; it reads indexes 0, 1 and 2, which is safe
            // because counts 0 to 2 are handled by the earlier cases.
            default:
                 img1 = s.getItem().get(0).getImage();
                if (img1 != "" && img1.lastIndexOf(".") > img1.lastIndexOf("img.shop.example") + "img.shop.example".length()) {
                    ImageLoader.getInstance().displayImage(img1, holder.img_left);
                } else {
                    holder.img_left.setImageResource(R.drawable.no_img);
                }
                holder.content_left.setText(s.getItem().get(0).getItem_name());
                holder.price_left.setText("￥"+s.getItem().get(0).getItem_price());

                 img1 = s.getItem().get(1).getImage();
                if (img1 != "" && img1.lastIndexOf(".") > img1.lastIndexOf("img.shop.example") + "img.shop.example".length()) {
                    ImageLoader.getInstance().displayImage(img1, holder.img_middle);
                } else {
                    holder.img_middle.setImageResource(R.drawable.no_img);
                }
                holder.content_middle.setText(s.getItem().get(1).getItem_name());
                holder.price_middle.setText("￥"+s.getItem().get(1).getItem_price());

                 img1 = s.getItem().get(2).getImage();
                if (img1 != "" && img1.lastIndexOf(".") > img1.lastIndexOf("img.shop.example") + "img.shop.example".length()) {
                    ImageLoader.getInstance().displayImage(img1, holder.img_right);
                } else {
                    holder.img_right.setImageResource(R.drawable.no_img);
                }
                holder.content_right.setText(s.getItem().get(2).getItem_name());
                holder.price_right.setText("￥"+s.getItem().get(2).getItem_price());

                break;
        }

        // Every child gets the current position as its tag so the listeners below can look up the
        // shop at click time. Because rows are recycled, the tags must be rewritten on each bind,
        // or a click would open the shop that last used this row.
        holder.title_layout.setTag(position);
        holder.img_left.setTag(position);
        holder.img_middle.setTag(position);
        holder.img_right.setTag(position);
        holder.content_left.setTag(position);
        holder.content_middle.setTag(position);
        holder.content_right.setTag(position);
        holder.price_left.setTag(position);
        holder.price_middle.setTag(position);
        holder.price_right.setTag(position);
        holder.left_layout.setTag(position);
        holder.middle_layout.setTag(position);
        holder.right_layout.setTag(position);

        Log.i("position的值", position + "");
        // The title field is overwritten on every bind, so it holds whichever row was bound last,
        // not a per-row value.
        title = shop.get(position).getShop_nickname();
        holder.title.setText(title);
        // Listeners are replaced on each bind. They capture nothing row-specific and take the row
        // from the clicked view's tag.
        holder.title_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The tag is the Integer set above, turned back into an int through its string
                // form.
                int index = Integer.parseInt(view.getTag().toString());
                String url = shop.get(index).getShop_url();
               Intent intent = new Intent();
                intent.setClass(context, MyShopMainActivity.class);
                intent.putExtra("shop_url", url);
                intent.putExtra("title", shop.get(index).getShop_nickname());
               // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity,
               // such as an application context.
               intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               context.startActivity(intent);
            }
        });
        // Opens product 0 with its URL under url_left and index "1"; with no products the click
        // does nothing.
        holder.left_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index = Integer.parseInt(view.getTag().toString());
                if (shop.get(index).getItem().size() >= 1) {
                  Intent intent = new Intent();
                    intent.setClass(context, HisShopProductDetailActivity.class);
                    intent.putExtra("url_left", shop.get(index).getItem().get(0).getUrl());
                    intent.putExtra("title", shop.get(index).getItem().get(0).getItem_name());
                    intent.putExtra("index", "1");
                   intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
              }
            }
        });
        // Uses item 1 under url_middle with index "2", and starts nothing unless the shop has at
        // least two products.
        holder.middle_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index = Integer.parseInt(view.getTag().toString());
                Intent intent = new Intent();
                intent.setClass(context, HisShopProductDetailActivity.class);
                if (shop.get(index).getItem().size() >= 2) {
                   intent.putExtra("url_middle", shop.get(index).getItem().get(1).getUrl());
                    intent.putExtra("title", shop.get(index).getItem().get(1).getItem_name());
                    intent.putExtra("index", "2");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                   context.startActivity(intent);
                }
           }
        });
        // Uses item 2 under url_right with index "3".
        holder.right_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                int index = Integer.parseInt(view.getTag().toString());
                // The right slot needs at least three items.
                if (shop.get(index).getItem().size() >= 3) {
                    Intent intent = new Intent();
                    intent.setClass(context, HisShopProductDetailActivity.class);
                    intent.putExtra("url_right", shop.get(index).getItem().get(2).getUrl());
                    intent.putExtra("title", shop.get(index).getItem().get(2).getItem_name());
                    intent.putExtra("index", "3");
                   intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
               }
            }
        });
        return convertView;
    }
}
