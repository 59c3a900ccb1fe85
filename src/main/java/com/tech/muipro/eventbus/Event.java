/*
 * Marker event types; CloseIncomeEvent carries no data, only its type.
 */
package com.tech.muipro.eventbus;

public class Event {
    public static class CloseIncomeEvent extends Event{
    }
}
