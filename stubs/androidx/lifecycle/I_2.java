// Stand-in for AndroidX Lifecycle's default create(Class) of a factory, under the name the library
// code uses: a factory that only creates with extras refuses it.
package androidx.lifecycle;

public final class I_2 {
    private I_2() {
    }

    public static G_2 a(H_2.b_2 factory, Class modelClass) {
        throw new UnsupportedOperationException("Factory.create(String, CreationExtras) is not implemented");
    }
}
