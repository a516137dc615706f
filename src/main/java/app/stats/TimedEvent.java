package app.stats;

/**
 * EventBus payload for a main entry: name is the entry key, timestamp the size found (bytes) and
 * enabled whether it is already clean.
 */
public class TimedEvent {
    public String name;
    public long timestamp;
    public boolean enabled;

    public TimedEvent(String name, long timestamp, boolean enabled) {
        this.name = name;
        this.timestamp = timestamp;
        this.enabled = enabled;
    }
}
