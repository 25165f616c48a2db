// Stand-in for AndroidX Lifecycle's view model base class, under the name the library code uses.
package androidx.lifecycle;

public abstract class G_2 {
}
