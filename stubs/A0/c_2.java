// Stand-in for the compiled owner whose suspend method a PrepareSourceContinuation resumes.
package A0;

public interface c_2 {
    Object W(Object first, Object second, kotlin.coroutines.Continuation continuation);
}
