// Stand-in for a DRM session manager's reference to one acquired session.
package drm;

import java.util.HashSet;
import java.util.Set;

public class SessionReference {
    public final Manager manager;
    public final Object eventDispatcher;
    public DrmSession session;
    public boolean released;

    public SessionReference(Manager manager, Object eventDispatcher, DrmSession session) {
        this.manager = manager;
        this.eventDispatcher = eventDispatcher;
        this.session = session;
        manager.sessionReferences.add(this);
    }

    public static class Manager {
        public final Set<SessionReference> sessionReferences = new HashSet<>();
    }
}
