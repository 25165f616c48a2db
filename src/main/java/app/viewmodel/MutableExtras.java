package app.viewmodel;

/**
 * 用于储存 [Extras] 中的数据的可变类
 */
public final class MutableExtras extends Extras {

    public MutableExtras() {
        // Starts from Extras.Empty, so the map begins empty.
        this(Extras.Empty.INSTANCE);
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
}
