// Stand-in for the measurement upload job service: finishes the job it is told of.
package analytics;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class MeasurementJobService extends JobService implements JobServiceCallback {
    @Override
    public boolean onStartJob(JobParameters params) {
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

    @Override
    public void onJobProcessed(JobParameters params) {
        jobFinished(params, false);
    }
}
