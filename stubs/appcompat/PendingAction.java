// Stand-in for an AppCompat action that a posted task carries out.
package appcompat;

public interface PendingAction {
    void run();

    static void execute(PendingAction action) {
        action.run();
    }
}
