package app.stats;

/**
 * EventBus payload: permissions were granted for this request code.
 */
public class CounterBox {
    public int value;

    public CounterBox(int value) {
        this.value = value;
    }
}
