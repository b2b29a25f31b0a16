// Stand-in for the measurement job service callback interface.
package analytics;

import android.app.job.JobParameters;

public interface JobServiceCallback {
    void onJobProcessed(JobParameters params);
}
