/*
 * Settings page for one category, passed in as a Parcelable "category" extra. Tapping the name
 * opens CategoryNameActivity with request code 0. A rename it returns is copied into the local
 * category and reported to this screen's caller. Delete asks for confirmation, then calls
 * CategorySettingsPresenter.deleteCategory. Success closes the screen with RESULT_OK; failure
 * shows a toast. Of the settings callbacks, only onDeletedCategory and onError act here.
 */
package com.prisania.prisania.circle.category.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.bean.Category;
import com.prisania.prisania.view.CommonAlertDialog;

import java.util.List;

public class CategoryGeneralActivity extends BaseActivity implements CategorySettingsContract.View {

    public TextView toolbarTitle;
    public TextView categoryName;

    public CategorySettingsContract.Presenter presenter = new CategorySettingsPresenter(this);
    public Category category;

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
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_general);
        ButterKnife.bind(this);

        // The extra is required: if it is absent, category is null and the getName call two lines
        // below throws.
        category = getIntent().getParcelableExtra("category");

        toolbarTitle.setText(R.string.category_edit);
        categoryName.setText(category.getName());
    }

    @Override
    public void showCategoryList(List<Category> data) {

    }

    @Override
    public void onUpdatedCategory() {

    }

    @Override
    public void onDeletedCategory() {
        dismissProgress();

        // Carries no data, and it replaces any rename result set earlier in onActivityResult.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onSortedSuccess() {

    }

    @Override
    public void onError(int code, String message) {
        dismissProgress();
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.category_name:
                Intent intent = new Intent(this, CategoryNameActivity.class);
                intent.putExtra("category", category);
                // Request code 0 is the one onActivityResult checks for.
                startActivityForResult(intent, 0);
                break;
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.category_delete:
                CommonAlertDialog dialog = CommonAlertDialog.getInstance(null, getString(R.string.category_delete_confirm),
                        getString(R.string.confirm_text), getString(R.string.cancel));
                // Only onYes acts; cancelling or dismissing the dialog leaves the category
                // untouched.
                dialog.setRedOkButton(true);
                dialog.setListener(new CommonAlertDialog.OnCommonAlertDialogListener() {
                    @Override
                    public void onYes() {
                        // The progress indicator stays up until onDeletedCategory or onError
                        // dismisses it.
                        showProgress(null);
                        presenter.deleteCategory(category);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onDismiss() {

                    }
                });
                dialog.show(getSupportFragmentManager(), null);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks are needed; a back press from the name screen yields no data and is
        // ignored.
        if(resultCode == Activity.RESULT_OK && requestCode == 0 && data != null) {
            Category category = data.getParcelableExtra("category");
            // Only the name is copied onto this activity's own instance, keeping any other fields
            // it already holds.
            this.category.setName(category.getName());
            categoryName.setText(this.category.getName());
            Intent intent = new Intent();
            intent.putExtra("category", this.category);
            // Set without finishing, so the caller sees the rename even if the user then leaves
            // with back.
            setResult(RESULT_OK, intent);
        }
    }
}
