package com.player.myapp

import android.os.Bundle
import android.text.InputType
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.channels.ActivityRef
import app.channels.ChannelListAdapter
import app.channels.ChannelLoadTask
import app.channels.ChannelRepository
import app.channels.ChildClickListener
import app.channels.ClearKeyLicenseFetcher
import app.channels.DialogClickListener
import app.channels.FixedDrmSessionManagerProvider
import app.channels.FocusChildRunnable
import app.channels.FocusStyleListener
import app.channels.GroupClickListener
import app.channels.GroupCollapseListener
import app.channels.GroupExpandListener
import app.channels.MenuClickListener
import app.channels.PendingChannelDispatcher
import app.channels.PinDialogClickListener
import app.channels.PlayPauseClickListener
import app.channels.PlayerKeyListener
import app.channels.PlayerSetupTask
import app.channels.SwitchChannelAction
import app.model.Channel
import app.model.ChannelGroup
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.google.android.exoplayer2.drm.FrameworkMediaDrm
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback
import com.google.android.exoplayer2.drm.LocalMediaDrmCallback
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/** The player screen: the channel list beside the player, PIN, channel numbers and track choice. */
class MainActivity : AppCompatActivity() {
    @JvmField var player: ExoPlayer? = null
    lateinit var trackSelector: DefaultTrackSelector
    lateinit var playerView: PlayerView
    lateinit var channelsListView: ExpandableListView
    lateinit var loadingSpinner: View
    lateinit var channelAdapter: ChannelListAdapter
    lateinit var channelRepository: ChannelRepository
    @JvmField val channelGroups = ArrayList<ChannelGroup>()
    @JvmField var selectedChannelIndex = -1
    @JvmField var currentChannelId: Int? = null
    @JvmField var adultContent = false
    @JvmField val pin = "1234"
    val digitBuffer = StringBuilder()
    val prefsName = "player_prefs"
    val lastChannelKey = "last_channel_id"
    val lastGroupKey = "last_group_index"
    val lastChildKey = "last_child_index"
    private var pendingDigits: Job? = null

