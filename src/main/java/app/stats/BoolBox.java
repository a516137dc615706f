package app.stats;

/**
 * EventBus payload carrying one flag; posted (false) when a deep-clean detail page opens.
 */
public class BoolBox {
    public boolean value;

    public BoolBox(boolean value) {
        this.value = value;
    }
}
