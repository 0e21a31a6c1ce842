/*
 * Lists the trades of one book. It reads the "book_id" extra, hands it to a new OTCTXListFragment
 * and places that fragment in container. The toolbar back button, wired by the binding class,
 * calls onViewClicked to finish.
 */
package com.prisania.prisania.otc;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;

public class OTCTXListActivity extends BaseActivity {
    public TextView toolbarTitle;
    public FrameLayout container;

    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otctxlist);
        ButterKnife.bind(this);
        toolbarTitle.setText(R.string.tx_list);
        String bookId = getIntent().getStringExtra("book_id");
        OTCTXListFragment fragment = new OTCTXListFragment();
        fragment.setBookId(bookId);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace removes any fragment already in container, then adds this one under the tag
        // "fragment".
        transaction.replace(R.id.container, fragment, "fragment");
        transaction.commit();
    }


    public void onViewClicked() {
        finish();
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }
}
