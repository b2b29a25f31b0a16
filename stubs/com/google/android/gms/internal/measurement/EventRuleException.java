// Stand-in for an event-rule (EES) evaluation error.
package com.google.android.gms.internal.measurement;

public class EventRuleException extends RuntimeException {
    public EventRuleException(String message) {
        super(message);
    }
}
