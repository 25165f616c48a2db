package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class InitializerFactory implements ViewModelProvider.Factory {
    private final Initializer[] initializers;

    public InitializerFactory(Initializer... initializers) {
        this.initializers = initializers;
    }

    @Override
    public ViewModel create(Class modelClass) {
        // The Factory's own single-argument create, which refuses: only create with extras works.
        return ViewModelProvider.Factory.super.create(modelClass);
    }

    public ViewModel create(Class modelClass, Extras extras) {
        ViewModel viewModel = null;
        // the last initializer registered for the class wins
        for (Initializer initializer : initializers) {
            if (initializer.getClazz() == modelClass) {
                Object created = initializer.getInitializer().invoke(extras);
                // A later match whose result is not a ViewModel resets the choice to null, so an
                // earlier successful match is discarded.
                if (created instanceof ViewModel) {
                    viewModel = (ViewModel) created;
                } else {
                    viewModel = null;
                }
            }
        }
        // Thrown when no initializer matches the class, and also when the last match returned
        // something other than a ViewModel.
        if (viewModel == null) {
            throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
        }
        return viewModel;
    }
}
