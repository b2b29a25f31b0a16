// Stand-in for the analytics event processor: keeps the properties set and the events processed.
package analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventProcessor {
    public final AnalyticsContext context;
    public final AnalyticsDatabase database;
    public final ProtoUtils protoUtils = new ProtoUtils();
    public final ConfigStore configStore = new ConfigStore();
    public final Map<String, ConditionalProperty> conditionalProperties = new HashMap<>();
    public final Map<String, Object> userProperties = new HashMap<>();
    public final List<Event> processed = new ArrayList<>();

    public EventProcessor(Context appContext, AnalyticsContext context) {
        this.context = context;
        this.database = new AnalyticsDatabase(appContext, this, context);
    }

    public static void ensureComponentReady(Object component) {
        AnalyticsContext.ensureInitialized(component);
    }

    public void checkOnWorkerThread() {
        context.scheduler.checkOnWorkerThread();
    }

    public void setConditionalProperty(ConditionalProperty property, AppMetadata metadata) {
        conditionalProperties.put(property.userProperty.name, property);
    }

    public void clearConditionalProperty(ConditionalProperty property, AppMetadata metadata) {
        conditionalProperties.remove(property.userProperty.name);
    }

    public void setUserProperty(UserProperty property, AppMetadata metadata) {
        userProperties.put(property.name, property.getValue());
    }

    public void clearUserProperty(UserProperty property, AppMetadata metadata) {
        userProperties.remove(property.name);
    }

    public AnalyticsLogger getLogger() {
        return context.logger;
    }

    public void processEvent(Event event, String appId) {
        processed.add(event);
    }

    public AnalyticsUtils getUtils() {
        return context.utils;
    }

    public java.time.Clock getClock() {
        return java.time.Clock.systemUTC();
    }
}
