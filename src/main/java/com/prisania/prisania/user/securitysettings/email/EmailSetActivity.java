/*
 * First screen for setting an email: it checks the typed address and passes it, with the
 * google_auth flag this screen was started with, to EmailVerifyActivity for a result. When that
 * screen returns RESULT_OK for request code 0, this screen reports RESULT_OK to its own caller and
 * closes, so the whole chain unwinds together.
 */
package com.prisania.prisania.user.securitysettings.email;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;

public class EmailSetActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    public TextView toolbarTitle;
    @BindView(R.id.email_set_input)
    public EditText emailSetInput;

    public boolean googleAuth;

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
        setContentView(R.layout.activity_email_set);
        ButterKnife.bind(this);
        toolbarTitle.setText(R.string.email_set_title);
        // The flag defaults to false when the starting intent has no google_auth extra. It is only
        // forwarded here, and the next screen uses it to decide whether to ask for an
        // authenticator code.
        googleAuth = getIntent().getBooleanExtra("google_auth", false);
    }

    @OnClick({R.id.toolbar_back, R.id.email_set_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.email_set_next:
                // An empty field does nothing and shows no error. Non-empty text that fails the
                // platform email pattern, such as "name@", gets the hint as a field error instead.
                if (emailSetInput.length() < 1) {
                    return;
                }
                if (Patterns.EMAIL_ADDRESS.matcher(emailSetInput.getText().toString()).matches()) {
                    Intent intent = new Intent(this, EmailVerifyActivity.class);
                    intent.putExtra("email_address", emailSetInput.getText().toString());
                    intent.putExtra("google_auth", googleAuth);
                    startActivityForResult(intent, 0);
                } else {
                    emailSetInput.setError(getString(R.string.email_set_hint));
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a success from the verify screen started with code 0 closes this screen; a cancel
        // leaves the user here to edit the address.
        if (resultCode == RESULT_OK && requestCode == 0) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
