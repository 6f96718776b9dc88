// Stand-in for a library holder of one pending runnable.
package activity;

public class RunnableHolder {
    public Runnable pending;
}
