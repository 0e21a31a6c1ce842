/*
 * Lists the categories of the circle given by "circle_id" and returns the one tapped. Loading
 * starts in onCreate through CategoryPresenter, and showCategoryList feeds the result into a
 * CommonRVAdapter. Each row is a CategoryVH that marks the entry matching "category_id" with a
 * tick. Tapping a row returns that Category under the "category" extra with RESULT_OK.
 */
package com.prisania.prisania.circle.category;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.bean.Category;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;

import java.util.List;

public class CategorySelectorActivity extends BaseActivity implements CategoryContract.View{

    public TextView toolbarTitle;
    public RecyclerView recyclerView;

    /**
     * Built before onCreate; only the reference is stored, and it is detached in onDestroy.
     */
    public CategoryContract.Presenter presenter = new CategoryPresenter(this);

    public CommonRVAdapter adapter;
    public String circleId;
    public String categoryId;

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
        setContentView(R.layout.activity_category_selector);
        ButterKnife.bind(this);

        toolbarTitle.setText(R.string.category_selector_title);

        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        // Maps Category items to the item_category layout, with rows created by CategoryVH's
        // constructor.
        builder.addItemType(Category.class, R.layout.item_category, CategoryVH::new);
        adapter = builder.build();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        Intent intent = getIntent();
        circleId = intent.getStringExtra("circle_id");
        // The id of the category currently chosen; it may be null when there is no current choice.
        categoryId = intent.getStringExtra("category_id");

        // Cleared by either showCategoryList or onError, whichever the presenter calls.
        showProgress(null);
        presenter.getCategoryList(circleId);
    }

    @Override
    public void showCategoryList(List<Category> data) {
        dismissProgress();

        if(data != null) {
            // Rows are appended, not replaced; each load adds to what the adapter already holds.
            adapter.append(data.toArray(), false);
        } else {
            // A null list is passed through as null rather than as an empty array.
            adapter.append(null, false);
        }
    }

    @Override
    public void onCategoryCreated() {

    }

    @Override
    public void onError(int code, String message) {
        dismissProgress();
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void onViewClicked() {
        finish();
    }

    /**
     * An inner, non-static class, so rows can read categoryId and call setResult and finish on the
     * activity.
     */
    public class CategoryVH extends CommonViewHolder<Category> {

        public TextView nameView;
        public ImageView tickView;

        public Category category;

        public CategoryVH(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.category_name);
            tickView = itemView.findViewById(R.id.choose_tick);

            // The listener reads the category field at tap time, so a recycled row returns
            // whichever item was bound to it last.
            itemView.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.putExtra("category", category);
                setResult(RESULT_OK, intent);
                finish();
            });
        }

        @Override
        public void bindView(Category category) {
            this.category = category;
            nameView.setText(category.getName());

            // TextUtils.equals treats two nulls as equal. For example, categoryId "a" ticks the
            // row whose id is "a" and hides the tick on "b". If both are null, the row is ticked.
            if(TextUtils.equals(categoryId, category.getCategory_id())) {
                tickView.setVisibility(View.VISIBLE);
            } else {
                tickView.setVisibility(View.GONE);
            }
        }
    }

}
