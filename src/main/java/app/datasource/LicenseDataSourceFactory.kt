package app.datasource

import android.net.Uri
import app.channels.ClearKeyLicenseFetcher
import com.google.android.exoplayer2.upstream.ByteArrayDataSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.TransferListener
import com.player.myapp.MainActivity
import kotlinx.coroutines.runBlocking

/** Answers requests for the licence URL with the key ClearKeyLicenseFetcher brings; others go to the base factory. */
class LicenseDataSourceFactory(
    private val base: DataSource.Factory,
    private val licenseUrl: String,
    private val activity: MainActivity,
    private val headers: Map<String, String>
) : DataSource.Factory {
    override fun createDataSource(): DataSource = object : DataSource {
        private val listeners = ArrayList<TransferListener>()
        private var current: DataSource? = null

        override fun addTransferListener(transferListener: TransferListener) {
            listeners.add(transferListener)
        }

        override fun open(dataSpec: DataSpec): Long {
            val source = if (dataSpec.uri.toString() == licenseUrl) {
                ByteArrayDataSource(runBlocking { ClearKeyLicenseFetcher(activity.channelRepository, licenseUrl, headers).fetch() })
            } else {
                base.createDataSource()
            }
            listeners.forEach(source::addTransferListener)
            current = source
            return source.open(dataSpec)
        }

        override fun read(buffer: ByteArray, offset: Int, length: Int): Int = current!!.read(buffer, offset, length)

        override fun getUri(): Uri? = current?.uri

        override fun close() {
            current?.close()
            current = null
        }
    }
}
