/*
 * Lists the user's saved OTC payment methods, either for managing them or, when started with the
 * pick extra, for choosing a set to return to the caller. onCreate sets up the toolbar for the
 * mode, seeds the selection from any methods passed in, builds the adapter and asks the presenter
 * for the list. The presenter answers through showPaymentList or onError. Adding or editing opens
 * OTCPaymentAddActivity with request code 1, and a RESULT_OK for that code reloads the list. The
 * row holders read the shared methods list and the map of selected ids to draw selection marks and
 * spacing.
 */
package com.prisania.prisania.otc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.bean.OTCPaymentMethod;
import com.prisania.prisania.otc.contract.OTCPaymentContract;
import com.prisania.prisania.otc.contract.OTCPaymentPresenter;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.CommonBottomDialog;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class OTCPaymentActivity extends BaseActivity implements OTCPaymentContract.View {

    public OTCPaymentContract.Presenter presenter = new OTCPaymentPresenter(this);
    public CommonRVAdapter adapter;
    /**
     * Pixel sizes of 10dp and 1dp, used as row top margins.
     */
    public int dp10, dp1;
    /**
     * Sorted copy of the last loaded list in display order. PaymentVH indexes into it to compare a
     * row with the one above it.
     */
    public List<OTCPaymentMethod> methods = new ArrayList<>();
    /**
     * Selected methods keyed by method id. The LinkedHashMap keeps insertion order, which becomes
     * the order of the list handed back from the toolbar text button.
     */
    public HashMap<String, OTCPaymentMethod> map = new LinkedHashMap<>();
    /**
     * Read by the row holders as well as by the toolbar setup. It is false when the extra is
     * absent, which means management mode.
     */
    public boolean pick;

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDetach();
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otcpayment);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        pick = intent.getBooleanExtra("pick", false);
        if (pick) {
            toolbarTitle.setText(R.string.select_payment_title);
            toolbarMore.setVisibility(View.GONE);
            toolbarText.setVisibility(View.VISIBLE);
            // Methods the caller already chose arrive here and preselect their rows. A missing
            // list leaves the selection empty, and a repeated id keeps the later entry.
            ArrayList<OTCPaymentMethod> list = intent.getParcelableArrayListExtra("methods");
            if (list != null) {
                for (OTCPaymentMethod payment : list) {
                    map.put(payment.getMethod_id(), payment);
                }
            }
        } else {
            toolbarTitle.setText(R.string.setting_payment_title);
            toolbarMore.setImageResource(R.mipmap.ic_chat_add);
        }
        dp10 = (int) Utils.dp2Pixels(this, 10);
        dp1 = (int) Utils.dp2Pixels(this, 1);
        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        builder.addItemType(OTCPaymentMethod.class, R.layout.item_otc_payment, PaymentVH::new);
        // The placeholder Object that pick mode puts at the top uses AddVH, which shares the
        // payment row layout.
        builder.addItemType(Object.class, R.layout.item_otc_payment, AddVH::new);
        builder.setEmptyView(R.layout.item_empty_payment, EmptyVH::new);
        builder.setEmptyViewEnabled(true);
        builder.setLoadingViewEnabled(true);
        adapter = builder.build();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The response comes back through showPaymentList or onError.
        presenter.getPaymentList();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_more:
                // Every add and edit launch uses request code 1, and onActivityResult reloads the
                // list for it.
                startActivityForResult(new Intent(this, OTCPaymentAddActivity.class), 1);
                break;
            case R.id.toolbar_text:
                Intent intent = new Intent();
                // With nothing selected, the result is still RESULT_OK but carries no methods
                // extra, so the caller sees a missing extra rather than an empty list.
                if (map.size() > 0) {
                    intent.putExtra("methods", new ArrayList<>(map.values()));
                }
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled add or edit leaves the current list as it is.
        if (resultCode == RESULT_OK && requestCode == 1) {
            presenter.getPaymentList();
        }
    }

    @Override
    public void showPaymentList(List<OTCPaymentMethod> list) {
        // Groups the methods by type so they display in the order bank, PayPal, WeChat, Alipay,
        // other, keeping server order within each group. For example, types wechat, bank, other,
        // bank become bank, bank, wechat, other.
        List<OTCPaymentMethod> bank = new ArrayList<>();
        List<OTCPaymentMethod> wechat = new ArrayList<>();
        List<OTCPaymentMethod> alipay = new ArrayList<>();
        List<OTCPaymentMethod> paypal = new ArrayList<>();
        List<OTCPaymentMethod> other = new ArrayList<>();
        for (OTCPaymentMethod item : list) {
            int type;
            // A type string outside the five known ones maps to -1 and matches no case below, so
            // that method gets no row. The pick refresh further down builds from the raw list, so
            // such a method, if selected, stays in the selection.
            switch (item.getType()) {
                case "bank":
                    type = 0;
                    break;
                case "wechat":
                    type = 1;
                    break;
                case "alipay":
                    type = 2;
                    break;
                case "paypal":
                    type = 3;
                    break;
                case "other":
                    type = 4;
                    break;
                default:
                    type = -1;
                    break;
            }
            switch (type) {
                case 0:
                    bank.add(item);
                    break;
                case 1:
                    wechat.add(item);
                    break;
                case 2:
                    alipay.add(item);
                    break;
                case 3:
                    paypal.add(item);
                    break;
                case 4:
                    other.add(item);
                    break;
            }
        }
        methods.clear();
        methods.addAll(bank);
        methods.addAll(paypal);
        methods.addAll(wechat);
        methods.addAll(alipay);
        methods.addAll(other);
        if (pick) {
            // Selected entries are swapped for the latest objects; methods no longer listed are
            // dropped from the selection.
            HashMap<String, OTCPaymentMethod> latest = new HashMap<>();
            for (OTCPaymentMethod item : list) {
                latest.put(item.getMethod_id(), item);
            }
            // Loops over a copy of the keys because map.remove inside the loop would otherwise
            // break the iteration.
            for (String id : new ArrayList<>(map.keySet())) {
                OTCPaymentMethod item = latest.get(id);
                if (item == null) {
                    map.remove(id);
                } else {
                    map.put(id, item);
                }
            }
        }
        // The adapter is refilled from scratch on each load. In pick mode a placeholder Object
        // goes first, so the add row sits above the methods.
        adapter.clear();
        if (pick) {
            adapter.append(new Object[]{new Object()}, false);
        }
        adapter.append(methods.toArray(), false);
        // Hides the confirm text when there is nothing to pick. This is the only place it is made
        // visible again, and only in pick mode.
        if (methods.isEmpty()) {
            toolbarText.setVisibility(View.GONE);
        } else if (pick) {
            toolbarText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPaymentCreated(OTCPaymentMethod item) {

    }

    @Override
    public void onPaymentDeleted() {

    }

    @Override
    public void onError(int code, String message) {
        // The message is shown as it is; the code is not used.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Bottom menu with a single edit entry, reached by a long press in pick mode. Choosing it
     * opens the editor with the method and request code 1, so saving reloads the list.
     */
    public void showEditDialog(OTCPaymentMethod method) {
        ArrayList<CharSequence> list = new ArrayList<>();
        list.add(getString(R.string.edit_text));
        CommonBottomDialog dialog = CommonBottomDialog.newInstance(list, item -> {
            Intent intent = new Intent(this, OTCPaymentAddActivity.class);
            intent.putExtra("method", method);
            startActivityForResult(intent, 1);
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    public TextView toolbarBack;
    public TextView toolbarTitle;
    public TextView toolbarText;
    public ImageView toolbarMore;
    public RecyclerView recyclerView;

    /**
     * Header row used only in pick mode. It is set up in the constructor since it has no data to
     * bind, and tapping it opens the add screen.
     */
    public class AddVH extends CommonViewHolder<Object> {

        public AddVH(View itemView) {
            super(itemView);
            TextView textView = itemView.findViewById(R.id.payment_type);
            textView.setText(R.string.add_payment);
            itemView.setOnClickListener(v -> {
                Intent intent = new Intent(itemView.getContext(), OTCPaymentAddActivity.class);
                startActivityForResult(intent, 1);
            });
            // Widens the label to the full row and adds the 10dp gap above it.
            ViewGroup.LayoutParams lp = textView.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            textView.setLayoutParams(lp);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            params.topMargin = dp10;
            itemView.setLayoutParams(params);
        }
    }

    public class EmptyVH extends CommonViewHolder<Object> {

        public EmptyVH(View itemView) {
            super(itemView);
            // The go_settings button opens the add screen with the same request code, so a new
            // method appears after returning.
            itemView.findViewById(R.id.go_settings).setOnClickListener(v -> startActivityForResult(new Intent(OTCPaymentActivity.this, OTCPaymentAddActivity.class), 1));
        }
    }

    public class PaymentVH extends CommonViewHolder<OTCPaymentMethod> {

        public TextView paymentType, paymentDes;
        /**
         * Set by bindView. The click handlers read it at tap time, so a reused holder acts on the
         * method it currently shows.
         */
        public OTCPaymentMethod method;

        public PaymentVH(View itemView) {
            super(itemView);
            paymentType = itemView.findViewById(R.id.payment_type);
            paymentDes = itemView.findViewById(R.id.payment_des);
            // Each row starts unselected here, and bindView then sets the real mark.
            if (pick) {
                paymentDes.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_unselected_small_1, 0);
                itemView.setOnLongClickListener(v -> {
                    showEditDialog(method);
                    return true;
                });
            }
            itemView.setOnClickListener(v -> {
                if (pick) {
                    // remove returns the old entry only when the id was selected, so one call both
                    // tests and clears the selection. Otherwise the method is added and the mark
                    // is switched on.
                    if (map.remove(method.getMethod_id()) != null) {
                        paymentDes.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_unselected_small_1, 0);
                    } else {
                        map.put(method.getMethod_id(), method);
                        paymentDes.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_selected_small, 0);
                    }
                } else {
                    // Outside pick mode, a tap opens the method in the editor.
                    Intent intent = new Intent(OTCPaymentActivity.this, OTCPaymentAddActivity.class);
                    intent.putExtra("method", method);
                    startActivityForResult(intent, 1);
                }
            });
        }

        @Override
        public void bindView(OTCPaymentMethod method) {
            this.method = method;
            int type;
            // These type codes follow display order and differ from the numbering used in
            // showPaymentList.
            switch (method.getType()) {
                case "bank":
                    type = 0;
                    break;
                case "paypal":
                    type = 1;
                    break;
                case "wechat":
                    type = 2;
                    break;
                case "alipay":
                    type = 3;
                    break;
                case "other":
                    type = 4;
                    break;
                default:
                    type = -1;
                    break;
            }
            switch (type) {
                case 0:
                    paymentType.setText(R.string.bank_text);
                    // Bank rows show the name, number and holder joined by slashes.
                    paymentDes.setText(method.getBank_name() + "/" + method.getBank_no() + "/" + method.getBank_realname());
                    break;
                case 1:
                    paymentType.setText(R.string.paypal_text);
                    // The extra text is appended only when present, which avoids a trailing slash.
                    if (TextUtils.isEmpty(method.getOther_text())) {
                        paymentDes.setText(method.getPaypal_email());
                    } else {
                        paymentDes.setText(method.getPaypal_email() + "/" + method.getOther_text());
                    }
                    break;
                case 2:
                    paymentType.setText(R.string.wechat_text);
                    paymentDes.setText(method.getWechat_id() + "/" + method.getWechat_realname());
                    break;
                case 3:
                    paymentType.setText(R.string.alipay_text);
                    paymentDes.setText(method.getAlipay_id() + "/" + method.getAlipay_realname());
                    break;
                case 4:
                    paymentType.setText(R.string.customize_text);
                    paymentDes.setText(method.getOther_text());
                    break;
            }
            // Resets the mark from the map on every bind, since holders are reused across rows.
            if (pick) {
                if (map.containsKey(method.getMethod_id())) {
                    paymentDes.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_selected_small, 0);
                } else {
                    paymentDes.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_unselected_small_1, 0);
                }
            }
            // In pick mode the first row is the "add" entry, so shift back by one
            int i = pick ? getAdapterPosition() - 1 : getAdapterPosition();
            // Example: in pick mode, adapter position 3 gives i = 2, which is compared with
            // methods[1]. The same type gets the 1dp gap; a new type, or the first method (i = 0),
            // gets 10dp.
            if (i == 0) {
                setMargin(dp10);
            } else {
                if (TextUtils.equals(method.getType(), methods.get(i - 1).getType())) {
                    setMargin(dp1);
                } else {
                    setMargin(dp10);
                }
            }
        }

        public final void setMargin(int margin) {
            // Only the top margin changes; the other layout params are kept.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            params.topMargin = margin;
            itemView.setLayoutParams(params);
        }
    }
}
