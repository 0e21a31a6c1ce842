/*
 * Lists legal tenders so the user can pick one, and puts a tick on the entry whose symbol equals
 * the "selected" extra. A tapped row returns that tender to the caller as the "legal_tender" extra
 * with RESULT_OK. The list comes from the "legal_tenders" extra when the caller supplies it.
 * Otherwise a presenter fetches index info, and the list arrives through showIndexInfo, or an
 * error arrives through onError. The presenter exists only in that fallback path, which is why
 * onDestroy checks it for null.
 */
package com.prisania.prisania.otc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.bean.OTCInfo;
import com.prisania.prisania.model.api.bean.OTCLegalTender;
import com.prisania.prisania.otc.contract.OTCContract;
import com.prisania.prisania.otc.contract.OTCPresenter;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;

import java.util.ArrayList;
import java.util.Locale;

public class OTCCurrencyListActivity extends BaseActivity implements OTCContract.View {

  @BindView(R.id.toolbar_title)
  public TextView toolbarTitle;

  @BindView(R.id.recyclerView)
  public RecyclerView recyclerView;

  public CommonRVAdapter adapter;
  public String selectedSymbol;
  /**
   * Stays null when the caller passed the list in the intent.
   */
  public OTCContract.Presenter presenter;

  @Override
  public int getNavigationColor() {
    return getResources().getColor(R.color.colorWindowBackground);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_otccurrency_list);
    ButterKnife.bind(this);

    toolbarTitle.setText(R.string.select_currency_title);

    CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
    builder
        .addItemType(OTCLegalTender.class, R.layout.item_category, LegalTenderVH::new);
    // Gives the adapter a loading row, which onError later turns into a failure message.
    builder.setLoadingViewEnabled(true);
    adapter = builder.build();
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);

    Intent intent = getIntent();
    // If this extra is absent, no row gets a tick. bindView calls toUpperCase on each symbol
    // first, so symbols are non-null and none can equal a null selection.
    selectedSymbol = intent.getStringExtra("selected");
    ArrayList<OTCLegalTender> legalTenders = intent.getParcelableArrayListExtra("legal_tenders");
    if (legalTenders != null) {
      adapter.append(legalTenders.toArray(), false);
    } else {
      // No list was passed in, so load it from the server
      presenter = new OTCPresenter(this);
      presenter.getIndexInfo();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (presenter != null) {
      // Detaching lets the presenter stop delivering callbacks to a destroyed activity.
      presenter.onDetach();
    }
  }

  @OnClick(R.id.toolbar_back)
  public void onViewClicked() {
    // Finishing without setResult leaves the Android default, RESULT_CANCELED, for the caller.
    finish();
  }

  @Override
  public void onOnlineState(boolean isOnline) {

  }

  @Override
  public void showIndexInfo(OTCInfo info) {
    // Presenter callback for the fallback fetch. Only the legal tender list from the info is
    // shown.
    adapter.append(info.getLegal_tenders().toArray(), false);
  }

  @Override
  public void onError(int code, String errorString) {
    adapter.showLoadingFailure(errorString);
  }

  /**
   * A non-static inner class, so the row's click handler can call this activity's setResult and
   * finish.
   */
  public class LegalTenderVH extends CommonViewHolder<OTCLegalTender> {
    public TextView textView;
    public ImageView tickView;
    /**
     * Reset by every bindView. The click listener is created once per holder and reads this field,
     * so a recycled holder returns the tender it currently shows.
     */
    public OTCLegalTender legalTender;

    public LegalTenderVH(View itemView) {
      super(itemView);
      textView = itemView.findViewById(R.id.category_name);
      tickView = itemView.findViewById(R.id.choose_tick);

      itemView.setOnClickListener(v -> {
        Intent intent = new Intent();
        intent.putExtra("legal_tender", legalTender);
        setResult(Activity.RESULT_OK, intent);
        finish();
      });
    }

    @Override
    public void bindView(OTCLegalTender legalTender) {
      this.legalTender = legalTender;
      // For example, name "Euro" with symbol "eur" is shown as "Euro (EUR)".
      textView.setText(legalTender.getName() + " ("
              + legalTender.getSymbol().toUpperCase(Locale.ROOT) + ")");
      // The comparison uses the raw symbol and is case-sensitive. Both branches set visibility
      // because a recycled holder would otherwise keep the previous row's tick.
      if (TextUtils.equals(legalTender.getSymbol(), selectedSymbol)) {
        tickView.setVisibility(View.VISIBLE);
      } else {
        tickView.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public boolean lightNavigationBar() {
    return true;
  }
}
