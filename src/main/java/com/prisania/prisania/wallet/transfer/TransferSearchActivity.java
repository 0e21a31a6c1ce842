/*
 * Searches for a user by the typed text and returns the first match to the calling screen. A tap
 * on search sends the text to an AddPresenter and shows a progress dialog. The presenter answers
 * through the AddContract.View callbacks showUserList or onError, and both dismiss the dialog. A
 * non-empty list ends the screen with RESULT_OK and the first User in the "user" extra. An empty
 * or null list shows a toast and keeps the screen open. The presenter is created in onCreate and
 * detached in onDestroy.
 */
package com.prisania.prisania.wallet.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.main.contact.add.AddContract;
import com.prisania.prisania.main.contact.add.AddPresenter;
import com.prisania.prisania.model.api.bean.User;

import java.util.List;

public class TransferSearchActivity extends BaseActivity implements AddContract.View {
    @BindView(R.id.toolbar_title)
    public TextView toolbarTitle;
    @BindView(R.id.input)
    public EditText input;

    public AddContract.Presenter presenter;

    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_search);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        toolbarTitle.setText(intent.getStringExtra("title"));

        presenter = new AddPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter from this view, matching its creation in onCreate.
        presenter.onDetach();
    }

    @OnClick({R.id.toolbar_back, R.id.search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.search:
                search(input.getText().toString());
                break;
        }
    }

    /**
     * The request is sent before the progress dialog appears, and each result callback dismisses
     * the dialog.
     */
    public final void search(String s) {
        presenter.searchUser(s);
        showProgress(getString(R.string.loading));
    }

    @Override
    public void showUserList(List<User> users) {
        dismissProgress();
        if (users != null && users.size() > 0) {
            Intent intent = new Intent();
            // Only the first match is returned, and any further users in the list are dropped.
            intent.putExtra("user", users.get(0));
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Toast.makeText(this, R.string.user_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(int errorCode, String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        dismissProgress();
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }
}
