package app.viewmodel;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 用于储存 [Extras] 中的数据的可变类
 */
public final class MutableExtras extends Extras {

    public MutableExtras() {
        // Bit 0 of the mask is set, so this starts from Extras.Empty and the map begins empty.
        this(null, 1, null);
    }

    @Override
    public Object get(Extras.Key key) {
        return getMap().get(key);
    }

    public final void set(Extras.Key key, Object value) {
        // Putting an existing key replaces its value.
        getMap().put(key, value);
    }

    /**
     * @param initialExtras 用来初始化这个类的数据
     */
    public MutableExtras(Extras initialExtras) {
        // Entries are copied, so later puts on either instance don't show in the other; the value
        // objects themselves are shared.
        getMap().putAll(initialExtras.getMap());
    }

    // bit 0 of mask selects Extras.Empty in place of initialExtras
    public MutableExtras(Extras initialExtras, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? Extras.Empty.INSTANCE : initialExtras);
    }
}
