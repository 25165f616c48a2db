/*
 * Exercises small library pieces, each through a direct call: the default random source, a view
 * model factory built from initializers, the extras map, and awaiting a Task from a coroutine
 * under runBlocking.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import androidx.lifecycle.ViewModel;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import app.tasks.TaskAwaitKt;
import app.viewmodel.Extras;
import app.viewmodel.InitializerBuilder;
import app.viewmodel.InitializerFactory;
import app.viewmodel.MutableExtras;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.JvmClassMappingKt;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import random.RandomSource;
import random.ThreadLocalRandomProvider;

/** The library parts, each run from a short caller. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * Keeps the extras it received and the name of the initializer that made it, so the test can
     * tell which initializer the factory used.
     */
    static class Model extends ViewModel {
        final Extras extras;
        final String maker;

        Model(Extras extras, String maker) {
            this.extras = extras;
            this.maker = maker;
        }
    }

    static final Extras.Key KEY = new Extras.Key() { };

    @Test
    public void defaultRandomDrawsFromOneRandomPerThread() throws Exception {
        Set<Integer> bits = new HashSet<>();
        for (int i = 0; i < 20; i++) {
            bits.add(RandomSource.Default.nextBits());
        }
        // Twenty draws must give 20 distinct values within a delta of 2, which allows up to two
        // repeats.
        assertEquals(20, bits.size(), 2);

        ThreadLocalRandomProvider provider = (ThreadLocalRandomProvider) RandomSource.getDefaultInstance();
        // The provider returns the same Random each time on one thread and a different one on
        // another thread.
        assertSame(provider.getRandom(), provider.getRandom());
        AtomicReference<Random> other = new AtomicReference<>();
        Thread thread = new Thread(() -> other.set(provider.getRandom()));
        thread.start();
        thread.join();
        assertNotSame(provider.getRandom(), other.get());
    }

    @Test
    public void theFactoryUsesTheLastInitializerForTheClass() {
        InitializerBuilder builder = new InitializerBuilder();
        builder.addInitializer(JvmClassMappingKt.getKotlinClass(Model.class), extras -> new Model((Extras) extras, "first"));
        // Two initializers are registered for the same class, and the later one is the one used.
        builder.addInitializer(JvmClassMappingKt.getKotlinClass(Model.class), extras -> new Model((Extras) extras, "last"));
        InitializerFactory factory = builder.build();
        MutableExtras extras = new MutableExtras();
        extras.set(KEY, "value");

        Model model = (Model) factory.create(Model.class, extras);
        assertEquals("last", model.maker);
        // The extras passed to create reach the initializer as the very same object.
        assertSame(extras, model.extras);

        // An initializer added after build leaves the built factory unchanged. A new build whose
        // initializer returns something other than a view model fails with
        // IllegalArgumentException. A class with no initializer also fails, and create without
        // extras is unsupported.
        builder.addInitializer(JvmClassMappingKt.getKotlinClass(Model.class), extras2 -> "not a view model");
        assertEquals("last", ((Model) factory.create(Model.class, extras)).maker);
        assertThrows(IllegalArgumentException.class, () -> builder.build().create(Model.class, extras));
        assertThrows(IllegalArgumentException.class, () -> factory.create(ViewModel.class, extras));
        assertThrows(UnsupportedOperationException.class, () -> factory.create(Model.class));
    }

    @Test
    public void mutableExtrasCopySetAndEmpty() {
        MutableExtras first = new MutableExtras();
        first.set(KEY, "a");
        // The copy is independent: setting it leaves the first map untouched. The empty extras
        // return null for any key used here.
        MutableExtras copy = new MutableExtras(first);
        copy.set(KEY, "b");
        assertEquals("a", first.get(KEY));
        assertEquals("b", copy.get(KEY));
        assertNull(Extras.Empty.INSTANCE.get(KEY));
    }

    private static <T> T await(Task<T> task) throws InterruptedException {
        // Runs the suspending await on the current thread until the task completes, so the test
        // can read the task's result or exception directly.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> TaskAwaitKt.await(task, continuation));
    }

    @Test
    public void awaitGivesTheTasksOutcome() throws Exception {
        assertEquals("done", await(Tasks.forResult("done")));
        IllegalStateException failure = new IllegalStateException("failed");
        // A failed task rethrows the very same exception object, and a canceled task ends in
        // CancellationException.
        assertSame(failure, assertThrows(IllegalStateException.class, () -> await(Tasks.forException(failure))));
        assertThrows(CancellationException.class, () -> await(Tasks.forCanceled()));

        TaskCompletionSource<String> later = new TaskCompletionSource<>();
        // The result is set 100 ms later from another thread, which shows that await suspends
        // until completion rather than needing a finished task.
        new Thread(() -> {
            try {
                Thread.sleep(100);
            } catch (InterruptedException ignored) {
            }
            later.setResult("later");
        }).start();
        assertEquals("later", await(later.getTask()));
    }
}
