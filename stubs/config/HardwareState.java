// Stand-in for Glide's hardware-bitmap state: one flag that allows hardware bitmaps.
package config;

import java.util.concurrent.atomic.AtomicBoolean;

public final class HardwareState {
    private static final HardwareState INSTANCE = new HardwareState();
    public final AtomicBoolean allowed = new AtomicBoolean(false);

    public static HardwareState getInstance() {
        return INSTANCE;
    }
}
