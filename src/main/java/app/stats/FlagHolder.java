package app.stats;

/**
 * Sticky EventBus payload: task or coin state changed; enabled true makes the task center reload.
 */
public class FlagHolder {
    public boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public static FlagHolder of(boolean enabled) {
        return new FlagHolder(enabled);
    }
}
