package app.channels;

public final class PrepareSourceContinuation extends c2.c_2 {
  public final A0.c_2 owner;
  public Object result;
  public int label;

  public PrepareSourceContinuation(A0.c_2 owner, c2.c_2 completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object d(Object obj) {
    this.result = obj;
    // The high bit tells the owner's method that it is resuming instead of starting fresh.
    this.label |= Integer.MIN_VALUE;
    return this.owner.W(null, null, this);
  }
}
