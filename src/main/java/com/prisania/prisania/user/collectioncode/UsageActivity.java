/*
 * Shows a four-page swipeable guide for the collection code, with an image and a caption on each
 * page. Tab indicators are tied to the pager. onCreate inflates the layout, binds the views, links
 * the indicator to the pager and installs the adapter. The back button's click reaches
 * onViewClicked through the binding class and closes the screen.
 */
package com.prisania.prisania.user.collectioncode;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.google.android.material.tabs.TabLayout;

public class UsageActivity extends BaseActivity {

    public TextView toolbarTitle;
    public ViewPager viewPager;
    public TabLayout indicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usage);
        // Must run after setContentView, because binding looks up toolbarTitle, viewPager and
        // indicator in the inflated layout; before that they are null.
        ButterKnife.bind(this);
        toolbarTitle.setText(R.string.how_to_use);
        indicator.setupWithViewPager(viewPager);
        viewPager.setAdapter(new Adapter());
    }

    @Override
    public int getNavigationColor() {
        return Color.WHITE;
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    /**
     * Called by the binding's click listener on the back button.
     */
    public void onViewClicked() {
        finish();
    }

    public class Adapter extends PagerAdapter {

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated with attachToRoot false and added by hand below, so the same view object is
            // both in the container and returned as the page key.
            View v = LayoutInflater.from(container.getContext()).inflate(R.layout.item_collectioncode_usage, container, false);
            ImageView imageView = v.findViewById(R.id.usage_image);
            TextView textView = v.findViewById(R.id.usage_text);
            // Positions 0 to 3 each get their own image and caption. Because getCount is 4, no
            // other position is requested.
            switch (position) {
                case 0:
                    imageView.setImageResource(R.mipmap.ic_pay_graphic01);
                    textView.setText(R.string.collection_code_des0);
                    break;
                case 1:
                    imageView.setImageResource(R.mipmap.ic_pay_graphic02);
                    textView.setText(R.string.collection_code_des1);
                    break;
                case 2:
                    imageView.setImageResource(R.mipmap.ic_pay_graphic03);
                    textView.setText(R.string.collection_code_des2);
                    break;
                case 3:
                    imageView.setImageResource(R.mipmap.ic_pay_graphic04);
                    textView.setText(R.string.collection_code_des3);
                    break;
            }
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The object is the view returned by instantiateItem, so it can be removed directly.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Must match the number of cases in instantiateItem.
            return 4;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page key is the view itself, so an identity check is enough.
            return view == object;
        }
    }
}
