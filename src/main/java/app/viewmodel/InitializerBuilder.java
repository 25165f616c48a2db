/*
 * Collects pairs of a class and its creator function, converting each Kotlin class to its Java
 * class. build copies the pairs into an array for a new InitializerFactory, so later additions
 * leave factories already built unchanged.
 */
package app.viewmodel;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

public final class InitializerBuilder {

    private final List<Initializer> initializers = new ArrayList<>();

    public final void addInitializer(kotlin.reflect.KClass clazz, Function1 initializer) {
        initializers.add(new Initializer(kotlin.jvm.JvmClassMappingKt.getJavaClass(clazz), initializer));
    }

    public final InitializerFactory build() {
        return new InitializerFactory(initializers.toArray(new Initializer[0]));
    }
}
