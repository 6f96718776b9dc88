// Stand-in for a coroutine dispatcher as a limiter hands work back to it.
package dispatchers;

import limits.TaskLimiter;

public interface BaseDispatcher {
    void dispatch(TaskLimiter limiter, Runnable task);
}
