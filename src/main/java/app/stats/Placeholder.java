package app.stats;

/**
 * EventBus payload without data: a cleaning page was closed.
 */
public class Placeholder {
}
