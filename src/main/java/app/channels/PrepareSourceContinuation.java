/*
 * Holds the saved result and state label of a suspending W call on its owner, and calls W again to
 * resume it.
 */
package app.channels;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PrepareSourceContinuation extends ContinuationImpl {
  public final A0.c_2 owner;
  public Object result;
  public int label;

  public PrepareSourceContinuation(A0.c_2 owner, Continuation completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // The sign bit is set on label before W is called again with this continuation.
    this.label |= Integer.MIN_VALUE;
    return this.owner.W(null, null, this);
  }
}
