/*
 * Collects identity-verification input (country, name, document type and number, and three photos:
 * front, back and handheld) and passes it to a presenter for upload. Photo slots 0, 1 and 2 each
 * use their index as the gallery request code, so onActivityResult can store the picked file in
 * image0, image1 or image2 and swap that slot's placeholder for a preview. Choosing a document
 * type resets all three files and the number, so photos must be picked after the type. On a
 * rejected resubmission, onCreate prefills the text fields and shows the earlier photos from their
 * URIs, but the File fields stay null, so submit does nothing until every slot is picked again.
 * Submit checks its inputs, calls postKYCInfo and shows progress; error callbacks dismiss it, and
 * onSuccess opens KYCingActivity and finishes with the returned state.
 */
package com.prisania.prisania.user.securitysettings.kyc;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.common.ImageViewerActivity;
import com.prisania.prisania.model.api.bean.Country;
import com.prisania.prisania.model.api.bean.IdentityState;
import com.prisania.prisania.util.MediaUtils;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.CommonBottomDialog;
import com.prisania.prisania.view.StyleBottomDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 身份验证
 */

public class KYCActivity extends BaseActivity implements KYCContract.View {

    /**
     * Created when the field is initialised with this activity as its view, and detached in
     * onDestroy.
     */
    KYCContract.Presenter presenter = new KYCPresenter(this);

