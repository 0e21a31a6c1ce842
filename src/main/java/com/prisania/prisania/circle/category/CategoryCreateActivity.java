/*
 * Screen for naming a new category in the circle whose id arrives in the "circle_id" extra.
 * Tapping the toolbar text sends the typed name to the shared CategoryPresenter and shows a
 * progress indicator. The presenter answers with either onCategoryCreated, which closes the screen
 * with RESULT_OK, or onError, which leaves the screen open. The presenter is detached in onDestroy
 * so that replies arriving late are dropped.
 */
package com.prisania.prisania.circle.category;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.bean.Category;

import java.util.List;

public class CategoryCreateActivity extends BaseActivity implements CategoryContract.View{

    public EditText categoryNameInput;

    /**
     * Built during field initialisation, before onCreate, which works because the presenter only
     * keeps this reference.
     */
    public CategoryContract.Presenter presenter = new CategoryPresenter(this);
    public String circleId;

    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_create);
        ButterKnife.bind(this);

        // May be null if the caller omits the extra; it is passed to createCategory unchecked.
        circleId = getIntent().getStringExtra("circle_id");
    }

    @Override
    public void showCategoryList(List<Category> data) {

    }

    @Override
    public void onCategoryCreated() {
        dismissProgress();
        Toast.makeText(this, R.string.category_created, Toast.LENGTH_LONG).show();
        // Reports success to the caller before closing; no category data is returned.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onError(int code, String message) {
        // Keeps the screen open so the user can retry with the same input.
        dismissProgress();
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_text:
                // Only zero-length input is ignored, with no message; a single space has length 1
                // and is sent.
                if(TextUtils.isEmpty(categoryNameInput.getText().toString())) {
                    return;
                }
                // The progress indicator is cleared by whichever of onCategoryCreated or onError
                // the presenter calls.
                showProgress(null);
                presenter.createCategory(circleId, categoryNameInput.getText().toString());
                break;
        }
    }

}
