// Stand-in for the view-model store that a StoreOwner hands out.
package app.store;

public final class Store {
}
