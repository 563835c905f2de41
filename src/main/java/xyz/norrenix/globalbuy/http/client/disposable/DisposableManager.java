/*
 * Contract for tracking Disposables and disposing of all of them together.
 */
package xyz.norrenix.globalbuy.http.client.disposable;

import io.reactivex.disposables.Disposable;

public interface DisposableManager {
    void addDisposable(Disposable d);
    void removeDisposable(Disposable d);
    void disposeAll();
}
