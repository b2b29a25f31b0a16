// Stand-in for the measurement service client: its context, its service and the time of its last call.
package analytics;

public class ServiceClient {
    public final Object context;
    public MeasurementService service;
    public long lastServiceCall;

    public ServiceClient(AnalyticsContext context, MeasurementService service) {
        this.context = context;
        this.service = service;
    }

    public void onServiceCall() {
        lastServiceCall = System.currentTimeMillis();
    }
}
