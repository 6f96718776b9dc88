// Stand-in for Glide's executor thread factory: a strict-network flag and an error strategy.
package executor;

public class ExecutorThreadFactory {
    public final boolean strictNetwork;
    public final Object errorStrategy;

    public ExecutorThreadFactory(boolean strictNetwork, Object errorStrategy) {
        this.strictNetwork = strictNetwork;
        this.errorStrategy = errorStrategy;
    }
}
