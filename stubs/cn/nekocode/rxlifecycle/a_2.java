/*
 * Ends a stream when the given activity is destroyed: each subscription registers activity
 * lifecycle callbacks that emit on that activity's destruction, and unregisters them on cancel,
 * which takeUntil triggers once the stream ends.
 */
package cn.nekocode.rxlifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Cancellable;

/**
 * Stands in for nekocode's rxlifecycle binder (not served), under the shrunk name the callers use:
 * a_2.a(activity).a(event) gives a transformer that ends the stream when that activity is
 * destroyed, watched through the application's activity lifecycle callbacks.
 */
public class a_2 {
    private final Activity activity;

    private a_2(Activity activity) {
        this.activity = activity;
    }

    public static a_2 a(Activity activity) {
        return new a_2(activity);
    }

    public <T> ObservableTransformer<T, T> a(final LifecycleEvent event) {
        final Observable<LifecycleEvent> destroyed = Observable.create(new ObservableOnSubscribe<LifecycleEvent>() {
            @Override
            public void subscribe(final ObservableEmitter<LifecycleEvent> emitter) {
                final Application application = activity.getApplication();
                final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityDestroyed(Activity destroyedActivity) {
                        if (destroyedActivity == activity) {
                            emitter.onNext(event);
                        }
                    }

                    @Override
                    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity a) {
                    }

                    @Override
                    public void onActivityResumed(Activity a) {
                    }

                    @Override
                    public void onActivityPaused(Activity a) {
                    }

                    @Override
                    public void onActivityStopped(Activity a) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                    }
                };
                application.registerActivityLifecycleCallbacks(callbacks);
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        application.unregisterActivityLifecycleCallbacks(callbacks);
                    }
                });
            }
        });
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.takeUntil(destroyed);
            }
        };
    }
}
