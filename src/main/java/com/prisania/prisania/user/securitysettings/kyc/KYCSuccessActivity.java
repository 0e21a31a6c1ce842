/*
 * Shows the verified name and ID number from the IdentityState passed in the launching intent, and
 * closes when the toolbar back view is clicked.
 */
package com.prisania.prisania.user.securitysettings.kyc;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.model.api.bean.IdentityState;

/*
* KYC认证成功页面
* */

public class KYCSuccessActivity extends AppCompatActivity {

    public TextView toolbarTitle;
    public TextView kycName;
    public TextView kycNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kycsuccess);
        // bind must follow setContentView so the views exist when the fields are filled.
        ButterKnife.bind(this);
        toolbarTitle.setText(R.string.kyc_title);

        // Requires an IdentityState extra under "identity_state". Its name and code fill the
        // placeholders of kyc_success_name and kyc_success_number.
        IdentityState object = getIntent().getParcelableExtra("identity_state");
        kycName.setText(this.getString(R.string.kyc_success_name,object.getName()));
        kycNumber.setText(this.getString(R.string.kyc_success_number,object.getCode()));
    }

    public void onViewClicked() {
        finish();
    }
}
