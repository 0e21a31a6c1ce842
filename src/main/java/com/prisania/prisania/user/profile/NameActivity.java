/*
 * Edits one of two names, chosen by the "remark" boolean extra at launch: the signed-in user's own
 * display name, or a remark name for another user passed in the "user" extra. onCreate fills the
 * input either from the "name" extra or from the user cached in DataCenter. The toolbar done text
 * goes through onViewClicked to submit or submitRemark. Each of these rejects empty text, sends
 * the request on an IO thread and handles the reply on the main thread. On success the shared
 * DataCenter cache is updated before the screen closes with RESULT_OK, so the caller can reread
 * it.
 */
package com.prisania.prisania.user.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.api.service.ContactService;
import com.prisania.prisania.model.api.service.UserService;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.event.UserInfoUpdateEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class NameActivity extends BaseActivity {

    /**
     * These three view fields are assigned by NameActivity_ViewBinding when ButterKnife.bind runs,
     * so they are null until onCreate has called bind.
     */
    public TextView toolbarTitle;
    public TextView toolbarText;
    public EditText editInput;

    /**
     * Mode flag, read once in onCreate. True edits the remark for the user in the "user" extra;
     * false edits the signed-in user's own name.
     */
    public boolean remark;
    /**
     * Only remark mode reads this, taking the id and updating the remark name. In name mode it
     * holds whatever the "user" extra held, possibly null.
     */
    public User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        remark = intent.getBooleanExtra("remark", false);
        user = intent.getParcelableExtra("user");
        if (remark) {
            toolbarTitle.setText(R.string.set_remark);
            toolbarText.setText(R.string.avatar_edit_done);
            editInput.setHint(null);
            editInput.setText(intent.getStringExtra("name"));
            // Moves the cursor past the prefilled text so typing appends; for "Ann" the selection
            // lands at index 3.
            editInput.setSelection(editInput.getText().length());
        } else {
            toolbarTitle.setText(R.string.profile_edit_name);
            toolbarText.setText(R.string.avatar_edit_done);
            // In name mode the starting text comes from the cache, not from an extra, so the
            // caller passes nothing.
            editInput.setText(DataCenter.getInstance().getUser().getName());
            editInput.setSelection(editInput.getText().length());
        }
        editInput.requestFocus();
        editInput.requestFocusFromTouch();
    }

    @Override
    public int getNavigationColor() {
        return ContextCompat.getColor(this, R.color.colorWindowBackground);
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    /**
     * Click handler for the back button, the done text and the clear button, wired up by the view
     * binding. Any other id falls to default and does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_text:
                if (remark) {
                    submitRemark(editInput.getText().toString());
                } else {
                    submit(editInput.getText().toString());
                }
                break;
            case R.id.edit_clear:
                editInput.setText(null);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the new own name as a one-entry map under the key "name". Null or empty input puts an
     * error on the field and sends nothing.
     */
    public final void submit(String name) {
        if (TextUtils.isEmpty(name)) {
            editInput.setError(getString(R.string.hint_input_name));
            return;
        }
        Map<String, String> map = new HashMap<>(1);
        map.put("name", name);
        APIClient.getInstance().createService(UserService.class)
                .setUserProfile(map)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    // The cache takes the name returned in the response body rather than the typed
                    // text. This runs even if the activity was destroyed while waiting, and only
                    // the toast, the result and finish are skipped.
                    DataCenter.getInstance().updateUserName(base.getData().getName());
                    if (!isDestroyed()) {
                        Toast.makeText(this, R.string.name_updated, Toast.LENGTH_SHORT).show();
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }, throwable -> {
                    if (!isDestroyed()) {
                        // On failure the screen stays open and shows the throwable's message, so
                        // the user can retry.
                        Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Sends the remark for the launch user's id, so it needs the "user" extra to be present. Empty
     * input is rejected just as in submit.
     */
    public final void submitRemark(String name) {
        if (TextUtils.isEmpty(name)) {
            editInput.setError(getString(R.string.hint_input_name));
            return;
        }
        APIClient.getInstance().createService(ContactService.class)
                .setUserRemark(user.getUser_id(), name)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    // Updates the Parcelable copy, records the remark in DataCenter by user id,
                    // and posts UserInfoUpdateEvent so EventBus subscribers can refresh. All of
                    // this happens before the destroyed check.
                    user.setRemark_name(name);
                    DataCenter.getInstance().addRemarkName(user.getUser_id(), name);
                    EventBus.getDefault().post(new UserInfoUpdateEvent(user));
                    if (!isDestroyed()) {
                        Toast.makeText(this, R.string.update_success, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        // Unlike submit, the result carries the typed text back under "name" for
                        // the caller to display.
                        intent.putExtra("name", name);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }, throwable -> {
                    if (!isDestroyed()) {
                        Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
