/*
 * Screen that lists recommended circles, lets the user toggle any of them, and then either joins
 * the chosen ones or goes straight to MainActivity. The presenter loads the list on create, on
 * retry and on each next-page request, and answers through the RegisterContract.View callbacks.
 * The view holders and the next button share the selections in selectedMap, keyed by circle id.
 * gotoMainActivity starts the main screen and posts a sticky LoginEvent. For a logged-in user
 * without usable fingerprint auth or key, it also asks the server to disable fingerprint login for
 * this device.
 */
package com.prisania.prisania.user.register;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.application.PrisaniaApplication;
import com.prisania.prisania.main.MainActivity;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.bean.Circle;
import com.prisania.prisania.model.api.service.SecurityService;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.event.LoginEvent;
import com.prisania.prisania.user.securitysettings.fingerprint.FingerprintHelper;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CircleRecommendActivity extends BaseActivity implements RegisterContract.View {

    public RecyclerView recyclerView;
    
    /**
     * Created when the field is initialised, with this activity as its view; released in onDestroy
     * through onDetach.
     */
    public RegisterContract.Presenter presenter = new RegisterPresenter(this);
    public CommonRVAdapter adapter;
    /**
     * Circles picked by the user, keyed by circle id; each id appears once, and the keySet is what
     * joinCircles receives.
     */
    public HashMap<String, Circle> selectedMap = new HashMap<>();

    @Override public void onDestroy() {
        super.onDestroy();
        presenter.onDetach();
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_recommend);
        // The binding fills recyclerView, so it must run before the layout manager and adapter are
        // set below.
        ButterKnife.bind(this);
        
        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        builder.addItemType(Circle.class, R.layout.item_circle_recommend, CircleVH::new);
        // Both load callbacks simply request the list again, and each result is appended through
        // showCircleRecommendList.
        builder.setLoadingViewEnabled(true);
        builder.setLoadListener(new CommonRVAdapter.OnLoadListener() {
            @Override public void retry() {
                presenter.getCircleRecommendList();
            }

            @Override public void loadNextPage() {
                presenter.getCircleRecommendList();
            }
        });
        adapter = builder.build();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        presenter.getCircleRecommendList();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_text:
                gotoMainActivity();
                break;
            case R.id.next:
                // With nothing selected, next works like the skip text. Otherwise a progress
                // indicator stays up until onJoinedCircles or onError ends it.
                if(selectedMap.size() > 0) {
                    showProgress(null);
                    presenter.joinCircles(selectedMap.keySet());
                } else {
                    gotoMainActivity();
                }
                break;
        }
    }
    
    //----------------Presenter----------------
    
    @Override public void onProcessStart() {

    }

    /**
     * Like the empty callbacks around it, this has no work to do on this screen and exists to
     * satisfy RegisterContract.View.
     */
    @Override public void onProcessAvatarStart() {

    }

    @Override public void onProcessAvatarEnd() {

    }

    @Override public void onProcessEnd() {

    }

    @Override public void gotoSetUserInfo() {

    }

    @Override public void gotoMainActivity() {
        // finish removes this screen from the back stack; because the LoginEvent is sticky,
        // subscribers that register later still receive it.
        startActivity(new Intent(this, MainActivity.class));
        finish();
        EventBus.getDefault().postSticky(new LoginEvent());
        if(DataCenter.getInstance().isLogin()){
            // Helper built for the current user's id; when fingerprint auth is unavailable or no
            // public key exists, the device's fingerprint setting is disabled on the server.
            FingerprintHelper helper = new FingerprintHelper(this, DataCenter.getInstance().getUser().getUser_id(), "abc".getBytes());
            if(!helper.isFingerprintAuthAvailable() || helper.getPublicKey() == null){
                // The request runs on the io scheduler and delivers on the main thread; both
                // success and error are ignored.
                APIClient.getInstance().createService(SecurityService.class)
                    .disableFingerprint(PrisaniaApplication.getDeviceUuid())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Base>() {
                        @Override public void accept(Base base) {

                        }
                    }, new Consumer<Throwable>() {
                        @Override public void accept(Throwable throwable) {

                        }
                    });
            }
        }
    }

    @Override public void gotoCircleRecommend() {
    
    }

    @Override public void showCircleRecommendList(List<Circle> recommendList) {
        adapter.append(recommendList.toArray(), true);
    }

    @Override public void onJoinedCircles() {
        dismissProgress();
        gotoMainActivity();
    }

    /**
     * errorTo 1 means a list-loading failure, shown inside the adapter so the user can retry. Any
     * other value ends the join progress indicator and shows the message as a toast.
     */
    @Override public void onError(int errorTo, String error) {
        if (errorTo == 1) {
            adapter.showLoadingFailure(error);
        } else {
            dismissProgress();
            Toast.makeText(CircleRecommendActivity.this, error, Toast.LENGTH_LONG)
                .show();
        }
    }

    @Override public int getNavigationColor() {
        return Color.WHITE;
    }

    @Override public boolean lightNavigationBar() {
        return true;
    }

    /**
     * Row holder for one circle; it is an inner class so it can read and change the activity's
     * selectedMap.
     */
    public class CircleVH extends CommonViewHolder<Circle>{
        
        public SimpleDraweeView avatarView;
        public TextView nameView;
        public TextView countView;
        public ImageView selectView;
        public Circle circle;
        
        public CircleVH(View itemView) {
            super(itemView);
            
            avatarView = itemView.findViewById(R.id.avatar);
            nameView = itemView.findViewById(R.id.name);
            countView = itemView.findViewById(R.id.member_count);
            selectView = itemView.findViewById(R.id.select_icon);
            
            // A click toggles the row's circle in selectedMap and swaps the icon at once. circle
            // is whatever the last bindView set, so a reused row toggles the circle it currently
            // shows.
            itemView.setOnClickListener(v -> {
                if(selectedMap.containsKey(circle.getCircle_id())){
                    selectView.setImageResource(R.mipmap.ic_unselected_1);
                    selectedMap.remove(circle.getCircle_id());
                } else {
                    selectView.setImageResource(R.mipmap.ic_selected);
                    selectedMap.put(circle.getCircle_id(), circle);
                }
            });
        }

        @Override public void bindView(Circle object) {
            this.circle = object;
            avatarView.setImageURI(object.getAvatar_url());
            nameView.setText(object.getName());
            countView.setText(getString(R.string.joined_member_count, object.getMember_count()));
            // The icon is redrawn from selectedMap on every bind, because a recycled row may still
            // show the previous circle's state.
            if(selectedMap.containsKey(object.getCircle_id())){
                selectView.setImageResource(R.mipmap.ic_selected);
            } else {
                selectView.setImageResource(R.mipmap.ic_unselected_1);
            }
        }
    }
}
