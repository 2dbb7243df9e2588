/*
 * Shows a static about screen: a title taken from a string resource, a block of HTML text rendered
 * into a TextView, and a back button that closes the activity.
 */
package com.braberel.xbg.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.braberel.xbg.R;

/**
 * 关于xbg
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener{

	private Button backButton;
	private TextView titleView;
	private TextView aboutTextView;
	
	/**
	 * The markup is converted once in onCreate by Html.fromHtml, so only tags that method
	 * understands, such as p, shape the layout.
	 */
	private String aboutHtml="<p>"
			+ "示例甲企业隶属于示例控股，总部位于上海，"
			+ "旗下还有示例乙企业等公司。"
			+ " 公司的人员主要由来源于阿里、腾讯等互联网公司、商业地产、房产中介领域的高管等资深人士组成。"
			+ "</p>"
			+ "<p>"
			+ "示例甲企业是一家新兴的（移动）互联网公司，整合商业写字楼、办公领域的各项闲散资源，"
			+ "专注于办公租赁垂直领域O2O方向，打造办公云分享平台，"
			+ "为中国广大的创业群体、商务人士、白领等客户提供各种层次不同需求的办公相关的各项服务和信息， "
			+ "从而解决目前市场上写字楼空置率高、客户很难高效的找到便利的、性价比高的办公资源等社会痛点，"
			+ "从而提升并充分利用和发挥现有大量存在的社会闲置资源的价值。"
			+ "</p>"
			+ "立志成为中国办公租赁领域的Airbnb，"
			+ " 全球最大的、最专业的办公资源整合信息平台。";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		// The back button is made visible explicitly, and its clicks are routed to onClick, which
		// finishes the activity.
		backButton = (Button) findViewById(R.id.btn_title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		titleView = (TextView) this.findViewById(R.id.tv_top_title);
		titleView.setText(getResources().getString(R.string.about_app));
		aboutTextView=(TextView)findViewById(R.id.tv_about_xbg);
		aboutTextView.setText(Html.fromHtml(aboutHtml));
	}

	@Override
	public void onClick(View v) {
		// A reference comparison is enough because the back button is the only view given this
		// listener.
		if (v == backButton){
			finish();
		}
	}

}
