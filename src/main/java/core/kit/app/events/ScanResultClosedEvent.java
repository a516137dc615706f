package core.kit.app.events;

/**
 * EventBus event: the speed-up scan result page (manual mode) was closed.
 */
public class ScanResultClosedEvent {
}
