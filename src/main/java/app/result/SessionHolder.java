/*
 * Immutable pair that keeps a SessionHandle and a LoadCallback together, with no logic of its own.
 */
package app.result;

import emoji.LoadCallback;
import session.SessionHandle;

public final class SessionHolder {
    public final SessionHandle primary;
    public final LoadCallback secondary;

    public SessionHolder(SessionHandle primary, LoadCallback secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
