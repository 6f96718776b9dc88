// Stand-in for a callback that takes one result.
package fontinfo;

public interface ResultCallback {
    void accept(Object result);
}
