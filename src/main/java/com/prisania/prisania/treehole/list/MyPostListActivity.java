/*
 * Hosts a TreeholeListFragment under a toolbar. The "type" intent extra picks the title and is
 * passed to the list. A click on the toolbar back view closes the activity.
 */
package com.prisania.prisania.treehole.list;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.util.Utils;

public class MyPostListActivity extends BaseActivity {

    public TextView toolbarBack;
    public TextView toolbarTitle;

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
        setContentView(R.layout.activity_my_post_list);
        ButterKnife.bind(this);

        // 8dp is converted to pixels and used as horizontal padding, and the back text is cleared.
        int padding = (int) Utils.dp2Pixels(this, 8);
        toolbarBack.setPadding(padding, 0, padding, 0);
        toolbarBack.setText("");

        // type 2 lists liked posts, otherwise the user's own posts
        int type = getIntent().getIntExtra("type", 1);
        // The type defaults to 1 when the extra is absent; any value other than 2 gets the
        // my-posts title, but the raw value still goes to the fragment.
        if (type == 2) {
            toolbarTitle.setText(getString(R.string.treehole_like_post_title));
        } else {
            toolbarTitle.setText(getString(R.string.treehole_my_post_title));
        }

        TreeholeListFragment fragment = new TreeholeListFragment();
        fragment.setType(type);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.container, fragment, null);
        fragmentTransaction.commit();
    }

    /**
     * Called by the binding for toolbar back clicks.
     */
    public void onViewClicked() {
        finish();
    }
}
