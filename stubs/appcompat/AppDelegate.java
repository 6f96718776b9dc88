// Stand-in for AppCompat's delegate as a task refreshes it.
package appcompat;

public interface AppDelegate {
    void refresh();
}
