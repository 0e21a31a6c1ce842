/*
 * Menu screen that lets the user open transfer, Redp or in-out history, or leave through the back
 * button.
 */
package com.prisania.prisania.wallet.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;

public class TransHistoryActivity extends BaseActivity {

    public TextView toolbarTitle;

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
        setContentView(R.layout.activity_trans_history);
        // bind must run before toolbarTitle is used, because the binding is what assigns that
        // field and the click handlers.
        ButterKnife.bind(this);

        toolbarTitle.setText(R.string.tran_history);
    }

    /**
     * Shared click handler that the view binding wires to all four views; the clicked view's id
     * selects the action.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.tran_history:
                startActivity(new Intent(this, TransferHistoryActivity.class));
                break;
            case R.id.redp_history:
                startActivity(new Intent(this, RedpHistoryActivity.class));
                break;
            // Opens the same TransferHistoryActivity as tran_history, but with the in_out extra
            // set to true.
            case R.id.in_out_history:
                Intent intent = new Intent(this, TransferHistoryActivity.class);
                intent.putExtra("in_out", true);
                startActivity(intent);
                break;
        }
    }
}
