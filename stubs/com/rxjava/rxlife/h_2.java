/*
 * Replaces com.rxjava.rxlife.RxLife of RxLife (not served), under the obfuscated name the app
 * calls: toMain(owner), a converter that delivers on the Android main thread and stops delivering
 * once the owner is destroyed.
 */
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.core.ObservableConverter;

public final class h_2 {

    private h_2() {
    }

    public static <T> ObservableConverter<T, f_2<T>> c(LifecycleOwner owner) {
        return upstream -> new f_2<>(upstream, owner);
    }
}
