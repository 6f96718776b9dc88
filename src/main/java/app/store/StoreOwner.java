/*
 * Lifecycle owner that also hands out a Store through getStore.
 */
package app.store;

import androidx.lifecycle.LifecycleOwner;

public interface StoreOwner extends LifecycleOwner {
    Store getStore();
}
