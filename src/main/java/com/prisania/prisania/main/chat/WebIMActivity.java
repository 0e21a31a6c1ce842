/*
 * Shows a screen for the web chat session with two actions: closing it, and logging the web
 * session out after a one-row confirmation sheet. Clicks reach onViewClicked through the binding
 * that ButterKnife.bind attaches in onCreate. Confirming calls logoutWebIM, which sends the
 * request on an io thread and handles the reply on the main thread. The observable field marks a
 * request in flight, so repeated confirmations while one is pending are ignored.
 */
package com.prisania.prisania.main.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.service.UserService;
import com.prisania.prisania.view.StyleBottomDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class WebIMActivity extends BaseActivity {
    /**
     * Created by logoutWebIM on first use and reused after that.
     */
    public UserService service;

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
        setContentView(R.layout.activity_web_im);
        ButterKnife.bind(this);
    }

    /**
     * Wired to the close and web_logout views by WebIMActivity_ViewBinding; any other id falls
     * through the switch and does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.web_logout:
                StyleBottomDialog dialog = new StyleBottomDialog();
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add(getString(R.string.web_im_logou_confirm));
                Bundle bundle = new Bundle();
                // The sheet reads its rows from the "list" key, and here it gets a single
                // confirmation row.
                bundle.putStringArrayList("list", arrayList);
                dialog.setArguments(bundle);
                // The clicked position is ignored, so tapping the only row starts the logout.
                dialog.setOnItemClick(position -> logoutWebIM());
                dialog.show(getSupportFragmentManager(), null);
                break;
        }

    }

    /**
     * Non-null only while a logout request is pending; both result callbacks reset it so a later
     * attempt can run.
     */
    public Observable<Base<Void>> observable;

    public final void logoutWebIM() {
        if (observable == null) {
            showProgress(null);
            if (service == null) {
                service = APIClient.getInstance().createService(UserService.class);
            }
            observable = service.logoutWeb();
            observable.map(new WrapFunction<>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                observable = null;
                // The reply can arrive after the screen is gone, and this check then skips the
                // progress dialog, toast and finish.
                if (!isDestroyed()) {
                    dismissProgress();
                    Toast.makeText(this, R.string.web_im_logout1, Toast.LENGTH_SHORT).show();
                    finish();
                }
            }, e -> {
                observable = null;
                if (!isDestroyed()) {
                    dismissProgress();
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
