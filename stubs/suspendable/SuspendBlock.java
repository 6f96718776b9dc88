// Stand-in for Kotlin's suspend-lambda base class: holds the completion it was created with.
package suspendable;

import coroutine.CoroutineContinuation;

public abstract class SuspendBlock implements CoroutineContinuation {
    public final CoroutineContinuation completion;

    protected SuspendBlock(CoroutineContinuation completion) {
        this.completion = completion;
    }

    public abstract CoroutineContinuation create(CoroutineContinuation continuation, Object argument);

    public abstract Object invokeSuspend(Object result);
}
