// Stand-in for kotlinx.coroutines' CoroutineScope as the suspend blocks receive it.
package scope;

public interface TaskScope {
}
