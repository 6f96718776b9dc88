package app.store;

import androidx.lifecycle.t_2;

public interface StoreOwner extends t_2 {
    Store getStore();
}
