/*
 * Shows a list of circle classifications and returns the one the user picks. onCreate builds a
 * single-type adapter, reads the list id and the preselected id from the Intent, and asks the
 * presenter to load. The presenter answers through showCircleClassificationList or onError. Row
 * holders share the activity fields selectedId, selectedTickView and selected, so tapping a row
 * hides the previous tick before showing its own. Tapping the toolbar text returns selected as the
 * "classification" extra with RESULT_OK.
 */
package com.prisania.prisania.circle.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.bean.Circle;
import com.prisania.prisania.model.api.bean.Classification;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;

import java.util.List;

public class CircleClassificationActivity extends BaseActivity implements CircleSettingsContract.View {

  // bound by CircleClassificationActivity_ViewBinding
  public TextView toolbarTitle;
  public TextView toolbarText;
  public RecyclerView recyclerView;

  /**
   * Built during field initialization with this activity as its view, so it exists before onCreate
   * runs; onDestroy detaches it.
   */
  public CircleSettingsContract.Presenter presenter = new CircleSettingsPresenter(this);

  public CommonRVAdapter adapter;

  /**
   * selectedId starts from the "selected_id" extra and changes on each tap. selected stays null
   * until a row whose id matches is bound or a row is tapped.
   */
  public String selectedId;
  public ImageView selectedTickView;
  public Classification selected;

  @Override
  public void onDestroy() {
    super.onDestroy();
    presenter.onDetach();
  }

  @Override public int getNavigationColor() {
    return getResources().getColor(R.color.colorWindowBackground);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_circle_classification);
    ButterKnife.bind(this);

    toolbarText.setText(R.string.avatar_edit_done);
    toolbarTitle.setText(R.string.change_circle_classification);

    CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
    builder.addItemType(Classification.class, R.layout.item_category,
        view -> new ClassificationVH(view));
    // The loading row stays visible until append delivers data or showLoadingFailure replaces it.
    builder.setLoadingViewEnabled(true);
    adapter = builder.build();

    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(adapter);

    Intent intent = getIntent();
    String id = intent.getStringExtra("id");
    // When the extra is absent this is null, and TextUtils.equals then matches no non-null
    // classification id, so no row starts ticked.
    selectedId = intent.getStringExtra("selected_id");
    presenter.getCircleClassificationList(id);
  }

  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.toolbar_back:
        finish();
        break;
      case R.id.toolbar_text:
        Intent intent = new Intent();
        // selected can still be null here if nothing matched selectedId and nothing was tapped;
        // the extra is then null.
        intent.putExtra("classification", selected);
        setResult(RESULT_OK, intent);
        finish();
        break;
    }
  }

  @Override public void showCircleInfo(Circle circle) {}

  @Override public void showCircleClassificationList(List<Classification> list) {
    if (list != null) {
      // A null list is passed to append as null rather than as an empty array, so what the empty
      // case shows depends on append.
      adapter.append(list.toArray(), false);
    } else {
      adapter.append(null, false);
    }
  }

  @Override public void onCircleUpdated(Circle circle) {
  }

  @Override public void onCircleDeleted() { }
  @Override public void onCircleAvatarUpdated() { }

  @Override public void onError(int code, String message) {
    // The failure message appears in the adapter's loading row instead of a toast.
    adapter.showLoadingFailure(message);
  }

  @Override public boolean lightNavigationBar() {
    return true;
  }

  public class ClassificationVH extends CommonViewHolder<Classification> {

    public TextView textView;
    public ImageView tickView;
    public Classification classification;

    public ClassificationVH(View itemView) {
      super(itemView);
      textView = itemView.findViewById(R.id.category_name);
      tickView = itemView.findViewById(R.id.choose_tick);

      // Reads the holder's classification field at click time, so a reused holder reports the item
      // it was last bound to.
      itemView.setOnClickListener(v -> {
        if (selectedTickView != null) {
          selectedTickView.setVisibility(View.GONE);
        }
        tickView.setVisibility(View.VISIBLE);
        selectedId = classification.getId();
        selected = classification;
        selectedTickView = tickView;
      });
    }

    @Override
    public void bindView(Classification classification) {
      this.classification = classification;
      textView.setText(classification.getName());

      // Holders are reused across rows, so each bind resets the tick from selectedId. A matching
      // row also refreshes selected and selectedTickView, so Done returns it even if it was never
      // tapped.
      if (TextUtils.equals(classification.getId(), selectedId)) {
        tickView.setVisibility(View.VISIBLE);
        selected = classification;
        selectedTickView = tickView;
      } else {
        tickView.setVisibility(View.GONE);
      }
    }
  }
}
