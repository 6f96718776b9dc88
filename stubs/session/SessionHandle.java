// Stand-in for a media session's handle (android.support media session token).
package session;

public interface SessionHandle {
}
