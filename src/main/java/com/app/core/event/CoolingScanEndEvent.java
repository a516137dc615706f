package com.app.core.event;

/**
 * EventBus event: the cooling scan result page was closed.
 */
public class CoolingScanEndEvent {
}
