package app.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.G_2;
import androidx.lifecycle.H_2;
import androidx.lifecycle.I_2;

public final class InitializerFactory implements H_2.b_2 {
    private final Initializer[] initializers;

    public InitializerFactory(Initializer... initializers) {
        this.initializers = initializers;
    }

    @Override
    public G_2 a(Class modelClass) {
        // The single-argument form is handed to I_2.a together with this factory.
        return I_2.a(this, modelClass);
    }

    @Override
    public G_2 b(Class modelClass, Extras extras) {
        Initializer[] initializers = this.initializers;
        G_2 viewModel = null;
        // the last initializer registered for the class wins
        for (Initializer initializer : initializers) {
            if (Intrinsics.areEqual(initializer.getClazz(), modelClass)) {
                Object created = initializer.getInitializer().invoke(extras);
                // A later match whose result is not a G_2 resets the choice to null, so an earlier
                // successful match is discarded.
                if (created instanceof G_2) {
                    viewModel = (G_2) created;
                } else {
                    viewModel = null;
                }
            }
        }
        // Thrown when no initializer matches the class, and also when the last match returned
        // something other than a G_2.
        if (viewModel == null) {
            throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
        }
        return viewModel;
    }
}
