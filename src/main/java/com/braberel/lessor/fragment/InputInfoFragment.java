/*
 * Single-field text editor that shows a title, a hint and optional starting text, counts
 * characters against 500, and returns text of at least 15 characters through an InfoCallback.
 * newInstance packs every setting into the arguments, onCreate unpacks them into fields, and
 * onCreateView uses those fields to set up the views it inflates once. A TextWatcher built with
 * this fragment is attached to the input. A resourceStatus of 1 makes the screen read-only.
 */
package com.braberel.lessor.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.braberel.xbg.R;
import com.braberel.xbg.fragment.BaseFragment;
import com.braberel.xbg.utils.CommonUtils;

public class InputInfoFragment extends BaseFragment implements OnClickListener {

	private View rootView;

	private Button backButton;
	private TextView titleView;
	private EditText contentInput;
	private Button confirmButton;
	private TextView notoView;
	TextView wordCount;
	private int flag;
	private InfoInputCallbacks.InfoCallback callback;
	/**
	 * Passed back as the callback's second argument, together with flag, so one callback can tell
	 * instances apart.
	 */
	private String fragmentTag;
	private String title;
	private String hint;
	private String text;
	/**
	 * When it is 1, the input is disabled and the done button hidden, so the content can be read
	 * but not sent.
	 */
	private int resourceStatus;

	public static InputInfoFragment newInstance(String fragmentTag, int flag,
			int resourceStatus, String title, String hint, String text) {
		InputInfoFragment fragment = new InputInfoFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("flag", flag);
		bundle.putInt("resourceStatus", resourceStatus);
		bundle.putString("FragmentTag", fragmentTag);
		bundle.putString("title", title);
		bundle.putString("textHint", hint);
		bundle.putString("text", text);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Without arguments, flag and resourceStatus stay 0 and every string stays null, including
		// title and hint.
		if (bundle != null) {
			flag = bundle.getInt("flag");
			resourceStatus = bundle.getInt("resourceStatus");
			fragmentTag = bundle.getString("FragmentTag");
			title = bundle.getString("title");
			hint = bundle.getString("textHint");
			text = bundle.getString("text");
		}
	}

	public void setCallback(InfoInputCallbacks.InfoCallback callback) {
		this.callback = callback;
	}

	/**
	 * Created when the fragment is constructed, so it already exists when onCreateView attaches
	 * it.
	 */
	private TextWatcher textWatcher = new InputTextWatcher(
			InputInfoFragment.this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.z_input_info_fragment,
					container, false);

			backButton = (Button) rootView
					.findViewById(R.id.btn_title_bar_left);
			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(this);

			titleView = (TextView) rootView
					.findViewById(R.id.tv_title_bar_top);
			titleView.setText(title);

			contentInput = (EditText) rootView
					.findViewById(R.id.et_input_info_fragment);
			// Text is set only when non-empty, so otherwise the hint stays visible.
			if (!TextUtils.isEmpty(text)) {
				contentInput.setText(text);
			}
			contentInput.setHint(hint);
			contentInput.addTextChangedListener(textWatcher);

			confirmButton = (Button) rootView
					.findViewById(R.id.btn_title_bar_right);
			confirmButton.setVisibility(View.VISIBLE);
			confirmButton.setText("完成");
			confirmButton.setOnClickListener(this);

			notoView = (TextView) rootView
					.findViewById(R.id.tv_input_info_noto);

			wordCount = (TextView) rootView
					.findViewById(R.id.tv_input_info_wordcount);
			// Starts the counter from the starting text: a 37-character text shows "37/500", and
			// missing or empty text shows "0/500".
			wordCount.setText(!TextUtils.isEmpty(text) ? text.length() + "/500" : "0/500");
			if (resourceStatus == 1) {
				contentInput.setEnabled(false);
				confirmButton.setVisibility(View.GONE);
			}
		}

		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_bar_left:
			getFragmentManager().popBackStack();
			break;
		case R.id.btn_title_bar_right:
			// The keyboard is hidden before validation, whichever way the checks go.
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(contentInput.getWindowToken(), 0); // 隐藏键盘
			String content = contentInput.getText().toString();
			if (TextUtils.isEmpty(content)) {
				CommonUtils.showCenteredToast(getActivity(), "描述内容不能为空");
			} else if (content.length()<15) {
				CommonUtils.showCenteredToast(getActivity(), "描述内容不能小于15字");
			} else {
				// Without a callback nothing is returned and the screen stays open.
				if (callback != null) {
					callback.onInfoEntered(flag, fragmentTag, content);
					getFragmentManager().popBackStack();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onIntent(Intent intent) {

	}

}
