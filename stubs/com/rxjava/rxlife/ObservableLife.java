/*
 * Replaces com.rxjava.rxlife.ObservableLife of RxLife (not served): subscribe delivers on the
 * Android main thread (AndroidSchedulers is not served, so through a Handler on the main Looper)
 * and disposes the subscription when the owner's lifecycle reaches ON_DESTROY.
 */
package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * RxLife's ObservableLife also offers subscribe overloads that take Consumers and return a
 * Disposable. This stub has only subscribe(Observer), which returns nothing.
 */
public class ObservableLife<T> {

    private static final Scheduler MAIN = Schedulers.from(command -> new Handler(Looper.getMainLooper()).post(command));

    private final Observable<T> upstream;
    private final LifecycleOwner owner;

    ObservableLife(Observable<T> upstream, LifecycleOwner owner) {
        this.upstream = upstream;
        this.owner = owner;
    }

    /** Call it on the main thread. */
    public void subscribe(Observer<? super T> observer) {
        upstream.observeOn(MAIN).subscribe(new LifeObserver<>(observer, owner.getLifecycle()));
    }

    static final class LifeObserver<T> implements Observer<T>, LifecycleObserver {
        private final Observer<? super T> downstream;
        private final Lifecycle lifecycle;
        private Disposable disposable;
        private boolean destroyed;

        LifeObserver(Observer<? super T> downstream, Lifecycle lifecycle) {
            this.downstream = downstream;
            this.lifecycle = lifecycle;
        }

        @Override
        public void onSubscribe(Disposable d) {
            disposable = d;
            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                destroyed = true;
                d.dispose();
                return;
            }
            lifecycle.addObserver(this);
            downstream.onSubscribe(d);
        }

        @Override
        public void onNext(T value) {
            if (!destroyed) {
                downstream.onNext(value);
            }
        }

        @Override
        public void onError(Throwable e) {
            lifecycle.removeObserver(this);
            if (!destroyed) {
                downstream.onError(e);
            }
        }

        @Override
        public void onComplete() {
            lifecycle.removeObserver(this);
            if (!destroyed) {
                downstream.onComplete();
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void onDestroy() {
            destroyed = true;
            lifecycle.removeObserver(this);
            disposable.dispose();
        }
    }
}
