// Stand-in for a DRM session that a reference releases.
package drm;

public interface DrmSession {
    void release(Object eventDispatcher);
}
