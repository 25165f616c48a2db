package app.viewmodel;

import I2.l_2;

import androidx.lifecycle.H_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class InitializerBuilder {

    private final List initializers = new ArrayList<>();

    public final void addInitializer(O2.b_2 clazz, l_2 initializer) {
        // Registration order is kept, so a later addInitializer for the same class takes
        // precedence in InitializerFactory.
        initializers.add(new Initializer(H2.a_2.a(clazz), initializer));
    }

    public final H_2.b_2 build() {
        Initializer[] array = (Initializer[]) initializers.toArray(new Initializer[0]);
        // Each build gets its own array, so later additions never reach factories already built.
        return new InitializerFactory(Arrays.copyOf(array, array.length));
    }
}
