package app.stats;

/**
 * Sticky EventBus payload after a WeChat login; value is the login reward in coins.
 */
public class IntHolder {
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public static IntHolder of(int value) {
        return new IntHolder(value);
    }
}
