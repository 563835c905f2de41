/*
 * Keeps a set of RxJava Disposables so that their holder can cancel all of its outstanding
 * subscriptions at once; the set is protected, so subclasses can reach it directly.
 */
package xyz.norrenix.globalbuy.http.client.disposable;

import io.reactivex.disposables.Disposable;

import java.util.HashSet;
import java.util.Set;

public class CompositeDisposableManager implements DisposableManager {
    protected Set<Disposable> disposables = new HashSet<>();

    @Override
    public void addDisposable(Disposable d) {
        // Because this is a set, adding the same Disposable twice leaves only one entry.
        if (!disposables.contains(d)) {
            disposables.add(d);
        }
    }

    @Override
    public void removeDisposable(Disposable d) {
        if (disposables.contains(d)) {
            disposables.remove(d);
        }
    }

    @Override
    public void disposeAll() {
        // Entries that are already disposed are skipped, and the set is then cleared so later
        // calls do not touch old entries; an empty set does nothing.
        if (!disposables.isEmpty()) {
            for (Disposable disposable : disposables) {
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }

            disposables.clear();
        }
    }
}
