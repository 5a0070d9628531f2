// Stand-in for LDLib2's ISubscription: a handle that ends a subscription.
package com.lowdragmc.lowdraglib2.syncdata;
@FunctionalInterface
public interface ISubscription {
    void unsubscribe();
}
