// Stand-in for RxPermissions 0.10.x's headless fragment: asks the system for permissions and
// delivers each answer to its subject, on the main thread.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.subjects.AsyncSubject;

public class RxPermissionsFragment extends Fragment {
    static final int REQUEST_CODE = 42;
    final Map<String, AsyncSubject<Permission>> pending = new HashMap<>();

    public RxPermissionsFragment() {
        setRetainInstance(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) return;
        for (int i = 0; i < permissions.length; i++) {
            AsyncSubject<Permission> s = pending.remove(permissions[i]);
            if (s == null) continue;
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            s.onNext(new Permission(permissions[i], granted, shouldShowRequestPermissionRationale(permissions[i])));
            s.onComplete();
        }
    }
}
