package app.model

/** One channel of the panel's list; the details fields are filled when a single channel is fetched. */
data class Channel(
    @JvmField val id: Int,
    @JvmField val name: String,
    val logo: String,
    val urlSt: String,
    @JvmField val url: String,
    val tags: List<String>,
    val status: String?,
    val pin: String?,
    val isSelected: Boolean,
    val adult: Boolean,
    @JvmField val key: String = "",
    @JvmField val drmScheme: String? = null,
    val headers: Map<String, String> = emptyMap(),
    val licenseUrl: String? = null
) {
    // Adult channels ask for the parental PIN first.
    @JvmField val locked: Boolean = adult
    val requiresPin: Boolean get() = adult
    val playbackUrl: String get() = url
}
