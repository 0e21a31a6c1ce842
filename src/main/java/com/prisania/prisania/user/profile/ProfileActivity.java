/*
 * Shows the signed-in user's profile from the DataCenter cache and opens an editor screen for each
 * row. The editors use request codes 0 to 4: avatar, name, ID, sex and location. When an editor
 * returns RESULT_OK, onActivityResult rereads the cache the editor updated and refreshes only that
 * row. Once the ID or the sex has been set, that row becomes read-only: its arrow is hidden and
 * clicks no longer launch the editor.
 */
package com.prisania.prisania.user.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.main.contact.qrcode.QRCodeActivity;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.data.DataCenter;
import com.facebook.drawee.view.SimpleDraweeView;

public class ProfileActivity extends BaseActivity {

    public SimpleDraweeView userAvatar;
    public TextView userName;
    public TextView userPrisaniaId;
    public TextView userSex;
    public TextView userLocation;
    /**
     * These arrows also carry state. onViewClicked opens SexActivity only while iconNext4 is
     * VISIBLE.
     */
    public ImageView iconNext2;
    public ImageView iconNext4;
    public TextView toolbarTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);
        toolbarTitle.setText(R.string.user_profile);
        User user = DataCenter.getInstance().getUser();
        userAvatar.setImageURI(user.getAvatar_url());
        userName.setText(user.getName());
        // An ID that is already set cannot be edited, so the arrow is hidden
        if (!TextUtils.isEmpty(user.getUnique_id())) {
            userPrisaniaId.setText(user.getUnique_id());
            iconNext2.setVisibility(View.INVISIBLE);
        }
        setUserSex(user.getSex());
        // Country and city are joined with no separator, so "France" and "Paris" give
        // "FranceParis".
        userLocation.setText(user.getCountry() + user.getCity());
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
     * The ID row checks the cache for an empty unique ID, while the sex row checks the arrow's
     * visibility. The QR code screen uses startActivity because no result is read back from it.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.profile_avatar:
                startActivityForResult(new Intent(this, AvatarActivity.class), 0);
                break;
            case R.id.profile_name:
                startActivityForResult(new Intent(this, NameActivity.class), 1);
                break;
            case R.id.profile_prisania_id:
                if (TextUtils.isEmpty(DataCenter.getInstance().getUser().getUnique_id())) {
                    startActivityForResult(new Intent(this, PrisaniaIDActivity.class), 2);
                }
                break;
            case R.id.profile_qrcode:
                startActivity(new Intent(this, QRCodeActivity.class));
                break;
            case R.id.profile_sex:
                if (iconNext4.getVisibility() == View.VISIBLE) {
                    startActivityForResult(new Intent(this, SexActivity.class), 3);
                }
                break;
            case R.id.profile_location:
                startActivityForResult(new Intent(this, LocationActivity.class), 4);
                break;
            default:
                break;
        }
    }

    /**
     * This no-argument overload is bound to the toolbar back button and just closes the screen.
     */
    public void onViewClicked() {
        finish();
    }

    /**
     * Any result other than RESULT_OK, such as backing out of an editor, leaves every row
     * unchanged. Only codes 0 to 2 also set this activity's own result to RESULT_OK; codes 3 and 4
     * refresh the row only.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                userAvatar.setImageURI(DataCenter.getInstance().getUser().getAvatar_url());
                setResult(Activity.RESULT_OK);
            } else if (requestCode == 1) {
                userName.setText(DataCenter.getInstance().getUser().getName());
                setResult(Activity.RESULT_OK);
            } else if (requestCode == 2) {
                // After a successful ID edit the arrow is not hidden here, but onViewClicked still
                // rechecks the cache before launching.
                userPrisaniaId.setText(DataCenter.getInstance().getUser().getUnique_id());
                setResult(Activity.RESULT_OK);
            } else if (requestCode == 3) {
                setUserSex(DataCenter.getInstance().getUser().getSex());
            } else if (requestCode == 4) {
                userLocation.setText(DataCenter.getInstance().getUser().getCountry() + DataCenter.getInstance().getUser().getCity());
            }
        }
    }

    // Once a sex is set it can no longer be changed, so the arrow is hidden
    public final void setUserSex(String sex) {
        // Only the exact strings "male" and "female" hide the arrow. Any other value, including
        // null, shows the unknown text and leaves the arrow's visibility unchanged.
        if (TextUtils.equals(sex, "male")) {
            userSex.setText(R.string.male);
            iconNext4.setVisibility(View.INVISIBLE);
        } else if (TextUtils.equals(sex, "female")) {
            userSex.setText(R.string.female);
            iconNext4.setVisibility(View.INVISIBLE);
        } else {
            userSex.setText(R.string.unknown);
        }
    }
}
