/*
 * Finds the device's current place and saves its country and city to the profile. onCreate obtains
 * the LocationManager and calls getLocationInfo. That method prefers the network provider, falls
 * back to GPS, and otherwise offers the system location settings. After the matching permission is
 * granted, the last known fix and every later fix from the listener go to getAddress, which
 * reverse-geocodes off the main thread and fills country and city. Done submits them, and
 * onDestroy unregisters the listener.
 */
package com.prisania.prisania.user.profile;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.service.UserService;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.view.ConfirmDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class LocationActivity extends BaseActivity {
    @BindView(R.id.profile_location)
    public TextView profileLocation;
    @BindView(R.id.toolbar_title)
    public TextView toolbarTitle;
    @BindView(R.id.toolbar_text)
    public TextView toolbarText;

    @BindView(R.id.profile_location_progress)
    public ProgressBar profileLocationProgress;

    /**
     * Shared by getLocationInfo, the provider methods and onDestroy; set in onCreate before any of
     * them run.
     */
    public LocationManager lm;

    /**
     * country and city hold the last geocoded values and stay null until the first address
     * arrives; submit refuses to send while either is empty.
     */
    public String country;
    public String city;

    /**
     * Only onLocationChanged acts: each new fix is passed to getAddress, the same path the last
     * known location takes.
     */
    public LocationListener listener = new LocationListener() {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            //provider的状态改变会调用
        }

        @Override
        public void onProviderEnabled(String provider) {
            //provider可用时调用，比如GPS打开
        }

        @Override
        public void onProviderDisabled(String provider) {
            //provider不可用时调用，比如GPS关闭
        }

        @Override
        public void onLocationChanged(Location location) {
            getAddress(location); //当前位置改变时会调用，用于更新位置
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        ButterKnife.bind(this);

        toolbarTitle.setText(R.string.profile_edit_location);
        toolbarText.setText(R.string.avatar_edit_done);

        // Obtained before getLocationInfo, which returns early if it is null.
        lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        getLocationInfo();

    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    public int getNavigationColor() {
        return ContextCompat.getColor(this, R.color.colorWindowBackground);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener so that no further fixes reach a destroyed activity.
        lm.removeUpdates(listener);

    }

    public final void getLocationInfo() {
        if (lm == null) {
            return;
        }

        // Clears any earlier registration before a provider is chosen, so the listener is never
        // registered twice.
        lm.removeUpdates(listener);

        // Network is tried first; GPS is used only when network is disabled.
        if (lm.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)) {
            getLocationInfoNet();
        } else if (lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            getLocationInfoGPS();
        } else {
            // With both providers off, the dialog's positive action opens the system location
            // settings screen.
            ConfirmDialog dialog = ConfirmDialog.getInstance(null, getString(R.string.location_service_explanation), getString(R.string.goto_location_settings), getString(R.string.cancel));
            dialog.setListener(dialog1 -> {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));

            });
            dialog.show(getSupportFragmentManager(), "");


        }
    }

    public final void getLocationInfoGPS() {
        RxPermissions rxPermissions = new RxPermissions(this);

        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(granted -> {
                    if (granted) {
                        try {
                            // The last known fix may be null, in which case getAddress ignores it
                            // and the label waits for the first update.
                            @SuppressLint("MissingPermission") Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER); //获取最新的地理位置
                            getAddress(location);
                            // Updates arrive at most every 1000 ms and only after at least 1 m of
                            // movement.
                            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, listener); //绑定监听，有4个参数
                        } catch (SecurityException e) {

                        }

                    }
                }, throwable -> {
                });

    }

    public final void getLocationInfoNet() {
        RxPermissions rxPermissions = new RxPermissions(this);

        // Coarse permission is enough for the network provider.
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(granted -> {
                    if (granted) {
                        try {
                            @SuppressLint("MissingPermission") Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER); //获取最新的地理位置
                            getAddress(location);
                            lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1, listener); //绑定监听，有4个参数
                        } catch (SecurityException e) {

                        }

                    }
                }, throwable -> {
                });

    }

    /**
     * Geocoder lookups can block, so they run on the io scheduler and the result is delivered on
     * the main thread. At most one address is requested, and only the first is emitted. On
     * IOException or an empty list nothing is emitted, the stream just completes, and the label
     * keeps its previous text.
     */
    public final void getAddress(Location location) {
        if (location == null) {
            return;
        }

        Observable.create(new ObservableOnSubscribe<Address>() {
            @Override
            public void subscribe(ObservableEmitter<Address> emitter) throws Exception {
                Geocoder geocoder = new Geocoder(LocationActivity.this, Locale.getDefault());
                try {
                    List<Address> list = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (list.size() > 0) {
                        emitter.onNext(list.get(0));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Address>() {
                    @Override
                    public void accept(Address address) throws Exception {

                        // Either part can come back missing; submit then stays disabled until a
                        // later fix supplies both.
                        country = address.getCountryName();
                        city = address.getLocality();

                        // The two names are joined with no separator, for example "France" and
                        // "Paris" become "FranceParis".
                        profileLocation.setText((country == null ? "" : country) + (city == null ? "" : city));
                        // The spinner is hidden only once an address has arrived.
                        profileLocationProgress.setVisibility(View.GONE);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

    }

    @OnClick({R.id.toolbar_back, R.id.toolbar_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_text:
                submit();
                break;
            case R.id.toolbar_back:
                finish();
                break;

        }
    }


    public final void submit() {

        // No request is made until geocoding has supplied both values.
        if (TextUtils.isEmpty(country) || TextUtils.isEmpty(city)) {
            return;
        }

        // Capacity 2 for the two keys sent.
        HashMap<String, String> params = new HashMap<>(2);
        params.put("country", country);
        params.put("city", city);


        APIClient.getInstance().createService(UserService.class)
                .setUserProfile(params)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userBase -> {
                    // The cached location is taken from the server response, not from the local
                    // fields.
                    DataCenter.getInstance().updateUserLocation(userBase.getData().getCountry(), userBase.getData().getCity());

                    if (!isDestroyed()) {
                        Toast.makeText(LocationActivity.this, R.string.update_success, Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();

                    }

                }, throwable -> {
                    if (!isDestroyed()) {

                        Toast.makeText(LocationActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                });

    }
}
