// Stand-in for kotlinx.coroutines' event loop as a task hands it a job.
package coroutines;

import scheduling.Job;

public interface EventLoop {
    void dispatch(Job job);
}
