// Stand-in for Kotlin's two-argument function type (kotlin.jvm.functions.Function2).
package functions;

public interface TwoArgFunction {
    Object invoke(Object first, Object second);
}
