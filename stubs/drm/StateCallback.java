// Stand-in for a state-change callback.
package drm;

public interface StateCallback {
    void onChanged(Object state);
}
