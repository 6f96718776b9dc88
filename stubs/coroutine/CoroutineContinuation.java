// Stand-in for Kotlin's Continuation as the suspend blocks hand it on.
package coroutine;

public interface CoroutineContinuation {
}
