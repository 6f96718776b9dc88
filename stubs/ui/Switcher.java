// Stand-in for a view whose on state a task sets.
package ui;

public interface Switcher {
    void set(boolean on);
}
