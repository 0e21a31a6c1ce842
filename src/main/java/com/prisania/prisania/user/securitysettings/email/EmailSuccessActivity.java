/*
 * Confirmation screen shown after the email is set. When started with a non-empty email_address
 * extra, it hides the toolbar back view, shows the return view and the address, and swaps both
 * text lines to the confirmation strings. Without the extra, the layout's own texts and back view
 * remain. Both the back view and the return view just close the screen.
 */
package com.prisania.prisania.user.securitysettings.email;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;

public class EmailSuccessActivity extends BaseActivity {

	@BindView(R.id.toolbar_title)
	public TextView toolbarTitle;
	@BindView(R.id.email_text)
	public TextView emailText;
	@BindView(R.id.email_address)
	public TextView emailAddress;
	@BindView(R.id.email_text1)
	public TextView emailText1;
	@BindView(R.id.toolbar_back)
	public TextView toolbarBack;
	@BindView(R.id.email_return)
	public TextView emailReturn;

	@Override
	public boolean lightNavigationBar() {
		return true;
	}

	@Override
	public int getNavigationColor() {
		return getResources().getColor(R.color.colorWindowBackground);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_success);
		ButterKnife.bind(this);

		String email = getIntent().getStringExtra("email_address");
		// TextUtils.isEmpty treats null and "" the same, so a missing extra and an empty one both
		// keep the default layout.
		if (!TextUtils.isEmpty(email)) {
			toolbarBack.setVisibility(View.GONE);
			emailReturn.setVisibility(View.VISIBLE);
			emailAddress.setVisibility(View.VISIBLE);
			emailAddress.setText(email);
			emailText.setText(R.string.email_set_confirm_text0);
			emailText1.setText(R.string.email_set_confirm_text1);
		}

		toolbarTitle.setText(R.string.email_set_title);
	}

	@OnClick({R.id.toolbar_back, R.id.email_return})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.toolbar_back:
				finish();
				break;
			case R.id.email_return:
				finish();
				break;
		}
	}
}
