package app.model

/** One category of the panel's list with its channels. */
data class ChannelGroup(val id: Int, val name: String, @JvmField val channels: List<Channel>)
