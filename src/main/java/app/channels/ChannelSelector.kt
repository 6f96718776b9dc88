/*
 * Switches to a channel by numeric id. It first checks that the id exists in the loaded groups,
 * then fetches full details on the IO dispatcher and saves the last channel. Finally it plays the
 * channel with a toast or asks for the PIN.
 */
package app.channels

import android.widget.Toast
import com.player.myapp.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChannelSelector(private val activity: MainActivity, private val channelId: Int) {
    suspend operator fun invoke() {
        try {
            val channelInfo = activity.channelGroups
                .flatMap { it.channels }
                .find { it.id == channelId }
                
            if (channelInfo == null) {
                Toast.makeText(activity, "Canal $channelId no encontrado", Toast.LENGTH_SHORT).show()
                return
            }

            val channel = withContext(Dispatchers.IO) { ChannelDetailsFetcher(activity.channelRepository, channelId)() }
            // If the id has no list position, (0, 0) is saved instead, so the stored indices may
            // not point at this channel. The startup restore in ChannelLoadTask then falls back to
            // the first channel because its id check fails.
            val position = activity.findChannelPosition(channelId)
            val pos = position ?: Pair(0, 0)
            activity.saveLastChannel(channelId, pos.first, pos.second, null)
            
            if (channel.requiresPin && !activity.adultContent) {
                activity.showPinDialog({ activity.switchChannel(channel) }, null)
            } else {
                activity.playChannel(channel)
                Toast.makeText(activity, "Cambiando a ${channel.name}", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            android.util.Log.e("MainActivity", "Error al seleccionar canal ${channelId}: ${e.message}", e)
            Toast.makeText(activity, "Error al cargar canal: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }
}
