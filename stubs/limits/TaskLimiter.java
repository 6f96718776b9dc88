// Stand-in for kotlinx.coroutines' limited-parallelism dispatcher: a task queue and the dispatcher under it.
package limits;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import dispatchers.BaseDispatcher;

public class TaskLimiter {
    public final BaseDispatcher dispatcher;
    public final Queue<Runnable> queue = new ConcurrentLinkedQueue<>();

    public TaskLimiter(BaseDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public Runnable nextTask() {
        return queue.poll();
    }
}
