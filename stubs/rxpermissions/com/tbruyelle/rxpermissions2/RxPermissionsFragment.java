// Stand-in for RxPermissions' headless fragment: issues the permission request and hands the result to the waiting subscriber.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

public class RxPermissionsFragment extends Fragment {
    private final Map<Integer, PublishSubject<Boolean>> pending = new HashMap<>();
    private int nextCode = 42;

    Observable<Boolean> request(String[] permissions) {
        PublishSubject<Boolean> subject = PublishSubject.create();
        // The library always uses code 42 and tracks results per permission name; this stub gives
        // each request its own code below 256.
        int code = nextCode++ & 0xff;
        pending.put(code, subject);
        requestPermissions(permissions, code);
        return subject;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PublishSubject<Boolean> subject = pending.remove(requestCode);
        if (subject == null) return;
        boolean granted = grantResults.length == permissions.length;
        for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
        subject.onNext(granted);
        subject.onComplete();
    }
}
