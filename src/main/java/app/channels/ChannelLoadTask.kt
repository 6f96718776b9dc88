/*
 * Loads all channel groups off the main thread, fills the activity's group list and refreshes its
 * adapter, then picks a channel to start with. It uses the saved channel if its stored position
 * still holds the same id; otherwise it uses the first channel found and saves that one. It
 * fetches that channel's full details, then plays it or goes through the PIN dialog. Any failure
 * is logged and shown as a toast whose text depends on words in the exception message.
 */
package app.channels

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.Toast
import com.player.myapp.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChannelLoadTask(private val activity: MainActivity) {
    suspend operator fun invoke() {
        try {
            val groups = withContext(Dispatchers.IO) { ChannelListLoader(activity.channelRepository).load() }
            // The list is changed in place rather than replaced, and the adapter is notified right
            // after so the view matches it.
            activity.channelGroups.clear()
            activity.channelGroups.addAll(groups)
            activity.channelAdapter.notifyDataSetChanged()
            
            activity.loadingSpinner.visibility = View.GONE
            
            // With no groups there is nothing to restore or play, and the spinner is already
            // hidden.
            if (activity.channelGroups.isEmpty()) return
            
            val prefs = activity.getSharedPreferences(activity.prefsName, Context.MODE_PRIVATE)
            val lastIdStr = prefs.getString(activity.lastChannelKey, null)
            // A stored id that is not a number becomes null, which sends the code to the fallback
            // branch.
            val lastId = lastIdStr?.toIntOrNull()
            val lastGroupIndex = prefs.getInt(activity.lastGroupKey, -1)
            val lastChildIndex = prefs.getInt(activity.lastChildKey, -1)
            val lastSelectedChannelKey = prefs.getString("last_channel_key", null)
            
            // The saved position is used only when both indices are in range and the channel there
            // still has the saved id. For example, saved id 7 at (1, 2) is rejected if group 1 now
            // holds id 9 at index 2.
            val fullChannel = if (lastId != null && lastGroupIndex >= 0 && lastChildIndex >= 0 && 
                                    lastGroupIndex < activity.channelGroups.size && 
                                    lastChildIndex < activity.channelGroups[lastGroupIndex].channels.size &&
                                    activity.channelGroups[lastGroupIndex].channels[lastChildIndex].id == lastId) {
                val ch = activity.channelGroups[lastGroupIndex].channels[lastChildIndex]
                android.util.Log.d("MainActivity", "Canal seleccionado para reproducir: id=${ch.id}, name=${ch.name}, playbackUrl=${ch.playbackUrl}")
                withContext(Dispatchers.IO) { ChannelDetailsFetcher(activity.channelRepository, ch.id)() }
            } else {
                // Fall back to the first channel of the first group that has one and persist it, so
                // the next launch starts from a valid saved position.
                val firstGroup = activity.channelGroups.indexOfFirst { it.channels.isNotEmpty() }
                activity.saveLastChannel(activity.channelGroups[firstGroup].channels[0].id, firstGroup, 0, activity.channelGroups[firstGroup].channels[0].key)
                val ch = activity.channelGroups[firstGroup].channels[0]
                android.util.Log.d("MainActivity", "Canal por defecto para reproducir: id=${ch.id}, name=${ch.name}, playbackUrl=${ch.playbackUrl}")
                withContext(Dispatchers.IO) { ChannelDetailsFetcher(activity.channelRepository, ch.id)() }
            }
            
            // Show loading spinner when starting to load the channel
            activity.loadingSpinner.visibility = View.VISIBLE

            if (fullChannel.requiresPin && !activity.adultContent) {
                activity.showPinDialog({ activity.switchChannel(fullChannel) }, {
                    // On cancel, hide loading
                    activity.loadingSpinner.visibility = View.GONE
                })
            } else {
                activity.playChannel(fullChannel)
            }
        } catch (e: Exception) {
            Log.e("MainActivity", "Error loading channels: ${e.message}", e)
            when {
                // Cases are matched in order by substrings of the message, so a message containing
                // both "SSL" and "timeout" gets the security toast. A null message falls through
                // to the generic toast.
                e.message?.contains("SSL") == true || e.message?.contains("certificado") == true -> {
                    Toast.makeText(activity, "Error de seguridad: Verifica la fecha y hora del dispositivo para poder conectar de forma segura.", Toast.LENGTH_LONG).show()
                }
                e.message?.contains("Unable to resolve host") == true || e.message?.contains("failed to connect", ignoreCase = true) == true || e.message?.contains("No address associated with hostname") == true -> {
                    Toast.makeText(activity, "Error de conexión: Verifica tu conexión a Internet.", Toast.LENGTH_LONG).show()
                }
                e.message?.contains("timeout") == true -> {
                    Toast.makeText(activity, "Error de conexión: Verifica tu conexión a Internet.", Toast.LENGTH_LONG).show()
                }
                else -> {
                    Toast.makeText(activity, "Error cargando canales: ${e.message}", Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
