/*
 * Waits two seconds for more typed digits, then parses the activity's digit buffer as a channel
 * id. If it parses, it launches a selection for that id, and it empties the buffer either way.
 */
package app.channels

import androidx.lifecycle.lifecycleScope
import com.player.myapp.MainActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PendingChannelDispatcher(private val activity: MainActivity) {
    suspend operator fun invoke() {
        // Wait for further digits before switching
        delay(2000L)
        val channelId = activity.digitBuffer.toString().toIntOrNull()
        if (channelId != null) {
            activity.lifecycleScope.launch { ChannelSelector(activity, channelId)() }
        }
        activity.digitBuffer.setLength(0)
    }
}