    @BindView(R.id.kyc_country_name)
    TextView kycCountryName;
    @BindView(R.id.kyc_input_name)
    EditText kycInputName;
    @BindView(R.id.kyc_id_type)
    TextView kycIdType;
    @BindView(R.id.kyc_id_number)
    EditText kycIdNumber;
    @BindView(R.id.kyc_auth_title0)
    TextView kycAuthTitle0;
    @BindView(R.id.kyc_auth_des0)
    TextView kycAuthDes0;
    @BindView(R.id.kyc_input_image0)
    ImageView kycInputImage0;
    @BindView(R.id.kyc_input_text0)
    TextView kycInputText0;
    @BindView(R.id.kyc_input_image00)
    SimpleDraweeView kycInputImage00;
    @BindView(R.id.kyc_re_upload0)
    TextView kycReUpload0;
    @BindView(R.id.kyc_re_upload_bg0)
    View kycReUploadBg0;
    @BindView(R.id.kyc_auth_title1)
    TextView kycAuthTitle1;
    @BindView(R.id.kyc_auth_des1)
    TextView kycAuthDes1;
    @BindView(R.id.kyc_input_image1)
    ImageView kycInputImage1;
    @BindView(R.id.kyc_input_text1)
    TextView kycInputText1;
    @BindView(R.id.kyc_input_image11)
    SimpleDraweeView kycInputImage11;
    @BindView(R.id.kyc_re_upload1)
    TextView kycReUpload1;
    @BindView(R.id.kyc_re_upload_bg1)
    View kycReUploadBg1;
    @BindView(R.id.kyc_auth_title2)
    TextView kycAuthTitle2;
    @BindView(R.id.kyc_auth_des2)
    TextView kycAuthDes2;
    @BindView(R.id.kyc_input_image2)
    ImageView kycInputImage2;
    @BindView(R.id.kyc_input_text2)
    TextView kycInputText2;
    @BindView(R.id.kyc_input_image22)
    SimpleDraweeView kycInputImage22;
    @BindView(R.id.kyc_re_upload2)
    TextView kycReUpload2;
    @BindView(R.id.kyc_re_upload_bg2)
    View kycReUploadBg2;


    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.kyc_submit)
    TextView kycSubmit;

    /**
     * ids holds index 0 for ID card and 1 for passport, matching the index that onIdSelected
     * receives; actions holds index 0 for view and 1 for reselect, matching the positions handled
     * in showImagexxClickDialog.
     */
    private ArrayList<String> ids, actions;

    /**
     * Either "id_card" or "passport", set only by setIdCard or setPassportCard, and sent as the
     * first argument of postKYCInfo.
     */
    private String type;
    /**
     * Local files for the three photo slots; null until picked and set back to null whenever the
     * document type is applied.
     */
    private File image0, image1, image2;

    /**
     * Pixel widths for the front preview: 160dp for ID cards and picked photos, 70dp for the
     * passport placeholder.
     */
    private int _70dp, _160dp;

    /**
     * reject comes from the launching intent; state is read only when reject is true.
     */
    private boolean reject;
    private IdentityState state;

    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kyc);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        reject = intent.getBooleanExtra("reject", false);
        state = intent.getParcelableExtra("identity_state");

        toolbarTitle.setText(R.string.kyc_title);

        // Computed before setIdCard, which reads _160dp to size the front preview.
        _70dp = (int) Utils.dp2Pixels(this, 70);
        _160dp = (int) Utils.dp2Pixels(this, 160);

        // Filled before setIdCard, which reads ids.get(0) for the type label.
        ids = new ArrayList<>();
        ids.add(getString(R.string.kyc_id_text));
        ids.add(getString(R.string.kyc_passport_text));
        actions = new ArrayList<>();
        actions.add(getString(R.string.kyc_view_image));
        actions.add(getString(R.string.kyc_reselect));

        // Applies the ID-card layout by default, which also sets type to "id_card".
        setIdCard();

        if (reject) {
            kycCountryName.setText(state.getCountry());
            kycInputName.setText(state.getName());
            // Any type other than "id_card" shows the passport layout.
            if (TextUtils.equals(state.getType(), "id_card")) {
                setIdCard();
            } else {
                setPassportCard();
            }
            // set after the card type, which clears the number field
            kycIdNumber.setText(state.getCode());

            // setImage0 hides the re-upload overlay, so it is made visible again afterwards to let
            // the user replace the prefilled photo.
            if (!TextUtils.isEmpty(state.getImg_front())) {
                setImage0(Uri.parse(state.getImg_front()));
                kycReUpload0.setVisibility(View.VISIBLE);
                kycReUploadBg0.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(state.getImg_back())) {
                setImage1(Uri.parse(state.getImg_back()));
                kycReUpload1.setVisibility(View.VISIBLE);
                kycReUploadBg1.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(state.getImg_handheld())) {
                setImage2(Uri.parse(state.getImg_handheld()));
                kycReUpload2.setVisibility(View.VISIBLE);
                kycReUploadBg2.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDetach();
    }

    @OnClick({R.id.toolbar_back, R.id.kyc_country_layout, R.id.kyc_id_type, R.id.kyc_input_image0, R.id.kyc_input_image00,
            R.id.kyc_input_image1, R.id.kyc_input_image11, R.id.kyc_input_image2, R.id.kyc_input_image22, R.id.kyc_submit, R.id.kyc_re_upload0, R.id.kyc_re_upload1, R.id.kyc_re_upload2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.kyc_country_layout:
                showCountriesDialog();
                break;
            case R.id.kyc_id_type:
                showIdTypeDialog();
                break;
            // The re-upload overlay and the empty placeholder both open the gallery, with the slot
            // index as the request code.
            case R.id.kyc_re_upload0:
            case R.id.kyc_input_image0:
                MediaUtils.pickImageFromGallery(this, 0);
                break;
            case R.id.kyc_input_image00:
                // The action dialog opens only for a locally picked file, so tapping a prefilled
                // preview with no file does nothing.
                if (image0 != null && image0.exists()) {
                    showImagexxClickDialog(kycInputImage00, 0);
                }
                break;
            case R.id.kyc_re_upload1:
            case R.id.kyc_input_image1:
                MediaUtils.pickImageFromGallery(this, 1);
                break;
            case R.id.kyc_input_image11:
                if (image1 != null && image1.exists()) {
                    showImagexxClickDialog(kycInputImage11, 1);
                }
                break;
            case R.id.kyc_re_upload2:
            case R.id.kyc_input_image2:
                MediaUtils.pickImageFromGallery(this, 2);
                break;
            case R.id.kyc_input_image22:
                if (image2 != null && image2.exists()) {
                    showImagexxClickDialog(kycInputImage22, 2);
                }
                break;
            case R.id.kyc_submit:
                // Checks run in order (name, then number, then photos); only the two text fields
                // show an error, using their own hint as the message.
                if (TextUtils.isEmpty(kycInputName.getText().toString())) {
                    kycInputName.setError(kycInputName.getHint());
                    return;
                }
                if (TextUtils.isEmpty(kycIdNumber.getText().toString())) {
                    kycIdNumber.setError(kycIdNumber.getHint());
                    return;
                }
                // Missing or deleted photo files end the submit with no message.
                if (image0 == null || image1 == null || image2 == null) {
                    return;
                }
                if (!image0.exists() || !image1.exists() || !image2.exists()) {
                    return;
                }
                // The country is sent exactly as the label shows it.
                presenter.postKYCInfo(type, kycCountryName.getText().toString(), kycInputName.getText().toString(), kycIdNumber.getText().toString(), image0, image1, image2);
                // Progress stays up until an error callback dismisses it or onSuccess finishes the
                // activity.
                showProgress(null);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves every slot unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                // The field is assigned before the check, so a pick that yields no readable file
                // also clears this slot's earlier file.
                image0 = MediaUtils.getImageFromResult(this, data);
                if (image0 != null && image0.exists()) {
                    setImage0(Uri.fromFile(image0));
                } else {
                    // If no readable file came back, the read is retried after asking for storage
                    // permission.
                    failOfPermission(data, requestCode);
                }
            } else if (requestCode == 1) {
                image1 = MediaUtils.getImageFromResult(this, data);
                if (image1 != null && image1.exists()) {
                    setImage1(Uri.fromFile(image1));
                } else {
                    failOfPermission(data, requestCode);
                }
            } else if (requestCode == 2) {
                image2 = MediaUtils.getImageFromResult(this, data);
                if (image2 != null && image2.exists()) {
                    setImage2(Uri.fromFile(image2));
                } else {
                    failOfPermission(data, requestCode);
                }
            }
        }
    }

    /**
     * Acts only when READ_EXTERNAL_STORAGE is not yet granted: it requests the permission and,
     * once it is granted, reads the same result intent again. Request code 0 or 1 selects that
     * slot and any other code goes to slot 2. If permission is denied or the file still cannot be
     * read, nothing changes.
     */
    private void failOfPermission(final Intent data, final int requestCode) {
        RxPermissions rxPermissions = new RxPermissions(this);
        if (!rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(granted -> {
                        if (granted) {
                            File image = MediaUtils.getImageFromResult(this, data);
                            if (image != null && image.exists()) {
                                if (requestCode == 0) {
                                    image0 = image;
                                    setImage0(Uri.fromFile(image0));
                                } else if (requestCode == 1) {
                                    image1 = image;
                                    setImage1(Uri.fromFile(image1));
                                } else {
                                    image2 = image;
                                    setImage2(Uri.fromFile(image2));
                                }
                            }
                        }
                    });
        }
    }


    /**
     * Resets the width to 160dp because the passport layout shrinks this view to 70dp for its
     * placeholder. Hides the slot's icon, label and re-upload overlay so that only the preview
     * remains.
     */
    private void setImage0(Uri uri) {
        ViewGroup.LayoutParams layoutParams = kycInputImage00.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = _160dp;
            kycInputImage00.setLayoutParams(layoutParams);
        }
        kycInputImage00.setImageURI(uri);
        kycInputImage0.setVisibility(View.GONE);
        kycInputText0.setVisibility(View.GONE);
        kycReUpload0.setVisibility(View.GONE);
        kycReUploadBg0.setVisibility(View.GONE);
    }

    /**
     * Unlike slot 0, no width is changed here.
     */
    private void setImage1(Uri uri) {
        kycInputImage11.setImageURI(uri);
        kycInputImage1.setVisibility(View.GONE);
        kycInputText1.setVisibility(View.GONE);
        kycReUpload1.setVisibility(View.GONE);
        kycReUploadBg1.setVisibility(View.GONE);
    }

    private void setImage2(Uri uri) {
        kycInputImage22.setImageURI(uri);
        kycInputImage2.setVisibility(View.GONE);
        kycInputText2.setVisibility(View.GONE);
        kycReUpload2.setVisibility(View.GONE);
        kycReUploadBg2.setVisibility(View.GONE);
    }

    /**
     * Loaded on first use and kept, so dialog positions map to the same list later.
     */
    private List<Country> countries;

    private void showCountriesDialog() {
        if (countries == null || countries.isEmpty()) {
            countries = Country.getCountries();
        }
        ArrayList<String> countryNames = new ArrayList<>();
        for (Country c : countries) {
            // Names are added in list order, so a dialog position indexes countries directly.
            countryNames.add(c.getNativeX());
        }
        CommonBottomDialog dialog = new CommonBottomDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("list", countryNames);
        dialog.setArguments(bundle);
        dialog.setOnItemClick(this::setSelectedCountry);
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * position comes from the dialog built in showCountriesDialog and indexes the cached countries
     * list.
     */
    private void setSelectedCountry(int position) {
        kycCountryName.setText(countries.get(position).getNativeX());
    }

    private void showIdTypeDialog() {
        CommonBottomDialog dialog = new CommonBottomDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("list", ids);
        dialog.setArguments(bundle);
        dialog.setOnItemClick(this::onIdSelected);
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Hides all re-upload overlays, including any shown for prefilled photos, before resetting the
     * slots. Index 0 selects ID card and any other index selects passport.
     */
    private void onIdSelected(int index) {
        kycReUpload0.setVisibility(View.GONE);
        kycReUploadBg0.setVisibility(View.GONE);
        kycReUpload1.setVisibility(View.GONE);
        kycReUploadBg1.setVisibility(View.GONE);
        kycReUpload2.setVisibility(View.GONE);
        kycReUploadBg2.setVisibility(View.GONE);

        if (index == 0) {
            setIdCard();
        } else {
            setPassportCard();
        }
    }

    /**
     * Restores the placeholders, clears all three files and the ID number, sets type to "id_card",
     * and loads the ID-card titles and tips. It also sets the front preview to 160dp and shows the
     * front, back and handheld sample images.
     */
    private void setIdCard() {
        kycInputImage0.setVisibility(View.VISIBLE);
        kycInputText0.setVisibility(View.VISIBLE);
        kycInputImage1.setVisibility(View.VISIBLE);
        kycInputText1.setVisibility(View.VISIBLE);
        kycInputImage2.setVisibility(View.VISIBLE);
        kycInputText2.setVisibility(View.VISIBLE);

        image0 = null;
        image1 = null;
        image2 = null;

        type = "id_card";
        kycIdType.setText(ids.get(0));
        kycIdNumber.setHint(R.string.kyc_input_id_hint);
        // Clearing here is why onCreate sets the number only after applying the type.
        kycIdNumber.setText(null);

        kycAuthTitle0.setText(R.string.kyc_id_front);
        kycAuthDes0.setText(R.string.kyc_id_front_tip);
        kycAuthTitle1.setText(R.string.kyc_id_back);
        kycAuthDes1.setText(R.string.kyc_id_back_tip);
        kycAuthTitle2.setText(R.string.kyc_id_hand);
        kycAuthDes2.setText(R.string.kyc_id_hand_tip);
        ViewGroup.LayoutParams layoutParams = kycInputImage00.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = _160dp;
            kycInputImage00.setLayoutParams(layoutParams);
        }
        kycInputImage00.setImageResource(R.mipmap.ic_card_id_front);
        kycInputImage11.setImageResource(R.mipmap.ic_card_id_back);
        kycInputImage22.setImageResource(R.mipmap.ic_card_id_hold);
    }

    /**
     * Mirrors setIdCard with passport texts and type "passport", and narrows the front placeholder
     * to 70dp for its sample image.
     */
    private void setPassportCard() {
        kycInputImage0.setVisibility(View.VISIBLE);
        kycInputText0.setVisibility(View.VISIBLE);
        kycInputImage1.setVisibility(View.VISIBLE);
        kycInputText1.setVisibility(View.VISIBLE);
        kycInputImage2.setVisibility(View.VISIBLE);
        kycInputText2.setVisibility(View.VISIBLE);

        image0 = null;
        image1 = null;
        image2 = null;

        type = "passport";
        kycIdType.setText(ids.get(1));
        kycIdNumber.setHint(R.string.kyc_passport_input_hint);
        kycIdNumber.setText(null);

        kycAuthTitle0.setText(R.string.kyc_passport_front);
        kycAuthDes0.setText(R.string.kyc_passport_front_tip);
        kycAuthTitle1.setText(R.string.kyc_passport_back);
        kycAuthDes1.setText(R.string.kyc_passport_back_tip);
        kycAuthTitle2.setText(R.string.kyc_passport_hand);
        kycAuthDes2.setText(R.string.kyc_passport_hand_tip);
        ViewGroup.LayoutParams layoutParams = kycInputImage00.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = _70dp;
            kycInputImage00.setLayoutParams(layoutParams);
        }
        kycInputImage00.setImageResource(R.mipmap.ic_card_visa_front);
        kycInputImage11.setImageResource(R.mipmap.ic_card_visa_inner);
        kycInputImage22.setImageResource(R.mipmap.ic_card_id_hold);
    }

    private void showImagexxClickDialog(SimpleDraweeView view, int index) {
        StyleBottomDialog dialog = new StyleBottomDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("list", actions);
        dialog.setArguments(bundle);
        dialog.setOnItemClick(position -> {
            if (position == 0) {
                String url;
                if (index == 0) {
                    url = "file://" + image0.getPath();
                } else if (index == 1) {
                    url = "file://" + image1.getPath();
                } else {
                    url = "file://" + image2.getPath();
                }
                view.setTransitionName(url + position);
                ImageViewerActivity.startActivity(this, view, url);
            } else {
                MediaUtils.pickImageFromGallery(this, index);
            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * A successful single-image upload needs no UI change; progress stays up until onSuccess or an
     * error arrives.
     */
    @Override
    public void onID0Success() {
    }

    /**
     * Each image error shows the same toast and dismisses progress.
     */
    @Override
    public void onID0Error() {
        Toast.makeText(this, R.string.upload_image_fail, Toast.LENGTH_SHORT).show();
        dismissProgress();
    }

    @Override
    public void onID1Success() {
    }

    @Override
    public void onID1Error() {
        Toast.makeText(this, R.string.upload_image_fail, Toast.LENGTH_SHORT).show();
        dismissProgress();
    }

    @Override
    public void onID2Success() {
    }

    @Override
    public void onID2Error() {
        Toast.makeText(this, R.string.upload_image_fail, Toast.LENGTH_SHORT).show();
        dismissProgress();
    }

    /**
     * Opens the waiting screen, returns the new IdentityState under "result" with RESULT_OK, and
     * closes this form.
     */
    @Override
    public void onSuccess(IdentityState identityState) {
        // 身份认证等待中
        Intent toIdentity = new Intent(this, KYCingActivity.class);
        startActivity(toIdentity);
        Intent data = new Intent();
        data.putExtra("result", identityState);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Shows the message passed from the presenter and dismisses progress so the form can be
     * submitted again.
     */
    @Override
    public void onError(int status, String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        dismissProgress();
    }
}
