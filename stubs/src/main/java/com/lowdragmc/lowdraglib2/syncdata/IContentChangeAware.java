// Stand-in for LDLib2's IContentChangeAware: an object that reports changes of its content through a callback.
package com.lowdragmc.lowdraglib2.syncdata;
public interface IContentChangeAware {
    Runnable getOnContentsChanged();
    void setOnContentsChanged(Runnable onContentsChanged);
}
