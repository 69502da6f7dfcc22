// Stand-in for RxPermissions 0.10.x (com.tbruyelle.rxpermissions2): requests runtime permissions through a
// headless support Fragment and reports them as RxJava 2 Observables.
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.subjects.AsyncSubject;

import java.util.concurrent.Callable;

public class RxPermissions {
    static final String TAG = "RxPermissions";
    private final FragmentManager fm;
    private final Context context;

    public RxPermissions(FragmentActivity activity) {
        fm = activity.getSupportFragmentManager();
        context = activity;
    }

    public RxPermissions(Fragment fragment) {
        fm = fragment.getChildFragmentManager();
        context = fragment.getActivity();
    }

    /** One Permission per name, in the given order. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(new Callable<ObservableSource<Permission>>() {
            @Override
            public ObservableSource<Permission> call() {
                return request(permissions);
            }
        });
    }

    /** One Permission for all names: granted if all are, rationale if any has one. */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return requestEach(permissions).toList().toObservable().flatMap(new Function<List<Permission>, ObservableSource<Permission>>() {
            @Override
            public ObservableSource<Permission> apply(List<Permission> list) {
                if (list.isEmpty()) return Observable.empty();
                StringBuilder names = new StringBuilder();
                boolean granted = true, rationale = false;
                for (Permission p : list) {
                    if (names.length() > 0) names.append(", ");
                    names.append(p.name);
                    granted &= p.granted;
                    rationale |= p.shouldShowRequestPermissionRationale;
                }
                return Observable.just(new Permission(names.toString(), granted, rationale));
            }
        });
    }

    /**
     * Asking for no permissions gives an Observable that completes with no item, and
     * requestEachCombined then emits nothing, where RxPermissions throws IllegalArgumentException.
     */
    private Observable<Permission> request(String[] permissions) {
        List<Observable<Permission>> results = new ArrayList<>();
        List<String> ask = new ArrayList<>();
        RxPermissionsFragment f = null;
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_GRANTED) {
                results.add(Observable.just(new Permission(p, true, false)));
                continue;
            }
            if (f == null) f = fragment();
            AsyncSubject<Permission> s = f.pending.get(p);
            if (s == null) {
                s = AsyncSubject.create();
                f.pending.put(p, s);
                ask.add(p);
            }
            results.add(s);
        }
        if (!ask.isEmpty()) f.requestPermissions(ask.toArray(new String[0]), RxPermissionsFragment.REQUEST_CODE);
        return Observable.concat(results);
    }

    private RxPermissionsFragment fragment() {
        RxPermissionsFragment f = (RxPermissionsFragment) fm.findFragmentByTag(TAG);
        if (f == null) {
            f = new RxPermissionsFragment();
            fm.beginTransaction().add(f, TAG).commitNowAllowingStateLoss();
        }
        return f;
    }
}
