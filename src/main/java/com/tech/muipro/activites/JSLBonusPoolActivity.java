/*
 * Shows three reward sections, each of which expands or collapses with a pair of arrow images.
 * onCreate injects the views, registers the six arrows, and fetches the reward-pool summary once
 * with the stored token. The reply's data object holds left and right values for three lines. The
 * right values of lines one and two are scaled into unit tiers, the line-three values lose their
 * fractional part, and the left values of lines one and two are shown as sent. Result code -9
 * clears the saved credentials and opens the login screen, and other codes only show the server's
 * msg.
 */
package com.tech.muipro.activites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tech.muipro.R;
import com.tech.muipro.base.JSLBaseActivity;
import com.tech.muipro.dialog.JSLRuntCustomProgressDialog;
import com.tech.muipro.utils.JSLLogUtilsxp;
import com.tech.muipro.utils.JSLPrefUtils;
import com.tech.muipro.utils.JSLStatusBarUtil;
import com.tech.muipro.utils.JSLToastUtils;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class JSLBonusPoolActivity extends JSLBaseActivity {

    private static final String TAG = "JSLBonusPoolActivity";
    private Context mContext = this;
    /**
     * Each section has two arrows, such as arrowBonus1 and arrowBonus11. Every click handler in
     * onClick shows one arrow of the pair and hides the other.
     */
    @ViewInject(R.id.iv_arrow_bonus1)
    private ImageView arrowBonus1;
    @ViewInject(R.id.iv_arrow_bonus2)
    private ImageView arrowBonus2;
    @ViewInject(R.id.iv_arrow_bonus3)
    private ImageView arrowBonus3;
    @ViewInject(R.id.iv_arrow_bonus11)
    private ImageView arrowBonus11;
    @ViewInject(R.id.iv_arrow_bonus22)
    private ImageView arrowBonus22;
    @ViewInject(R.id.iv_arrow_bonus33)
    private ImageView arrowBonus33;
    /**
     * layoutOne and layoutOne1, like layoutTwo and layoutTwo2, are alternates. Expanding shows the
     * first and hides the second, and collapsing does the reverse.
     */
    @ViewInject(R.id.rl_layout_one)
    private RelativeLayout layoutOne;
    @ViewInject(R.id.rl_layout_one1)
    private RelativeLayout layoutOne1;
    @ViewInject(R.id.rl_layout_two)
    private RelativeLayout layoutTwo;
    @ViewInject(R.id.rl_layout_two2)
    private RelativeLayout layoutTwo2;
    @ViewInject(R.id.rl_layout_three)
    private RelativeLayout layoutThree;
    /**
     * Filled from the reply: memberShare from line1_right, partSharePeople from line1_left,
     * requestFriend from line2_right, partPeopleRequest from line2_left, moneyMember from
     * line3_right and fenHong from line3_left.
     */
    @ViewInject(R.id.tv_member_share)
    private TextView memberShare;
    @ViewInject(R.id.tv_take_part_in_people_share)
    private TextView partSharePeople;
    @ViewInject(R.id.tv_request_friend)
    private TextView requestFriend;
    @ViewInject(R.id.tv_take_part_in_people_request)
    private TextView partPeopleRequest;
    @ViewInject(R.id.tv_pay_money_member)
    private TextView moneyMember;
    @ViewInject(R.id.tv_take_part_in_pay_member)
    private TextView partPayMember;
    @ViewInject(R.id.tv_fen_hong)
    private TextView fenHong;
    @ViewInject(R.id.tv_take_part_in_fen_hong)
    private TextView partFenHong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before inject looks up views by id. Inject must finish before the
        // listeners are registered and the fetch begins.
        setContentView(R.layout.a_activity_bonus_pool);
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
        x.view().inject(this);
        setTitleBar(TITLE_NORMAL);
        arrowBonus1.setOnClickListener(this);
        arrowBonus2.setOnClickListener(this);
        arrowBonus3.setOnClickListener(this);
        arrowBonus11.setOnClickListener(this);
        arrowBonus22.setOnClickListener(this);
        arrowBonus33.setOnClickListener(this);
        applyDataFromServer();
    }

    @Override
    public void onClick(View v) {
        // For example, clicking iv_arrow_bonus1 shows arrowBonus11 and layoutOne and hides
        // arrowBonus1 and layoutOne1. Clicking iv_arrow_bonus11 then restores the first state.
        switch (v.getId()) {
            case R.id.iv_arrow_bonus1:
                arrowBonus11.setVisibility(View.VISIBLE);
                arrowBonus1.setVisibility(View.GONE);
                layoutOne.setVisibility(View.VISIBLE);
                layoutOne1.setVisibility(View.GONE);
                break;
            case R.id.iv_arrow_bonus11:
                arrowBonus1.setVisibility(View.VISIBLE);
                arrowBonus11.setVisibility(View.GONE);
                layoutOne.setVisibility(View.GONE);
                layoutOne1.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_arrow_bonus2:
                arrowBonus22.setVisibility(View.VISIBLE);
                arrowBonus2.setVisibility(View.GONE);
                layoutTwo.setVisibility(View.VISIBLE);
                layoutTwo2.setVisibility(View.GONE);
                break;
            case R.id.iv_arrow_bonus22:
                arrowBonus2.setVisibility(View.VISIBLE);
                arrowBonus22.setVisibility(View.GONE);
                layoutTwo.setVisibility(View.GONE);
                layoutTwo2.setVisibility(View.VISIBLE);
                break;
            // Section three has no alternate layout, so only layoutThree's visibility changes
            // along with the arrows.
            case R.id.iv_arrow_bonus3:
                arrowBonus33.setVisibility(View.VISIBLE);
                arrowBonus3.setVisibility(View.GONE);
                layoutThree.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_arrow_bonus33:
                arrowBonus3.setVisibility(View.VISIBLE);
                arrowBonus33.setVisibility(View.GONE);
                layoutThree.setVisibility(View.GONE);
                break;
            // No listener is registered for left_btn in this class.
            case R.id.left_btn:
                finish();
                break;
        }
    }

    /**
     * the data from server
     */
    private void applyDataFromServer() {
        String token = JSLPrefUtils.readToken(mContext);
        RequestParams params = new RequestParams("https://shop.muipro.example/app/user/reward_pool");
        params.addBodyParameter("token", token);
        final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(mContext);
        dialog.setMessage("正在加载数据···");
        dialog.show();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                JSLLogUtilsxp.e2(TAG, "GET_REWARDPOOL" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int resultcode = object.optInt("result");

                    String msg = object.optString("msg");
                    if (resultcode == 1) {
                        // Unlike the opt calls, getJSONObject throws when "data" is missing or not
                        // an object. The catch below then skips every update and shows a toast.
                        JSONObject data = object.getJSONObject("data");
                        // optString returns "" for a missing key and the text "null" for a JSON
                        // null. That is why each value below is tested for both before use.
                        String line1_right = data.optString("line1_right");
                        String line1_left = data.optString("line1_left");
                        String line2_right = data.optString("line2_right");
                        String line2_left = data.optString("line2_left");
                        String line3_right = data.optString("line3_right");
                        String line3_left = data.optString("line3_left");
                        if (!TextUtils.isEmpty(line1_right) && !line1_right.equals("null")) {
                            double line1RightD = Double.parseDouble(line1_right);
                            // There are four tiers. Values of 1000 or less are shown directly with
                            // one decimal. Values up to 10000 are divided by 1000, values up to
                            // 1000000 by 10000, and larger values by 1000000, each with its own
                            // unit suffix. For example, 2500 becomes "2.5" with the thousands
                            // suffix, 250000 becomes "25.0" with the ten-thousands suffix, and
                            // 1000 stays "1000.0".
                            if (line1RightD <=1000) {
                                DecimalFormat myformat = new DecimalFormat("0.0");

                                // DecimalFormat "0.0" rounds to one decimal using its default
                                // HALF_EVEN mode. For example, 12345 / 10000 = 1.2345 formats as
                                // "1.2".
                                String md = myformat.format(line1RightD);
                                memberShare.setText("累计奖励" + md + "分");
                            } else if (1000 < line1RightD && line1RightD <= 10000) {
                                DecimalFormat myformat = new DecimalFormat("0.0");

                                double inThousands = line1RightD / 1000;
                                String md = myformat.format(inThousands);
                                memberShare.setText("累计奖励" + md + "千分");
                            } else if (10000 < line1RightD && line1RightD <= 1000000) {
                                DecimalFormat myformat = new DecimalFormat("0.0");

                                double inTenThousands = line1RightD / 10000;
                                String thou = myformat.format(inTenThousands);
                                memberShare.setText("累计奖励" + thou + "万分");

                            } else if (1000000 < line1RightD) {
                                DecimalFormat myformat = new DecimalFormat("0.0");

                                double inMillions = line1RightD / 1000000;
                                String thou = myformat.format(inMillions);
                                memberShare.setText("累计奖励" + thou + "百万分");
                            }
                        }
                        // The participant counts are inserted as sent, without parsing or scaling.
                        if (!TextUtils.isEmpty(line1_left) && !line1_left.equals("null")) {
                            partSharePeople.setText("参与分享人数" + line1_left + "人");
                        }
                        if (!TextUtils.isEmpty(line2_right) && !line2_right.equals("null")) {
                            // This raw text is replaced by the tiered text below whenever the
                            // parsed number falls into one of the four ranges.
                            requestFriend.setText("累计奖励" + line2_right + "分");
                            double line2RightD = Double.parseDouble(line2_right);
                            if (line2RightD <= 1000) {
                                DecimalFormat myformat = new DecimalFormat("0.0");

                                String md = myformat.format(line2RightD);
                                requestFriend.setText("累计奖励" + md + "分");
                            } else if (1000 < line2RightD && line2RightD <= 10000) {
                                DecimalFormat myformat = new DecimalFormat("0.0");

                                double inThousands = line2RightD / 1000;
                                String md = myformat.format(inThousands);
                                requestFriend.setText("累计奖励" + md + "千分");
                            } else if (10000 < line2RightD && line2RightD <= 1000000) {
                                DecimalFormat myformat = new DecimalFormat("0.0");

                                double inTenThousands = line2RightD / 10000;
                                String thou = myformat.format(inTenThousands);
                                requestFriend.setText("累计奖励" + thou + "万分");

                            } else if (1000000 < line2RightD) {
                                DecimalFormat myformat = new DecimalFormat("0.0");

                                double inMillions = line2RightD / 1000000;
                                String thou = myformat.format(inMillions);
                                requestFriend.setText("累计奖励" + thou + "百万分");
                            }
                        }
                        if (!TextUtils.isEmpty(line2_left) && !line2_left.equals("null")) {
                            partPeopleRequest.setText("参与分享人数" + line2_left + "人");
                        }
                        if (!TextUtils.isEmpty(line3_right) && !line3_right.equals("null")) {
                            if (line3_right.contains(".")) {
                                // Drops everything from the last '.' on, without rounding. For
                                // example, "123.99" becomes "123" and "5" stays "5".
                                String ming = line3_right.substring(0, line3_right.lastIndexOf("."));
                                moneyMember.setText(ming + "积分");
                            } else {
                                moneyMember.setText(line3_right + "积分");
                            }
                        }
                        if (!TextUtils.isEmpty(line3_left) && !line3_left.equals("null")) {
                            // Both branches below replace this first setText, so only the
                            // truncated or unchanged value remains.
                            fenHong.setText(line3_left + "积分");
                            if (line3_left.contains(".")) {
                                String ming = line3_left.substring(0, line3_left.lastIndexOf("."));
                                fenHong.setText(ming + "积分");
                            } else {
                                fenHong.setText(line3_left + "积分");
                            }
                        }
                    } else if (resultcode == -9) {
                        JSLToastUtils.showToast(mContext, msg);
                        Intent mIntent = new Intent(mContext,
                                JSLLoginActivity.class);
                        mIntent.putExtra("title", "登录");
                        JSLPrefUtils.writePassword("", mContext);
                        JSLPrefUtils.writeToken("", mContext);
                        mContext.startActivity(mIntent);
                        finish();
                    } else {
                        JSLToastUtils.showToast(mContext, msg);
                    }
                } catch (JSONException e) {
                    // This is reached when the body is not JSON, and also when "data" is missing
                    // or not an object. The views set before the exception keep their new text.
                    e.printStackTrace();
                    JSLToastUtils.showToast(mContext, "数据加载失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Shows the exception's message and closes the dialog that was opened before the
                // post.
                JSLToastUtils.showToast(mContext, ex.getMessage());
                dialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                JSLToastUtils.showToast(mContext, "cancelled");
                dialog.dismiss();
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
