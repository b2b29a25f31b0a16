// Stand-in for the analytics network requester component.
package analytics;

import base.Component;

public class NetworkRequester extends Component {
    public NetworkRequester(AnalyticsContext context) {
        super(context);
    }
}
