/*
 * Lets the user write a remark and send a friend request to the user whose id arrives in the "uid"
 * intent extra. The send button passes that id and the input text to the presenter and shows a
 * progress indicator. The presenter answers through addSuccess, addFailure or onError, and each of
 * these hides the progress. On success the activity returns RESULT_OK to its caller and closes.
 */
package com.prisania.prisania.user.info;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.main.contact.phone.PhoneContract;
import com.prisania.prisania.main.contact.phone.PhonePresenter;
import com.prisania.prisania.model.data.DataCenter;

public class AddFriendActivity extends BaseActivity implements PhoneContract.View {

    /**
     * Created at field initialization with this activity as its view, so it exists before onCreate
     * runs; onDestroy detaches it.
     */
    public PhoneContract.Presenter presenter = new PhonePresenter(this);
    public TextView toolbarBack;
    public TextView toolbarTitle;
    public TextView toolbarText;
    public EditText textInput;

    public String uid;

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDetach();
    }

    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend2);
        ButterKnife.bind(this);
        toolbarTitle.setText(getString(R.string.request_remark_title));
        toolbarText.setText(R.string.send_text);
        // The hint shows a default remark built from the current user's name. The hint is not
        // copied into the text, so it is only a placeholder.
        textInput.setHint(getString(R.string.friend_request_default_remark, DataCenter.getInstance().getUser().getName()));

        uid = getIntent().getStringExtra("uid");
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_text:
                // Sends the raw input text, so an empty field sends an empty string.
                presenter.addFriend(uid, textInput.getText().toString());
                showProgress(null);
                break;
        }
    }

    @Override
    public void addSuccess(String s) {
        dismissProgress();
        Toast.makeText(this, R.string.request_add_friend, Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onError(int status, String msg) {
        // Presenter errors take the same path as a failed request: hide the progress and show the
        // message in a toast.
        addFailure(msg);
    }

    @Override
    public void addFailure(String s) {
        dismissProgress();
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }
}
