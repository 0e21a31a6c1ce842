/*
 * Takes an invite the user typed, which may be a full invite link or a bare code, and opens
 * CircleJoinInfoActivity with the extracted code. Clicks reach onViewClicked through the generated
 * view binding. When that screen returns RESULT_OK for request 0, this screen closes as well.
 */
package com.prisania.prisania.circle.join;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;

import java.util.List;

public class CircleJoinActivity extends BaseActivity {
    public EditText inviteInput;

    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_join);
        ButterKnife.bind(this);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_text:
                // Empty input does nothing, so no request is started without a code.
                if (TextUtils.isEmpty(inviteInput.getText().toString())) {
                    return;
                }
                Uri uri = Uri.parse(inviteInput.getText().toString());
                String code;
                List<String> stringList = uri.getPathSegments();
                // An invite link of the form https://prisania.im/c/<code> carries the code as its last segment
                if (TextUtils.equals(uri.getHost(), "prisania.im")
                        && stringList.size() == 2
                        && TextUtils.equals(stringList.get(0), "c")) {
                    code = stringList.get(1);
                } else {
                    // Any other text is sent exactly as typed; a bare code such as "abc" parses to
                    // a host of null and a single segment, so it lands here unchanged.
                    code = inviteInput.getText().toString();
                }

                Intent intent = new Intent(this, CircleJoinInfoActivity.class);
                intent.putExtra("code", code);
                // Request code 0 is the value onActivityResult checks.
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CircleJoinInfoActivity sets RESULT_OK after a successful join, so this screen closes
        // together with it.
        if (resultCode == RESULT_OK && requestCode == 0) {
            finish();
        }
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }
}
