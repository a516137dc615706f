package app.stats;

/**
 * EventBus payload: the Wi-Fi optimisation result page was shown; value is its autoStart flag.
 */
public class FlagWrapper {
    public boolean value;

    public FlagWrapper(boolean value) {
        this.value = value;
    }
}