    companion object {
        /** Widevine: the licence is requested from the key's URL through the channel's data sources. */
        @JvmStatic
        fun createWidevineSource(channel: Channel, factory: DataSource.Factory, licenseUrl: String): MediaSource {
            val drm = DefaultDrmSessionManager.Builder()
                .setUuidAndExoMediaDrmProvider(C.WIDEVINE_UUID, FrameworkMediaDrm.DEFAULT_PROVIDER)
                .build(HttpMediaDrmCallback(licenseUrl, factory))
            return DashMediaSource.Factory(factory).setDrmSessionManagerProvider(FixedDrmSessionManagerProvider(drm, 1))
                .createMediaSource(MediaItem.fromUri(channel.url))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        playerView = findViewById(R.id.player_view)
        channelsListView = findViewById(R.id.channels_list)
        loadingSpinner = findViewById(R.id.loading_spinner)
        channelRepository = ChannelRepository(this)
        trackSelector = DefaultTrackSelector(this)
        player = ExoPlayer.Builder(this).setTrackSelector(trackSelector).build().also {
            it.addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    if (playbackState == Player.STATE_READY) loadingSpinner.visibility = View.GONE
                }
            })
        }
        playerView.player = player
        channelAdapter = ChannelListAdapter(channelGroups, ActivityRef(this))
        channelsListView.setAdapter(channelAdapter)
        channelsListView.setOnGroupClickListener(GroupClickListener(this))
        channelsListView.setOnGroupExpandListener(GroupExpandListener(this))
        channelsListView.setOnGroupCollapseListener(GroupCollapseListener(this))
        channelsListView.setOnChildClickListener(ChildClickListener(this))
        val controls = listOf(R.id.settings_button, R.id.list_button, R.id.back_button)
        controls.forEachIndexed { action, id ->
            playerView.findViewById<Button>(id).setOnClickListener(MenuClickListener(this, action))
        }
        val playPause = playerView.findViewById<ImageButton>(R.id.play_pause_button)
        playPause.setOnClickListener(PlayPauseClickListener(this, playPause))
        // The player view hands DPAD keys to its controller, so the key listener sits on the button left of settings.
        playPause.setOnKeyListener(PlayerKeyListener(this))
        (controls + R.id.play_pause_button).forEach { playerView.findViewById<View>(it).onFocusChangeListener = FocusStyleListener(3) }
        lifecycleScope.launch { ChannelLoadTask(this@MainActivity)() }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode !in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9) return super.onKeyDown(keyCode, event)
        digitBuffer.append(keyCode - KeyEvent.KEYCODE_0)
        pendingDigits?.cancel()
        pendingDigits = lifecycleScope.launch { PendingChannelDispatcher(this@MainActivity)() }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.release()
        player = null
    }

    fun saveLastChannel(channelId: Int, groupIndex: Int, childIndex: Int, key: String?) {
        getSharedPreferences(prefsName, MODE_PRIVATE).edit()
            .putString(lastChannelKey, channelId.toString())
            .putInt(lastGroupKey, groupIndex)
            .putInt(lastChildKey, childIndex)
            .putString("last_channel_key", key)
            .apply()
    }

    fun findChannelPosition(channelId: Int): Pair<Int, Int>? {
        channelGroups.forEachIndexed { group, channelGroup ->
            val child = channelGroup.channels.indexOfFirst { it.id == channelId }
            if (child >= 0) return Pair(group, child)
        }
        return null
    }

    fun playChannel(channel: Channel) {
        currentChannelId = channel.id
        lifecycleScope.launch { PlayerSetupTask(channel, this@MainActivity)() }
    }

    /** Plays a channel after the PIN; with list indices the list keeps that row, without them a toast names it. */
    fun switchChannel(channel: Channel, groupIndex: Int = -1, childIndex: Int = -1) {
        if (groupIndex < 0 || childIndex < 0) {
            SwitchChannelAction(this, channel, 1).invoke()
            return
        }
        SwitchChannelAction(this, channel, 0).invoke()
        channelsListView.expandGroup(groupIndex)
        channelsListView.post(FocusChildRunnable(groupIndex, childIndex, this))
        hideChannelList()
    }

    fun showPinDialog(onSuccess: () -> Unit, onFailure: (() -> Unit)?) {
        val input = EditText(this)
        input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        AlertDialog.Builder(this)
            .setTitle("Introduce el PIN")
            .setView(input)
            .setPositiveButton("Aceptar", PinDialogClickListener(input, this, onSuccess, onFailure))
            .setNegativeButton("Cancelar", DialogClickListener(1, onFailure))
            .setCancelable(false)
            .show()
    }

    fun hideChannelList() {
        channelsListView.visibility = View.GONE
        playerView.findViewById<View>(R.id.channel_overlay)?.visibility = View.GONE
        playerView.requestFocus()
    }

    /** ClearKey: a JSON key is the licence itself; a URL key is fetched by ClearKeyLicenseFetcher. */
    fun createClearKeySource(channel: Channel, factory: DataSource.Factory, key: String): MediaSource {
        val license = if (key.startsWith("{")) key.toByteArray(Charsets.UTF_8)
        else runBlocking { ClearKeyLicenseFetcher(channelRepository, key, channel.headers).fetch() }
        val drm = DefaultDrmSessionManager.Builder()
            .setUuidAndExoMediaDrmProvider(C.CLEARKEY_UUID, FrameworkMediaDrm.DEFAULT_PROVIDER)
            .build(LocalMediaDrmCallback(license))
        return DashMediaSource.Factory(factory).setDrmSessionManagerProvider(FixedDrmSessionManagerProvider(drm, 0))
            .createMediaSource(MediaItem.fromUri(channel.url))
    }
}
