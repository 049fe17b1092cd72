package com.telrezo.sampling;

/**
 * Creates its object on the first get() and returns the same one afterwards.
 */
public abstract class LazyProvider {
    private volatile Object instance;

    protected abstract Object create();

    public final Object get() {
        if (instance == null) {
            synchronized (this) {
                if (instance == null) {
                    instance = create();
                }
            }
        }
        return instance;
    }
}
