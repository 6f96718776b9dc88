// Stand-in for Kotlin's no-argument function type under its compiled name; Kotlin lambdas convert to it.
package i2;

public interface a_2 {
    Object c();
}
