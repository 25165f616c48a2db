package app.viewmodel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 储存 key/value 对的扩展类
 * <p>
 * Extras 将键/值对储存在 {@link Map} 中，并通过 {@link Key} 定义的键读取这些值。
 */
public abstract class Extras {
    /**
     * Keys keep insertion order; subclasses read and write entries only through getMap().
     */
    private final Map map = new LinkedHashMap<>();

    public final Map getMap() {
        return map;
    }

    /**
     * Subclasses decide the lookup; Empty always answers null.
     */
    public abstract Object get(Key key);

    /**
     * 一个空的 [Extras]，读取时从不返回任何值
     */
    public static final class Empty extends Extras {
        public static final Extras.Empty INSTANCE = new Extras.Empty();

        private Empty() {}

        @Override
        public Object get(Extras.Key key) {
            return null;
        }
    }

    /** 扩展的键 */
    public interface Key {}
}
