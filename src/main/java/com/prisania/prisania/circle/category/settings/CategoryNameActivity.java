/*
 * Rename screen for a category, reusing the circle-name layout and its circle_name_input field.
 * The "category" extra supplies the category. Tapping done sends the typed name to
 * CategorySettingsPresenter.updateCategory. onUpdatedCategory then returns the category to the
 * caller with RESULT_OK, while onError keeps the screen open for another try.
 */
package com.prisania.prisania.circle.category.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.bean.Category;

import java.util.List;

public class CategoryNameActivity extends BaseActivity implements CategorySettingsContract.View {

    public TextView toolbarTitle;
    public EditText circleNameInput;
    public TextView toolbarText;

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
        // The layout is shared with circle renaming, so the title and button text are set in code
        // below.
        setContentView(R.layout.activity_circle_name);
        ButterKnife.bind(this);

        toolbarTitle.setText(R.string.edit_category_name);
        toolbarText.setText(R.string.avatar_edit_done);

        // May be null if the extra is missing; it is passed to updateCategory unchecked.
        category = getIntent().getParcelableExtra("category");
    }

    @Override
    public void showCategoryList(List<Category> data) {

    }

    @Override
    public void onUpdatedCategory() {
        dismissProgress();

        Toast.makeText(this, R.string.name_updated, Toast.LENGTH_LONG).show();

        Intent intent = new Intent();
        // Returns the same Category instance that was passed to updateCategory;
        // CategoryGeneralActivity copies its name from this extra.
        intent.putExtra("category", category);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDeletedCategory() {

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
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_text:
                // Only an empty field is ignored; the name is sent without trimming, so "  x "
                // goes through as typed.
                if(TextUtils.isEmpty(circleNameInput.getText().toString())) {
                    return;
                }
                showProgress(null);
                // The progress indicator stays until onUpdatedCategory or onError dismisses it.
                presenter.updateCategory(category, circleNameInput.getText().toString());
                break;
        }
    }

}
