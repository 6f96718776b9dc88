// Stand-in for the process lifecycle owner under its compiled name: start and resume counts and one registry.
package androidx.lifecycle;

public class A_2 implements LifecycleOwner {
    public int f;
    public int g;
    public boolean h = true;
    public boolean i = true;
    public final LifecycleRegistry k = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return k;
    }
}
