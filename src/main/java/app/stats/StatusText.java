package app.stats;

/**
 * EventBus payload: result of binding WeChat from the user info page, with the server message.
 */
public class StatusText {
    public boolean enabled;
    public String value;

    public StatusText(boolean enabled, String value) {
        this.enabled = enabled;
        this.value = value;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
