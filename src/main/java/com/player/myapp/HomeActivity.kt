package com.player.myapp

import receiver.DownloadCompleteReceiver
import security.SecurityUtils
import android.app.DownloadManager
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.drawable.TransitionDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.animation.OvershootInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.channels.MenuClickListener
import app.channels.UpdateChecker
import app.channels.MainActivityLauncher
import app.channels.MenuAdapter
import app.channels.MenuItem
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeActivity : AppCompatActivity() {

    private lateinit var backgroundImage: ImageView
    private lateinit var menuDescription: TextView
    private lateinit var downloadManager: DownloadManager
    @JvmField var downloadId: Long = 0
    @JvmField var pendingUrl: String? = null
    @JvmField var pendingReleaseNotes: String? = null
    private var latestVersion: String? = null
    @JvmField val storagePermissionRequestCode = 100
    private val installPermissionRequestCode = 101

    private val menuItems = listOf(MenuItem())

    companion object {
        const val INITIAL_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        downloadManager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager

        val prefs = getSharedPreferences("login", MODE_PRIVATE)
        val isLoggedIn = prefs.getBoolean("isLoggedIn", false)

        if (!isLoggedIn) {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            return
        }

        if (isSecurityThreatPresent()) {
            finish()
            return
        }

        setContentView(R.layout.activity_home)

        val txtMainTitle = findViewById<TextView>(R.id.txtMainTitle)
        txtMainTitle.alpha = 0f
        txtMainTitle.translationY = -100f
        txtMainTitle.animate()
            .alpha(1f)
            .translationY(0f)
            .setDuration(1200)
            .setInterpolator(OvershootInterpolator())
            .start()

        backgroundImage = findViewById(R.id.backgroundImage)
        menuDescription = findViewById(R.id.menuDescription)

        val menuRecycler = findViewById<RecyclerView>(R.id.menuRecycler)
        menuRecycler.layoutManager = LinearLayoutManager(this)

        val launcher = MainActivityLauncher(this)
        val menuAdapter = MenuAdapter(this, menuItems, launcher)
        menuRecycler.adapter = menuAdapter

        showMenuItem(INITIAL_INDEX, animate = false)

        val btnExit = findViewById<Button>(R.id.btnExit)
        btnExit.setOnClickListener(MenuClickListener(this, 3))
        // checkForUpdate runs from onResume, which always follows: once, so one update dialog.
    }

    override fun onResume() {
        super.onResume()

        if (isSecurityThreatPresent()) {
            finish()
            return
        }

        checkForUpdate()
    }

    private fun isSecurityThreatPresent(): Boolean {
        if (SecurityUtils.isVpnActive(this)) {
            Toast.makeText(this, "VPN detectada. Por favor, desactiva la VPN para usar la aplicación.", Toast.LENGTH_LONG).show()
            return true
        }

        if (SecurityUtils.isPacketCaptureInstalled(this)) {
            Toast.makeText(this, "Herramienta de captura de paquetes detectada. Por favor, desinstala la aplicación para continuar.", Toast.LENGTH_LONG).show()
            return true
        }

        return false
    }

    private fun checkForUpdate() {
        // Background work on the IO dispatcher in a fresh scope
        CoroutineScope(Dispatchers.IO).launch {
            // With no download pending, ask the panel for an update first.
            val url = pendingUrl ?: return@launch UpdateChecker(this@HomeActivity).check()
            withContext(Dispatchers.Main) {
                downloadUpdateWithPermissionCheck(url)
            }
        }
    }



    fun downloadUpdateWithPermissionCheck(url: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            !packageManager.canRequestPackageInstalls()) {

            val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).apply {
                data = Uri.parse("package:$packageName")
            }
            startActivityForResult(intent, installPermissionRequestCode)
        } else {
            downloadUpdate(url)
        }
    }

    fun showMenuItem(index: Int, animate: Boolean = true) {
        val item = menuItems[index]
        val resId = R.drawable.fondo2

        val newDrawable = getDrawable(resId)

        if (animate) {
            val oldDrawable = backgroundImage.drawable
            val transitionDrawable = TransitionDrawable(arrayOf(oldDrawable, newDrawable))
            backgroundImage.setImageDrawable(transitionDrawable)
            transitionDrawable.startTransition(300)

            menuDescription.animate()
                .alpha(0f)
                .setDuration(150)
                .withEndAction {
                    menuDescription.text = menuItems[index].title
                    menuDescription.alpha = 1f
                }
                .start()
        } else {
            backgroundImage.setImageDrawable(newDrawable)
            menuDescription.text = item.title
            menuDescription.alpha = 1f
        }
    }

    private fun downloadUpdate(url: String) {
        val uri = url.toUri()  // requires 'core-ktx'

        val request = DownloadManager.Request(uri).apply {
            setTitle("App Update")
            setDescription("Descargando nueva versión")
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            setAllowedOverMetered(true)
            setAllowedOverRoaming(true)
        }

        val apkFile = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Save in app-specific external storage
            File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app-update.apk")
        } else {
            // Save in public Downloads (Android 9 and below)
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "app-update.apk")
        }

        request.setDestinationUri(Uri.fromFile(apkFile))
        downloadId = downloadManager.enqueue(request)

        downloadReceiver?.let { unregisterReceiver(it) }
        downloadReceiver = DownloadCompleteReceiver(3, this)
        registerReceiver(downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }

    private var downloadReceiver: DownloadCompleteReceiver? = null

    override fun onDestroy() {
        downloadReceiver?.let { unregisterReceiver(it) }
        super.onDestroy()
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == storagePermissionRequestCode) {
            if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                pendingUrl?.let { url ->
                    downloadUpdateWithPermissionCheck(url)
                }
            } else {
                Toast.makeText(this, "Storage permission denied", Toast.LENGTH_SHORT).show()
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == installPermissionRequestCode) {
            if (packageManager.canRequestPackageInstalls()) {
                pendingUrl?.let { downloadUpdate(it) }
            } else {
                Toast.makeText(this, "Install permission denied", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
