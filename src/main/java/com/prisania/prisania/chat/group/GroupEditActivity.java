/*
 * Edits one group property chosen by the integer "type" extra: 1 for name, 2 for intro, 3 for an
 * id of at least six characters, and 4 for a numeric room number. onCreate sets the title, hint,
 * line limits and tip for that mode. A tap on the toolbar text validates input and sends one
 * request through ChatService. On success the activity returns RESULT_OK with the new value in the
 * result intent and finishes.
 */
package com.prisania.prisania.chat.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.service.ChatService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class GroupEditActivity extends BaseActivity {


    public TextView toolbarTitle;
    public TextView toolbarText;
    public EditText editInput;
    public TextView setIdTip;
    public TextView setRoomTip;


    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    /**
     * Selects the editing mode; 0, the default when the extra is missing, matches no branch.
     */
    public int type;
    public String gid;
    public ChatService service;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_edit);
        ButterKnife.bind(this);
        toolbarText.setText(R.string.avatar_edit_done);

        Intent intent = getIntent();
        gid = intent.getStringExtra("gid");
        type = intent.getIntExtra("type", 0);
        String content = intent.getStringExtra("content");
        // Pre-fills the current value so the user edits rather than retypes it.
        if (!TextUtils.isEmpty(content)) {
            editInput.setText(content);
        }

        if (type == 1) {
            toolbarTitle.setText(R.string.group_set_name_title);
            editInput.setText(content);
            editInput.setMaxLines(1);
        } else if (type == 2) {
            toolbarTitle.setText(R.string.group_set_intro_title);
            editInput.setHint(R.string.group_set_intro_hint);
            editInput.setText(content);
            editInput.setMinLines(5);
        } else if (type == 3) {
            toolbarTitle.setText(R.string.group_set_id_title);
            editInput.setHint(R.string.group_set_id_hint);
            editInput.setMaxLines(1);
            // Only the id mode shows this tip, and the minimum length check in onViewClicked pairs
            // with it.
            setIdTip.setVisibility(View.VISIBLE);
        } else if (type == 4) {
            toolbarTitle.setText(R.string.group_bind_room);
            editInput.setHint(R.string.group_set_room_hint);
            editInput.setMaxLines(1);
            // A numeric keyboard for room numbers.
            editInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            setRoomTip.setVisibility(View.VISIBLE);
        }

        // Puts the cursor after any pre-filled text.
        editInput.setSelection(editInput.length());

        service = APIClient.getInstance().createService(ChatService.class);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_text:
                if (type == 1) {
                    // An empty name is ignored silently; the intro branch has no such check, so an
                    // empty intro can be sent.
                    if (editInput.length() == 0) {
                        return;
                    }
                    update(editInput.getText().toString(), null, null);
                } else if (type == 2) {
                    update(null, editInput.getText().toString(), null);
                } else if (type == 3) {
                    // Fewer than six characters keeps the screen open and shows the hint text as a
                    // field error.
                    if (editInput.length() < 6) {
                        editInput.setError(getString(R.string.group_set_id_hint));
                        return;
                    }
                    update(null, null, editInput.getText().toString());
                } else if (type == 4) {
                    if (editInput.length() < 1) {
                        return;
                    }
                    setSetRoom(editInput.getText().toString());
                }
                break;
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    /**
     * Exactly one argument is non-null per call, so the request carries only the edited field. The
     * result intent has the same shape: the caller reads "name", "intro" or "uid" and finds the
     * others null.
     */
    public final void update(String name, String intro, String uid) {
        showProgress(getString(R.string.loading));
        service.updateGroup(gid, name, intro, uid, null, null)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Base response) -> {
            // The response can arrive after the activity is gone, and the check stops UI work and
            // result setting on a destroyed activity.
            if (!isDestroyed()) {
                dismissProgress();
                Toast.makeText(GroupEditActivity.this, R.string.update_success, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.putExtra("name", name);
                intent.putExtra("intro", intro);
                intent.putExtra("uid", uid);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }, (Throwable e) -> {
            if (!isDestroyed()) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                dismissProgress();
            }
        });
    }

    /**
     * Same flow as update, but it calls bindRoom and returns the value under "room_number".
     */
    public final void setSetRoom(String room) {
        showProgress(getString(R.string.loading));
        service.bindRoom(gid, room)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Base value) -> {
            if (isDestroyed() == false) {
                dismissProgress();
                Toast.makeText(this, R.string.update_success, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.putExtra("room_number", room);
                setResult(Activity.RESULT_OK, intent);
                finish();

            }
        }, (Throwable e) -> {
            if (!isDestroyed()) {
                dismissProgress();
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
