// Stand-in for a job that a task runs.
package jobs;

public interface JobRunner {
    void execute();
}
