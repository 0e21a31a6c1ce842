/*
 * Sets the user's unique ID. The user types a value, taps the toolbar text, checks it in a
 * confirmation dialog, and on OK the value is sent to the server as "unique_id". On success the
 * returned ID goes into DataCenter, the updated user is posted on EventBus, and the screen closes
 * with RESULT_OK.
 */
package com.prisania.prisania.user.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.service.UserService;
import com.prisania.prisania.model.data.DataCenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class PrisaniaIDActivity extends BaseActivity {


    @BindView(R.id.edit_input)
    public EditText editInput;
    @BindView(R.id.toolbar_title)
    public TextView toolbarTitle;
    @BindView(R.id.toolbar_text)
    public TextView toolbarText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prisania_id);
        ButterKnife.bind(this);


        toolbarTitle.setText(R.string.profile_set_id);
        toolbarText.setText(R.string.avatar_edit_done);
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    public int getNavigationColor() {
        return ContextCompat.getColor(this, R.color.colorWindowBackground);
    }


    /**
     * Routes the three bound views; the toolbar text is the Done action, and it only opens the
     * dialog, it does not submit.
     */
    @OnClick({R.id.toolbar_back, R.id.toolbar_text, R.id.edit_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_text:
                showConfirmDialog();
                break;
            case R.id.edit_clear:
                // The clear button empties the input field.
                editInput.setText(null);
                break;

        }
    }


    public final void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.profile_set_id);
        // The field is read again at the moment OK is pressed, and that text is what gets
        // submitted.
        builder.setPositiveButton(R.string.OK, (dialogInterface, i) -> submit(editInput.getText().toString()));
        builder.setNegativeButton(R.string.cancel, null);

        View layout = LayoutInflater.from(this).inflate(R.layout.item_confirm, null);

        TextView confirmInfo = layout.findViewById(R.id.confirm_info);
        TextView confirmText = layout.findViewById(R.id.confirm_text);

        confirmInfo.setText(R.string.hint_prisania_confirm);

        // The confirmation line puts the entered text into the prisania_id format string.
        confirmText.setText(getString(R.string.prisania_id, editInput.getText().toString()));

        builder.setView(layout);

        builder.show();
    }


    public final void submit(String id) {
        // Empty input sends no request; instead, the hint string is shown on the field as its
        // hint.
        if (TextUtils.isEmpty(id)) {
            editInput.setHint(getString(R.string.hint_input_id));
            return;

        }

        // Capacity 1 because the request carries a single key.
        HashMap<String, String> params = new HashMap<>(1);
        params.put("unique_id", id);

        APIClient.getInstance().createService(UserService.class)
                .setUserProfile(params)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userBase -> {
                    // The stored ID is the one returned by the server, not the local input;
                    // posting the whole user lets EventBus subscribers refresh from it.
                    DataCenter.getInstance().updateUserPrisaniaId(userBase.getData().getUnique_id());
                    EventBus.getDefault().post(DataCenter.getInstance().getUser());

                    // After success the activity finishes only if it is still alive; the data
                    // update above runs either way.
                    if (!isDestroyed()) {
                        Toast.makeText(PrisaniaIDActivity.this, R.string.set_id_success, Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();

                    }

                }, throwable -> {
                    // A failed request keeps the screen open and shows the error message.
                    if (!isDestroyed()) {

                        Toast.makeText(PrisaniaIDActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                });

    }
}
