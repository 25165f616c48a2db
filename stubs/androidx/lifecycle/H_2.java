// Stand-in for AndroidX Lifecycle's ViewModelProvider, under the name the library code uses:
// b_2 is its Factory (a = create(Class), b = create(Class, CreationExtras)).
package androidx.lifecycle;

import app.viewmodel.Extras;

public final class H_2 {
    private H_2() {
    }

    public interface b_2 {
        G_2 a(Class modelClass);

        G_2 b(Class modelClass, Extras extras);
    }
}
