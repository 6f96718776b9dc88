// Stand-in for a scheduled coroutine job.
package scheduling;

public interface Job {
}
