package app.viewmodel;

public abstract class ResourceIds {
    /**
     * Assigned once in the static initializer and never changed afterwards.
     */
    public static final int resource_id;

    static {
        resource_id = 2131230912;
    }
}
