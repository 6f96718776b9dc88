// Stand-in for Kotlin's continuation base class under its compiled name.
package c2;

public abstract class c_2 {
    public final c_2 completion;

    protected c_2(c_2 completion) {
        this.completion = completion;
    }

    public abstract Object d(Object result);
}
