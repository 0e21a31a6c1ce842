/*
 * Verification step for setting an email, built on the two-step verify screen it extends. init
 * reads the address and the google_auth flag. When the flag is off it hides the authenticator
 * fields; when it is on it adds a tappable help line. It then asks PhoneVerifyPresenter for a code
 * with the "set_email" purpose and shows progress. doSubmit checks the code lengths and hands the
 * request to EmailPresenter: onSuccess opens the success screen and returns RESULT_OK to the
 * caller, while onError only dismisses progress and shows the message.
 */
package com.prisania.prisania.user.securitysettings.email;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import com.prisania.prisania.R;
import com.prisania.prisania.common.contract.PhoneVerifyPresenter;
import com.prisania.prisania.user.securitysettings.twostepauth.TwoStepVerifyActivity;

public class EmailVerifyActivity extends TwoStepVerifyActivity implements EmailContract.View {

	/**
	 * The presenter is built with this activity as its view from construction on, so its results
	 * come back to onSuccess and onError here.
	 */
	public EmailContract.Presenter presenter = new EmailPresenter(this);

	public String email;
	public boolean googleAuth;

	@Override
	public void init() {
		toolbarTitle.setText(R.string.email_set_title);
		verifyDone.setText(R.string.google_auth_bind_do);
		Intent intent = getIntent();
		email = intent.getStringExtra("email_address");
		googleAuth = intent.getBooleanExtra("google_auth", false);
		if (!googleAuth) {
			googleAuthCode.setVisibility(View.GONE);
			googleAuthTip.setVisibility(View.GONE);
			googleAuthTitle.setVisibility(View.GONE);
		} else {
			extraTip.setVisibility(View.VISIBLE);
			String tip = getString(R.string.email_lost_tfa);
			String extra = getString(R.string.email_lost_tfa_help);
			SpannableString tipText = new SpannableString(tip + extra);
			ClickableSpan clickableSpan = new ClickableSpan() {
				@Override
				public void updateDrawState(TextPaint ds) {
					ds.setColor(Color.parseColor("#5970EB"));
					ds.setUnderlineText(false);
				}

				@Override
				public void onClick(View widget) {
					Intent intent = new Intent(Intent.ACTION_SENDTO);
					intent.setType("message/rfc822");
					Uri emailUri = Uri.parse("mailto:alpha@support.example, bravo@support.example, charlie@support.example, delta@support.example");
					intent.setData(emailUri);
					intent.putExtra(Intent.EXTRA_SUBJECT, "Set email but lost google authenticator");
					startActivity(Intent.createChooser(intent, "Send email..."));
				}
			};
			// The clickable span covers only the appended help text, from the length of tip to the
			// end. For a 20-character tip and 10-character help text the span runs from 20 to 30,
			// and the tip itself stays plain.
			tipText.setSpan(clickableSpan, tip.length(), tipText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			// Without LinkMovementMethod, a ClickableSpan in a TextView receives no taps.
			extraTip.setMovementMethod(LinkMovementMethod.getInstance());
			extraTip.setText(tipText);
		}
		verifyPresenter = new PhoneVerifyPresenter(this, "set_email");
		verifyPresenter.getVerifyCode(phone, null);
		showProgress(null);
	}

	@Override
	public void doSubmit() {
		// Both codes must be exactly six characters long. When google_auth is off, the
		// authenticator field is hidden and its current text is sent unchecked.
		if (verifyCode.length() != 6) {
			verifyCode.setError(getString(R.string.toast_input_code));
			return;
		}
		if (!googleAuth || googleAuthCode.length() == 6) {
			presenter.setEmail(email, verifyCode.getText().toString(), googleAuthCode.getText().toString());
			showProgress(null);
		} else {
			googleAuthCode.setError(getString(R.string.toast_input_code));
		}
	}

	@Override
	public void onSuccess() {
		Intent intent = new Intent(this, EmailSuccessActivity.class);
		intent.putExtra("email_address", email);
		startActivity(intent);
		// RESULT_OK lets EmailSetActivity close as well, so going back from the success screen
		// skips the input screens.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onError(int code, String message) {
		dismissProgress();
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
}
