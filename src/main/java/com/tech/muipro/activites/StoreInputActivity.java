/*
 * Lets the user edit one store field, picked by the "title" extra, and hands the edited text back
 * to the caller as the activity result. onCreate fills the EditText from the matching extra and
 * sets that field's character limit. The TextWatcher keeps the remaining-count label current and
 * removes a character when the limit is exceeded. onStart focuses the field, opens the keyboard
 * after a delay, and wires the confirm button. On confirm, the button writes the value plus
 * imageTop and imageBg into the launching intent's extras and finishes with RESULT_OK.
 */
package com.tech.muipro.activites;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 编辑店铺页面
 */
public class StoreInputActivity extends BaseActivity {

	private String title, imageTop, imageBg;
	@ViewInject(R.id.et_input_font)
	private EditText et_input_font;
	@ViewInject(R.id.tv_input_font)
	private TextView tv_input_font;
	private TextView titleConfirm;
	/**
	 * Character limit for the current field: 20, 50 or 12. It stays 0 when the title matches none
	 * of the three branches.
	 */
	private int nubmer;

	/**
	 * Holds the most recently created instance; onCreate assigns it and onDestroy clears it.
	 */
	public static Activity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_store_input);

        setTitleBar(TITLE_NORMAL);

		ViewUtils.inject(this);
		// The confirm button sits inside the included title layout, so it is found through that
		// container.
		titleConfirm = (TextView) findViewById(R.id.input_title_layout).findViewById(R.id.txt_confirm);
		title = getIntent().getStringExtra("title");
		String storeName = getIntent().getStringExtra("storeName");
		String storeNotice = getIntent().getStringExtra("storeNotice");
		String storePhone = getIntent().getStringExtra("storePhone");

		imageTop = getIntent().getStringExtra("imageTop");
		imageBg = getIntent().getStringExtra("imageBg");
		if (title != null) {
			if ("商店名称".equals(title)) {
				et_input_font.setText(storeName);
				nubmer = 20;
			} else if ("商店公告".equals(title)) {
				et_input_font.setText(storeNotice);
				nubmer = 50;
			} else if ("联系方式".equals(title)) {
				et_input_font.setText(storePhone);
				// The phone field accepts digits only, and its limit of 12 fits that number
				// length.
				et_input_font.setInputType(InputType.TYPE_CLASS_NUMBER);
				nubmer = 12;
			}
		}

		// For example, the name field starts by showing a remaining count of 20, whatever text was
		// preloaded.
		tv_input_font.setText("还可以输入" + nubmer + "字");

		et_input_font.addTextChangedListener(mTextWatcher);

	}

	@Override
	protected void onStart() {
		super.onStart();
		et_input_font.setFocusable(true);
		et_input_font.setFocusableInTouchMode(true);
		et_input_font.requestFocus();

		// Waits 666 ms before asking for the keyboard, then cancels the timer so its thread ends
		// after the single run.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) et_input_font.getContext().getSystemService(INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(et_input_font, 0);
				timer.cancel();
			}
		}, 666);

		titleConfirm.setVisibility(View.VISIBLE);
		// The launching intent and its extras are reused, so any other extras the caller sent go
		// back unchanged alongside the edited value.
		titleConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = getIntent();
				Bundle bundle = intent.getExtras();
				if (title != null) {
					if ("商店名称".equals(title)) {
						bundle.putString("storeName", et_input_font.getText().toString());
						bundle.putString("imageTop", imageTop);
						bundle.putString("imageBg", imageBg);
						intent.putExtras(bundle);
						setResult(Activity.RESULT_OK, intent);
						finish();
					} else if ("商店公告".equals(title)) {
						bundle.putString("storeNotice", et_input_font.getText().toString());
						bundle.putString("imageTop", imageTop);
						bundle.putString("imageBg", imageBg);
						intent.putExtras(bundle);
						setResult(Activity.RESULT_OK, intent);
						finish();
					} else if ("联系方式".equals(title)) {
						bundle.putString("storePhone", et_input_font.getText().toString());
						bundle.putString("imageTop", imageTop);
						bundle.putString("imageBg", imageBg);
						System.out.println("===========================0===" + et_input_font.getText().toString());
						// A phone value is returned only if it passes the mobile or the landline
						// check. Otherwise the screen stays open and shows a toast.
						if (GzwUtils.isMobileNum(et_input_font.getText().toString()) || GzwUtils.isWireTelephony(et_input_font.getText().toString())) {
							System.out.println("===========================1===" + et_input_font.getText().toString());
							intent.putExtras(bundle);
							setResult(Activity.RESULT_OK, intent);
							finish();
						} else {
							ToastUtils.show(StoreInputActivity.this, "请输入正确的联系方式格式!");
						}
					}
				} else {
					// Reached when the screen was opened without a "title" extra.
					ToastUtils.show(StoreInputActivity.this, "保存失败，请重新保存。");
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard when the screen is paused.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_input_font.getWindowToken(), 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static only if it still points here, so a newer instance that already
		// replaced it keeps its reference.
		if (instance == this) {
			instance = null;
		}
	}

	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;
		private int editStart;
		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			tv_input_font.setText(s);
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = et_input_font.getSelectionStart();
			editEnd = et_input_font.getSelectionEnd();
			// temp holds the full text from onTextChanged. For example, with limit 12 and 13
			// digits typed, the label shows -1 before the trim below.
			tv_input_font.setText("还可以输入" + (nubmer - temp.length()) + "字");
			if (temp.length() > nubmer) {
				ToastUtils.show(StoreInputActivity.this, "最多输入" + nubmer + "个字！");
				// Deletes from one before the selection start to its end, normally the character
				// just typed. For example, with the cursor at 13 the range is [12,13). Calling
				// setText then fires the watcher again on the shortened text, and setSelection
				// puts the cursor back at 12.
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart - 1;
				et_input_font.setText(s);
				et_input_font.setSelection(tempSelection);
			}
		}
	};

}
