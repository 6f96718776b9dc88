package app.result;

import session.SessionHandle;

public final class SessionHolder {
    public final SessionHandle primary;
    public final android.support.v4.media.session.b_2 secondary;

    public SessionHolder(SessionHandle primary, android.support.v4.media.session.b_2 secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
