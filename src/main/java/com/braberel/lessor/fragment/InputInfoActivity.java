/*
 * Lets the user edit one piece of free text and returns it to the caller; the title, hint and
 * starting text come from a Bundle stored under "mBundle" in the launching intent. The title-bar
 * right button hides the keyboard, rejects empty text or text under 15 characters, and finishes
 * with RESULT_OK and the text under "info". The left button finishes without setting a result.
 */
package com.braberel.lessor.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.braberel.xbg.R;
import com.braberel.xbg.activity.BaseActivity;
import com.braberel.xbg.utils.CommonUtils;

public class InputInfoActivity extends BaseActivity implements View.OnClickListener{
	private Button leftButton;
	private TextView titleText;
	private EditText contentEdit;
	private Button rightButton;
	private TextView notoText;
	private String title;
	private String hint;
	private String text;
	private String extra;
	TextView wordCountText;
	/**
	 * Built with this activity when the field is initialized, and attached to the edit box in
	 * onCreate only after any starting text has been set.
	 */
	private TextWatcher watcher = new WordCountWatcher(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		if(intent != null){
			// Without this bundle, title, hint and text stay null; the box then starts empty and
			// the counter shows "0/500".
			Bundle bundle = intent.getBundleExtra("mBundle");
			if(bundle != null){
				title = bundle.getString("title");
				hint = bundle.getString("textHint");
				text = bundle.getString("text");
			}
		}
		
		setContentView(R.layout.z_input_info_fragment);

		leftButton = (Button) findViewById(R.id.btn_title_bar_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.tv_title_bar_top);
		titleText.setText(title);
		contentEdit = (EditText) findViewById(R.id.et_input_info_fragment);
		if(!TextUtils.isEmpty(text)){
			contentEdit.setText(text);
		}
		contentEdit.setHint(hint);
		contentEdit.addTextChangedListener(watcher);
		rightButton = (Button) findViewById(R.id.btn_title_bar_right);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("完成");
		rightButton.setOnClickListener(this);
		
		notoText = (TextView)findViewById(R.id.tv_input_info_noto);
		wordCountText = (TextView)findViewById(R.id.tv_input_info_wordcount);
		// The counter starts from the preset text's length over 500, so a 20-character preset
		// shows "20/500" and no preset shows "0/500".
		wordCountText.setText(!TextUtils.isEmpty(text)?text.length()+"/500":"0/500");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_bar_left:
			finish();
			break;
		case R.id.btn_title_bar_right:
			// 隐藏输入法
			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden before the checks, so it stays closed even when a toast
			// rejects the text.
			imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
			
			String info = contentEdit.getText().toString();
			if(TextUtils.isEmpty(info)){
				CommonUtils.showCenteredToast(this, "描述内容不能为空");
				return;
			}
			// Length counts chars, so 14 characters are rejected and 15 pass.
			if(info.length() < 15){
				CommonUtils.showCenteredToast(this, "描述内容不能小于15字");
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("info", info);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
        }
	}
	
	
}
