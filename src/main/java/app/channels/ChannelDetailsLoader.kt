/*
 * Loads full details for a channel picked from the list at a known group and child position, and
 * saves that position as the last channel. It then either sends playback through the PIN dialog or
 * plays the channel and syncs the expandable list. The fetch runs on the IO dispatcher, while the
 * activity and view calls stay on the caller's context.
 */
package app.channels

import android.view.View
import app.model.Channel
import com.player.myapp.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChannelDetailsLoader(
    private val activity: MainActivity,
    private val channel: Channel,
    private val groupIndex: Int,
    private val childIndex: Int
) {
    suspend operator fun invoke() {
        val channelId = channel.id
        try {
            // Any exception from the fetch jumps to the catch below, so nothing is saved or played
            // when details cannot be loaded.
            val fullChannel = withContext(Dispatchers.IO) { ChannelDetailsFetcher(activity.channelRepository, channelId)() }
            activity.saveLastChannel(channelId, groupIndex, childIndex, null)
            
            if (fullChannel.requiresPin && !activity.adultContent) {
                activity.showPinDialog({ activity.switchChannel(fullChannel, groupIndex, childIndex) }, {
                    // On cancel, hide loading
                    activity.loadingSpinner.visibility = View.GONE
                })
            } else {
                activity.playChannel(fullChannel)
                activity.channelsListView.expandGroup(groupIndex)
                activity.channelsListView.setSelectedChild(groupIndex, childIndex, true)
                activity.hideChannelList()
            }
        } catch (e: Exception) {
            android.util.Log.e("MainActivity", "Error fetching channel details: ${e.message}", e)
            android.widget.Toast.makeText(activity, "Error cargando canal: ${e.message}", android.widget.Toast.LENGTH_LONG).show()
        }
    }
}
