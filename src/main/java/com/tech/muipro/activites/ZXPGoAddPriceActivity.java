/*
 * Lets the user pick a recharge amount, either from the preset radio buttons or as a custom figure
 * typed into the price field, and passes it to the payment-method screen. Two string fields hold
 * the choice: fixedAmount follows the checked radio button and additionalAmount mirrors the
 * field's text. The radio listener and the text watcher each reset the other's state, so only one
 * of the two is meant to be set when the recharge button is tapped. That button checks them in a
 * fixed order.
 */
package com.tech.muipro.activites;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.utils.ToastUtils;
import com.tech.muipro.view.RadioGroupEx;

public class ZXPGoAddPriceActivity extends BaseActivity {
    private static final String TAG = "ZXPGoAddPriceActivity";
    @ViewInject(R.id.rge_group)
    private RadioGroupEx mRadioGroupEx;
    @ViewInject(R.id.rb_hundred)
    private RadioButton mHndred;
    @ViewInject(R.id.rb_ten_hundred)
    private RadioButton mTenHndred;
    @ViewInject(R.id.rb_fifty_hundred)
    private RadioButton mFiftyHndred;
    @ViewInject(R.id.rb_gong_hundred)
    private RadioButton mGoneHndred;
    @ViewInject(R.id.rb_five_hundred)
    private RadioButton mFiveHndred;
    @ViewInject(R.id.et_price)
    private EditText mEtPrice;
    private InputMethodManager imm;
    @ViewInject(R.id.btn_recharge)
    private Button mRecharge;

    /**
     * Holds the price field's current text and is rewritten by the text watcher on every edit.
     * When it is non-empty, a custom amount is in play and takes precedence.
     */
    private String additionalAmount = "";//附加金额
    /**
     * Starts at "100" to match the hundred button checked in onCreate. It becomes empty while the
     * custom-amount button is checked.
     */
    private String fixedAmount ="100";//固定金额


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zxpgo_add_price);
        setTitleBar(TITLE_NORMAL);
        ViewUtils.inject(this);

        // This button is checked before the listener below is attached, so no callback runs and
        // fixedAmount keeps its initial "100".
        mHndred.setChecked(true);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);


        mRadioGroupEx.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_hundred :
                        // The order matters: the preset is set first, then the field is cleared.
                        // setText("") fires afterTextChanged, which empties additionalAmount, so
                        // the button then sends this preset. For example, tapping the thousand
                        // button leaves fixedAmount "1000" and additionalAmount "".
                        fixedAmount = "100";
                        mEtPrice.setText("");
                        mEtPrice.clearFocus();
                        // Hides the soft keyboard using the decor view's window token, since the
                        // field has just lost focus.
                        imm.hideSoftInputFromWindow(getWindow().getDecorView()
                                .getWindowToken(), 0);
                        break;
                    case R.id.rb_ten_hundred :
                        fixedAmount = "1000";
                        mEtPrice.setText("");
                        mEtPrice.clearFocus();
                        imm.hideSoftInputFromWindow(getWindow().getDecorView()
                                        .getWindowToken(), 0);
                        break;
                    case R.id.rb_fifty_hundred :
                        fixedAmount = "5000";
                        mEtPrice.setText("");
                        mEtPrice.clearFocus();
                        imm.hideSoftInputFromWindow(getWindow().getDecorView()
                                        .getWindowToken(), 0);
                        break;
                    // This case leaves the field untouched because the text watcher also reaches
                    // it by checking this button. Clearing the text here would erase what the user
                    // is typing. An empty fixedAmount marks that no preset applies.
                    case R.id.rb_gong_hundred :
                        fixedAmount = "";
                        break;
                    case R.id.rb_five_hundred :
                        fixedAmount = "500";
                        mEtPrice.setText("");
                        mEtPrice.clearFocus();
                        imm.hideSoftInputFromWindow(getWindow().getDecorView()
                                        .getWindowToken(), 0);
                        break;
                }
            }
        });

        mEtPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing "30", for example, stores "30", highlights the field and checks the
                // custom-amount button. That button's listener case then empties fixedAmount.
                additionalAmount = editable.toString();
                if(!TextUtils.isEmpty(additionalAmount)){
                    mEtPrice.setBackgroundDrawable(getResources().getDrawable(R.drawable.rb_checked));
                    mGoneHndred.setChecked(true);
                }else{
                    // Empty text restores the plain border and leaves the radio selection as it
                    // is.
                    mEtPrice.setBackgroundDrawable(getResources().getDrawable(R.drawable.biankuang));
                }
            }
        });

        mRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A custom amount wins. It is sent as "price" together with type "2", which the
                // preset branch does not send.
                if(!TextUtils.isEmpty(additionalAmount)){
                    Intent reIntent = new Intent( ZXPGoAddPriceActivity.this,ZXPRechargeSelectPayActivity.class );
                    reIntent.putExtra("title", "选择支付方式");
                    reIntent.putExtra("type", "2");
                    reIntent.putExtra("price", additionalAmount);
                    startActivity(reIntent);
                }else if (TextUtils.isEmpty(fixedAmount)){
                    ToastUtils.showToast(mContext,"请选择您要充值的金额");
                } else {
                    Intent reIntent = new Intent(ZXPGoAddPriceActivity.this, ZXPRechargeSelectPayActivity.class);
                    reIntent.putExtra("title", "选择支付方式");
                    reIntent.putExtra("price", fixedAmount);
                    startActivity(reIntent);
                }
            }
        });
    }
}
