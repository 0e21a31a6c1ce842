/*
 * Lets the user choose male or female for their profile. The current choice exists only as which
 * of two check marks is visible. onCreate starts from the cached sex, row clicks move the mark,
 * and the done text opens a confirmation dialog. Only the dialog's OK button calls submit, which
 * sends the visible choice to the server. On success it stores the server's returned value in
 * DataCenter and closes with RESULT_OK.
 */
package com.prisania.prisania.user.profile;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.service.UserService;
import com.prisania.prisania.model.data.DataCenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class SexActivity extends BaseActivity {

    /**
     * The visibility of these two check marks is the only record of the choice. Exactly one of
     * them is VISIBLE at any time, and submit reads profileMaleSelected.
     */
    public ImageView profileMaleSelected;
    public ImageView profileFemaleSelected;
    public TextView toolbarTitle;
    public TextView toolbarText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sex);
        ButterKnife.bind(this);
        toolbarTitle.setText(R.string.profile_sex_title);
        toolbarText.setText(R.string.avatar_edit_done);
        // Any cached value other than "male", including null or unknown, preselects female.
        if (TextUtils.equals(DataCenter.getInstance().getUser().getSex(), "male")) {
            profileMaleSelected.setVisibility(View.VISIBLE);
            profileFemaleSelected.setVisibility(View.GONE);
        } else {
            profileMaleSelected.setVisibility(View.GONE);
            profileFemaleSelected.setVisibility(View.VISIBLE);
        }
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
     * The male and female rows only move the check mark; nothing is sent until the dialog is
     * confirmed.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_text:
                showConfirmDialog();
                break;
            case R.id.profile_male:
                profileMaleSelected.setVisibility(View.VISIBLE);
                profileFemaleSelected.setVisibility(View.GONE);
                break;
            case R.id.profile_female:
                profileMaleSelected.setVisibility(View.GONE);
                profileFemaleSelected.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Nothing is sent unless OK is pressed. Cancel has a null listener, so it just closes the
     * dialog.
     */
    public final void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.profile_sex_title);
        builder.setMessage(R.string.profile_sex_confirm);
        builder.setPositiveButton(R.string.OK, (dialogInterface, i) -> submit());
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * A VISIBLE male mark sends "male", and anything else sends "female". The map holds exactly
     * one entry, under the key "sex".
     */
    public final void submit() {
        Map<String, String> map = new HashMap<>(1);
        if (profileMaleSelected.getVisibility() == View.VISIBLE) {
            map.put("sex", "male");
        } else {
            map.put("sex", "female");
        }
        APIClient.getInstance().createService(UserService.class)
                .setUserProfile(map)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    // The cache stores the sex returned by the server, not the sent string. This
                    // runs even if the activity was destroyed while the request was in flight.
                    DataCenter.getInstance().updateUserSex(base.getData().getSex());
                    if (!isDestroyed()) {
                        Toast.makeText(this, R.string.update_success, Toast.LENGTH_SHORT).show();
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }, throwable -> {
                    if (!isDestroyed()) {
                        // On failure the screen stays open with the current mark, so the user can
                        // confirm again.
                        Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
