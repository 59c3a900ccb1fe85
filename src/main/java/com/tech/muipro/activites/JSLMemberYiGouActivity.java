/*
 * Shows the signed-in member's current tier and lets them open one of four tier detail screens or
 * the renewal screen. onCreate reads level, phone, expire, points, level_money and dealpassword
 * from the launching intent. It uses level and expire to set the header image, title and expiry
 * line, wires the clicks, then reads the saved token. onClick builds a tier URL by appending that
 * token to a fixed path and starts the matching detail activity. Three of the four tier rows also
 * forward the intent values, replacing empty ones with defaults. All state sits in fields set once
 * in onCreate and only read afterwards.
 */
package com.tech.muipro.activites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tech.muipro.R;
import com.tech.muipro.base.JSLBaseActivity;
import com.tech.muipro.utils.JSLDateUtils;
import com.tech.muipro.utils.JSLLogUtilsxp;
import com.tech.muipro.utils.JSLPrefUtils;
import com.tech.muipro.utils.JSLStatusBarUtil;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class JSLMemberYiGouActivity extends JSLBaseActivity {
    /**
     * The activity itself, kept as the Context for building intents and reading preferences.
     */
    private Context mContext = this;
    private static final String TAG = "JSLMemberYiGouActivity";
    /**
     * Looked up with findViewById in onCreate rather than injected; it is written by every branch
     * of the level switch.
     */
    private TextView title;
    /**
     * The four tier rows, in order for levels 0 to 3; each is routed to onClick by its view id.
     */
    @ViewInject(R.id.ll_haoren_layout)
    private LinearLayout haorenLayout;
    @ViewInject(R.id.ll_youai_layout)
    private LinearLayout youaiLayout;
    @ViewInject(R.id.ll_daai_layout)
    private LinearLayout daaiLayout;
    @ViewInject(R.id.ll_aixin_layout)
    private LinearLayout aixinLayout;

    @ViewInject(R.id.tv_sign)
    private TextView tvSign;

    @ViewInject(R.id.tv_userName)
    private TextView tvUserName;
    @ViewInject(R.id.iv_header)
    private ImageView ivHeader;


    /**
     * Tier code from the intent; only "0", "1", "2" and "3" are handled, and any other value
     * leaves the header, title and sign text as the layout defines them.
     */
    private String level;

    /**
     * Filled as the last step of onCreate and read only in onClick, where it becomes the final
     * path segment of each tier URL.
     */
    private String token;
    private String phone;
    private String expire;
    private String points;
    private String level_money;
    /**
     * Forwarded to three tier screens, where an empty value is replaced by "1" instead of "".
     */
    private String dealpassword;

    @Override
    protected void onCreate(Bundle mSavedInstanceState) {
        super.onCreate(mSavedInstanceState);
        setContentView(R.layout.a_activity_member_yi_gou_two);
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_color040000);
        // Runs after setContentView so the @ViewInject fields resolve against the inflated layout
        // before they are first used below.
        x.view().inject(this);
        setTitleBar(TITLE_NORMAL);
        title = (TextView) findViewById(R.id.title);
        Intent mIntent = getIntent();
        level = mIntent.getStringExtra("level");
        phone = mIntent.getStringExtra("phone");
        expire = mIntent.getStringExtra("expire");
        points = mIntent.getStringExtra("points");
        level_money = mIntent.getStringExtra("level_money");
        dealpassword = mIntent.getStringExtra("dealpassword");
        JSLLogUtilsxp.e2(TAG, "expire:" + expire);

        // With no phone the user name view keeps its layout text.
        if (!TextUtils.isEmpty(phone)) {
            tvUserName.setText(phone);
        }
        if (!TextUtils.isEmpty(level)) {
            if (level.equals("0")) {
                //普通会员
                ivHeader.setImageDrawable(getResources().getDrawable(R.drawable.member_hao_ren1));
                title.setText("普通会员");
                if (!TextUtils.isEmpty(expire)) {
                    // For level 0 both an empty expire and the value "0" produce the permanent
                    // label, so "0" becomes "普通会员至:永久".
                    if (expire.equals("0")) {
                        tvSign.setText("普通会员至:" + "永久");
                    } else {
                        // Any other expire must parse as a long here; the result is passed to
                        // JSLDateUtils.formatDate with the pattern yyyy-MM-dd.
                        String month = JSLDateUtils.formatDate("yyyy-MM-dd", Long.parseLong(expire));
                        tvSign.setText("普通会员至:" + month);
                    }
                } else {
                    tvSign.setText("普通会员至:" + "永久");
                }
            } else if (level.equals("1")) {
                //银卡
                ivHeader.setImageDrawable(getResources().getDrawable(R.drawable.member_you_ai1));
                title.setText("银卡会员");
                // Unlike level 0, an empty expire at levels 1 to 3 leaves tvSign unchanged, and
                // "0" is not special: it goes through parseLong and formatDate like any other
                // number.
                if (!TextUtils.isEmpty(expire)) {
                    String month = JSLDateUtils.formatDate("yyyy-MM-dd", Long.parseLong(expire));
                    tvSign.setText("银卡会员至:" + month);
                }
            } else if (level.equals("2")) {
                ivHeader.setImageDrawable(getResources().getDrawable(R.drawable.member_da_ai1));
                title.setText("金卡会员");
                if (!TextUtils.isEmpty(expire)) {
                    String month = JSLDateUtils.formatDate("yyyy-MM-dd", Long.parseLong(expire));
                    tvSign.setText("金卡会员至:" + month);
                }
            } else if (level.equals("3")) {
                ivHeader.setImageDrawable(getResources().getDrawable(R.drawable.member_ai_xin1));
                title.setText("VIP会员");
                if (!TextUtils.isEmpty(expire)) {
                    String month = JSLDateUtils.formatDate("yyyy-MM-dd", Long.parseLong(expire));
                    tvSign.setText("VIP会员至:" + month);
                }
            }
        }
        // Passing this requires the activity to be a View.OnClickListener; every click lands in
        // onClick below.
        haorenLayout.setOnClickListener(this);
        youaiLayout.setOnClickListener(this);
        daaiLayout.setOnClickListener(this);
        aixinLayout.setOnClickListener(this);
        findViewById(R.id.tv_renewals).setOnClickListener(this);
        // Read after the UI is set up; no click can reach onClick before onCreate returns, so the
        // URLs always see this value.
        token = JSLPrefUtils.readToken(mContext);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids without a case fall to default and do nothing.
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.tv_renewals:
                // The renewal screen gets only a title, none of the member values.
                startActivity(new Intent(mContext, JSLRenewalsLevelActivity.class).putExtra("title", "续费"));
                break;
            case R.id.ll_haoren_layout:
                // The level 0 row sends only a title and this URL to its detail screen, without
                // the member extras the other three rows forward.
                String url = "https://shop.example/index.php/Shop/Member/apphaoren/token/" + token;
                Intent mIntent = new Intent(mContext, JSLGoodPeopleDetailsActivity.class);
                mIntent.putExtra("title", "普通会员");
                mIntent.putExtra("url", url);
                startActivity(mIntent);
                break;
            case R.id.ll_youai_layout:
                String url1 = "https://shop.example/index.php/Shop/Member/appyouai/token/" + token;
                Intent mIntent1 = new Intent(mContext, JSLFriendLoveDetailsActivity.class);
                mIntent1.putExtra("title", "银卡会员");
                // Each optional extra is written whether or not it is empty, so the target always
                // finds every key; a null or "" dealpassword is sent as "1", and the others are
                // sent as "".
                if (!TextUtils.isEmpty(dealpassword)) {
                    mIntent1.putExtra("dealpassword", dealpassword);
                } else {
                    mIntent1.putExtra("dealpassword", "1");
                }
                if (!TextUtils.isEmpty(level)) {
                    mIntent1.putExtra("level", level);
                } else {
                    mIntent1.putExtra("level", "");
                }
                if (!TextUtils.isEmpty(phone)) {
                    mIntent1.putExtra("phone", phone);
                } else {
                    mIntent1.putExtra("phone", "");
                }
                if (!TextUtils.isEmpty(expire)) {
                    mIntent1.putExtra("expire", expire);
                } else {
                    mIntent1.putExtra("expire", "");
                }
                if (!TextUtils.isEmpty(points)) {
                    mIntent1.putExtra("points", points);
                } else {
                    mIntent1.putExtra("points", "");
                }
                if (!TextUtils.isEmpty(level_money)) {
                    mIntent1.putExtra("level_money", level_money);
                } else {
                    mIntent1.putExtra("level_money", "");
                }
                // The URL is added last here; the key order does not matter because every key is
                // distinct.
                mIntent1.putExtra("url", url1);
                startActivity(mIntent1);
                break;
            case R.id.ll_daai_layout:
                // Same extras and fallbacks as the level 1 row; only the URL path, title and
                // target activity differ.
                String url2 = "https://shop.example/index.php/Shop/Member/appdaai/token/" + token;
                Intent mIntent2 = new Intent(mContext, JSLBigLoveDetailsActivity.class);
                mIntent2.putExtra("title", "金卡会员");
                if (!TextUtils.isEmpty(dealpassword)) {
                    mIntent2.putExtra("dealpassword", dealpassword);
                } else {
                    mIntent2.putExtra("dealpassword", "1");
                }
                if (!TextUtils.isEmpty(level)) {
                    mIntent2.putExtra("level", level);
                } else {
                    mIntent2.putExtra("level", "");
                }
                if (!TextUtils.isEmpty(phone)) {
                    mIntent2.putExtra("phone", phone);
                } else {
                    mIntent2.putExtra("phone", "");
                }
                if (!TextUtils.isEmpty(expire)) {
                    mIntent2.putExtra("expire", expire);
                } else {
                    mIntent2.putExtra("expire", "");
                }
                if (!TextUtils.isEmpty(points)) {
                    mIntent2.putExtra("points", points);
                } else {
                    mIntent2.putExtra("points", "");
                }
                if (!TextUtils.isEmpty(level_money)) {
                    mIntent2.putExtra("level_money", level_money);
                } else {
                    mIntent2.putExtra("level_money", "");
                }
                mIntent2.putExtra("url", url2);
                startActivity(mIntent2);
                break;
            case R.id.ll_aixin_layout:
                // Same extras and fallbacks again, with the URL put before them rather than after.
                String url3 = "https://shop.example/index.php/Shop/Member/appdashi/token/" + token;
                Intent mIntent3 = new Intent(mContext, JSLAmbDetailsActivity.class);
                mIntent3.putExtra("title", "VIP会员");
                mIntent3.putExtra("url", url3);
                if (!TextUtils.isEmpty(dealpassword)) {
                    mIntent3.putExtra("dealpassword", dealpassword);
                } else {
                    mIntent3.putExtra("dealpassword", "1");
                }
                if (!TextUtils.isEmpty(level)) {
                    mIntent3.putExtra("level", level);
                } else {
                    mIntent3.putExtra("level", "");
                }
                if (!TextUtils.isEmpty(phone)) {
                    mIntent3.putExtra("phone", phone);
                } else {
                    mIntent3.putExtra("phone", "");
                }
                if (!TextUtils.isEmpty(expire)) {
                    mIntent3.putExtra("expire", expire);
                } else {
                    mIntent3.putExtra("expire", "");
                }
                if (!TextUtils.isEmpty(points)) {
                    mIntent3.putExtra("points", points);
                } else {
                    mIntent3.putExtra("points", "");
                }
                if (!TextUtils.isEmpty(level_money)) {
                    mIntent3.putExtra("level_money", level_money);
                } else {
                    mIntent3.putExtra("level_money", "");
                }
                startActivity(mIntent3);
                break;
            default:
                break;
        }
    }
}
