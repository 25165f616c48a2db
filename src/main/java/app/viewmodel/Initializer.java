package app.viewmodel;

import kotlin.jvm.functions.Function1;

/**
 * Pairs a class with the Function1 that produces its instance; both are fixed at construction.
 */
public final class Initializer {
    private final Class clazz;
    private final Function1 initializer;

    public Initializer(Class clazz, Function1 initializer) {
        this.clazz = clazz;
        this.initializer = initializer;
    }

    public final Class getClazz() {
        return clazz;
    }

    public final Function1 getInitializer() {
        return initializer;
    }
}
