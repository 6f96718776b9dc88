/*
 * Compares the version string published on the panel with the installed app's versionName, and
 * shows an update prompt when they differ. Any failure in fetching, parsing or the package lookup
 * goes to the error continuation on the main thread.
 */
package app.channels

import com.player.myapp.HomeActivity
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class UpdateChecker(private val activity: HomeActivity) {
    
    suspend fun check() {
        try {
            // readText() blocks the current thread while it downloads the whole JSON.
            val json = URL(ChannelRepository.panelUrl("https://panel-host.example/panel_api/updates/update.json"))
                .readText()

            val jsonObject = JSONObject(json)
            val versionPanel = jsonObject.getString("version")
            val downloadUrl = jsonObject.getString("downloadUrl")
            val changes = jsonObject.optString("changes", "No hay detalles de cambios disponibles")
            val versionApp = activity.packageManager
                .getPackageInfo(activity.packageName, 0).versionName
            
            // This is plain string inequality, so a lower panel version also triggers the prompt,
            // and a null versionName always does.
            if (versionPanel != versionApp) {
                withContext(Dispatchers.Main) {
                    UpdateAvailableContinuation(activity, downloadUrl, changes, null).invokeSuspend(Unit)
                }
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                // The error handler also runs on Main, since it receives the activity.
                UpdateErrorContinuation(activity, e, null).invokeSuspend(Unit)
            }
        }
    }
}
