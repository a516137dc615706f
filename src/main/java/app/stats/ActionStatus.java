package app.stats;

/**
 * EventBus payload: result of binding WeChat for withdrawal, with the server message.
 */
public class ActionStatus {
    public boolean enabled;
    public String value;

    public ActionStatus(boolean enabled, String value) {
        this.enabled = enabled;
        this.value = value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getValue() {
        return value;
    }
}
