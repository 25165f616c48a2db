package app.viewmodel;

import I2.l_2;

/**
 * Pairs a class with the l_2 that produces its instance; both are fixed at construction.
 */
public final class Initializer {
    private final Class clazz;
    private final l_2 initializer;

    public Initializer(Class clazz, l_2 initializer) {
        this.clazz = clazz;
        this.initializer = initializer;
    }

    public final Class getClazz() {
        return clazz;
    }

    public final l_2 getInitializer() {
        return initializer;
    }
}
