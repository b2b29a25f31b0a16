// Stand-in for a crash-reporting job: the work it runs.
package jobs;

public class Job {
    public final Runnable work;

    public Job(Runnable work) {
        this.work = work;
    }

    public static void execute(Job job) {
        job.work.run();
    }
}
