package app.stats;

/**
 * EventBus payload: result of binding WeChat from elsewhere, with the server message.
 */
public class ToggleStatus {
    public boolean enabled;
    public String value;

    public ToggleStatus(boolean enabled, String value) {
        this.enabled = enabled;
        this.value = value;
    }
}
