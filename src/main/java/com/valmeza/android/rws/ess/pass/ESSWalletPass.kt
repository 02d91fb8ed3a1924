/*
 * Shows a wallet pass, either imported from a pass archive given as the launching intent's data
 * URI or reloaded from a pass.json path given as the PASS_PATH extra. An import runs importPass,
 * which copies the URI to a temp file, then extractPass, which unzips it, moves it into the app's
 * passes folder and calls loadPass. loadPass parses pass.json, records the pass in the
 * "WalletPass" preferences and fills the views. The passFile field holds the pass folder and must
 * be set before loadPass runs, because loadBitmap reads the icon and thumbnail from it. Leaving
 * the screen, by the nav button, by back or after deleting, finishes it when opened from the
 * profile and otherwise starts a login through LoginPresenter.
 */
package com.valmeza.android.rws.ess.pass

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import com.valmeza.android.account.managers.derivative.LoginView
import com.valmeza.android.account.managers.presenters.LoginPresenter
import com.valmeza.android.R.id as ViewIds
import com.valmeza.android.rws.ess.commons.EssLogger
import com.valmeza.android.rws.ess.core.BaseActivity
import com.valmeza.android.rws.ess.core.ESSApplication
import com.valmeza.android.rws.ess.das.AppDataUpdateTask
import com.valmeza.android.rws.ess.views.MyTextView
import com.reflexisinc.dasess4110.R
import java.io.File
import java.io.FileNotFoundException
import java.util.UUID

/**
 *
 * Wallet Pass View
 */
class ESSWalletPass : BaseActivity(), LoginView {

    /**
     * Folder holding the extracted pass files. It is set from the RENAMED_FILES preference or by
     * extractPass, read by loadBitmap and saved by loadPass.
     */
    private var passFile: File? = null
    /**
     * A new presenter is created each time leaving the screen starts a login.
     */
    private var presenter: LoginPresenter? = null

    companion object {
        /**
         * Wraps the simple class name in literal dollar signs, which gives "$ESSWalletPass$" as
         * the log tag.
         */
        private val logTag = "${'$'}${ESSWalletPass::class.java.simpleName}${'$'}"

    }
    /**
     * Set from the IS_FROM_PROFILE extra; it decides whether leaving the screen finishes the
     * activity or starts a login.
     */
    private var fromProfile: Boolean = false

    @SuppressLint("CommitPrefEdits")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet_pass)

        findViewById<ImageButton>(ViewIds.ib_nav_lines)
                .setOnClickListener(object : android.view.View.OnClickListener {
                    override fun onClick(p0: android.view.View?) {
                        // Opened from the profile, the screen just closes; otherwise leaving it
                        // starts a login with a fresh presenter.
                        if (fromProfile) {
                            finish()
                        } else {
                            presenter = com.valmeza.android.account.managers.presenters.LoginPresenter(this@ESSWalletPass)
                            presenter!!.initiateLogin(1792)
                        }
                    }
                })

        findViewById<ImageButton>(ViewIds.deleteWalletPass).setOnClickListener {
            val builder = android.app.AlertDialog.Builder(this@ESSWalletPass)
            val alertDialog = builder.create()
            alertDialog.setTitle(getString(R.string.R_1000000000093))
            alertDialog.setMessage(getString(R.string.R_1000000002048))
            alertDialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE, getString(R.string.R_1000000000088), object : android.content.DialogInterface.OnClickListener {
                override fun onClick(p0: android.content.DialogInterface?, p1: Int) {
                    // Clears every key in the WalletPass preferences, so PASS_NAME, PASS_PATH,
                    // PASS_URI and RENAMED_FILES are all dropped. commit writes synchronously
                    // before the screen is left.
                    val sharedPreference = ESSApplication.getInstance().getSharedPreferences("WalletPass", android.content.Context.MODE_PRIVATE)
                    val editor = sharedPreference.edit()
                        editor?.clear()
                        editor?.commit()
                    if (fromProfile) {
                        finish()
                    } else {
                        presenter = com.valmeza.android.account.managers.presenters.LoginPresenter(this@ESSWalletPass)
                        presenter!!.initiateLogin(1792)
                    }
                }
            })

            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.R_1000000000089),
                    object : android.content.DialogInterface.OnClickListener {
                        override fun onClick(p0: android.content.DialogInterface?, p1: Int) {
                            p0!!.dismiss()
                        }
                    })

            alertDialog.show()

        }

        var filePath = ""
        // A PASS_PATH extra means the pass was already imported, so its folder is restored from
        // the RENAMED_FILES preference and loadBitmap can find its images.
        if (intent.hasExtra("PASS_PATH")){
            filePath = intent.getStringExtra("PASS_PATH")
            ESSApplication.getInstance().getSharedPreferences("WalletPass", Context.MODE_PRIVATE).run {
                passFile = File(getString("RENAMED_FILES", ""))
            }
        }

        if (intent.hasExtra("IS_FROM_PROFILE")){
            fromProfile = intent.getBooleanExtra("IS_FROM_PROFILE", false)
        }
        // With no path, the pass is imported fresh from the intent's data URI: the info text is
        // shown and delete is hidden. A stored pass instead hides the info text, keeping its
        // space, and shows delete.
        if (filePath == "") {
            importPass(intent.data)
            findViewById<MyTextView>(ViewIds.passPortInfo).visibility = (android.view.View.VISIBLE)
            findViewById<ImageButton>(ViewIds.deleteWalletPass).visibility = (android.view.View.GONE)
        } else{
            loadPass(File(filePath))
            findViewById<MyTextView>(ViewIds.passPortInfo).visibility = (android.view.View.INVISIBLE)
            findViewById<ImageButton>(ViewIds.deleteWalletPass).visibility = (android.view.View.VISIBLE)
        }
        setDimBrightness()
    }

    /**
     * sets the window brightness to half
     */
    private fun setDimBrightness() {
        // Changes only this window's brightness, to half of full, and leaves the system setting
        // alone.
        val lp = this.window.attributes
        lp.screenBrightness = 0.5f
        this.window.attributes = lp
        invalidateOptionsMenu()
    }

    private fun importPass(intentData: Uri?) {
        try {
            if (intentData != null) {
                // The URI content is copied to a temp file because the zip reader is given a path.
                // Any failure here is logged and nothing is shown.
                val tempPassFile = File.createTempFile("rflx", "pass")
                contentResolver.openInputStream(intentData)?.use { input -> tempPassFile.outputStream().use { input.copyTo(it) } }
                extractPass(tempPassFile.absolutePath, intentData.toString())
                tempPassFile.delete()
            }
        } catch (e: Exception) {
            EssLogger.logWarning(logTag, e)
        }
    }

    private fun extractPass(tempPassFile: String, intentData: String) {
        try {
            // Each import extracts into its own random folder under the cache, so repeated imports
            // never mix their files.
            val uuid = UUID.randomUUID().toString()
            val tempDirectory = File(cacheDir, "temp/$uuid")
            val allPassesDirectory = File(filesDir.absolutePath, "passes")

            tempDirectory.mkdirs()
            if (!tempDirectory.exists())
                return

            // Stores the source URI string beside the extracted files; it moves with them into the
            // pass folder.
            val dataFile = File(tempDirectory, "source.obj")
            dataFile.outputStream().writer().buffered().use { it.write(intentData) }

            val zipFile = net.lingala.zip4j.core.ZipFile(tempPassFile)
            zipFile.extractAll(tempDirectory.absolutePath)

            val manifestFile = File(tempDirectory, "manifest.json")
            // A missing manifest, or one without a "pass.json" entry, ends the import silently and
            // leaves the temp folder in the cache.
            if (!manifestFile.exists()) {
                return
            }

            var passFolderName = ""
            try {
                val manifestJson = manifestFile.reader().buffered().use { it.readText() }
                val manifest = parseJson(manifestJson)
                // The pass folder is named after the manifest's value for the pass.json key.
                passFolderName = manifest.getString("pass.json");
            }
            catch (e: Exception) {
                return
            }

            try {
                allPassesDirectory.mkdirs()
                val targetFolder = File(allPassesDirectory, passFolderName)
                // Rejects names that resolve outside the passes folder. For example, "../x"
                // canonicalises to files/x, which lacks the "files/passes/" prefix.
                if (!targetFolder.isInside(allPassesDirectory)) {
                    return
                }
                passFile = targetFolder
                // An existing folder with the same name is replaced. renameTo then moves the whole
                // temp folder, source.obj included, into place.
                if (passFile!!.exists()) {
                    passFile!!.deleteRecursively()
                }
                if (!passFile!!.exists())
                        tempDirectory.renameTo(passFile)

                // This local shadows the passFile field but names the same folder.
                val passFile = allPassesDirectory.childFile(passFolderName)
                val passInputFile = File(passFile, "pass.json")
                loadPass(passInputFile)
            }
            catch (e: Exception) {
                EssLogger.logWarning(logTag, e)
            }
        } catch (e: Exception) {
            EssLogger.logWarning(logTag, e)
        }
    }

    private fun File.childFile(name: String): File {
        return File(this, name)
    }

    private fun File.isInside(base: File): Boolean {
        // The trailing separator makes a sibling such as "passes2" fail the prefix test against
        // "passes/". Canonical paths have ".." and symbolic links resolved before they are
        // compared.
        val basePath = base.canonicalPath + File.separator
        return canonicalPath.startsWith(basePath)
    }

    @SuppressLint("CommitPrefEdits")
    fun loadPass(passInputFile: File?): PassInfo? {
        var pass: PassInfo? = null

        try {
            // A null argument throws here and is caught below, so it also yields null.
            if (passInputFile!!.exists()) {
                val json = readFileText(passInputFile).toString()
                val passJson = parseJson(json)
                pass = PassParser.parse(passInputFile, passJson)

                val sharedPreference = ESSApplication.getInstance().getSharedPreferences("WalletPass", android.content.Context.MODE_PRIVATE)
                val editor = sharedPreference.edit()
                val dataName: String
                // An already stored PASS_NAME is kept. Only when none is stored is the name taken
                // from the last segment of the intent's data path, and PASS_URI is saved at that
                // point too, so a first load needs intent.data.
                if("" != sharedPreference.getString("PASS_NAME", "")){
                    dataName = sharedPreference.getString("PASS_NAME", "")!!
                } else {
                    val intentData = intent.data!!
                    dataName = File(intentData.path!!).name
                    editor.putString("PASS_URI", intent.data.toString())
                }

                editor.putString("PASS_NAME", dataName)
                editor.putString("PASS_PATH", passInputFile.absolutePath)
                // commit writes all three puts together. RENAMED_FILES records passFile so that a
                // later PASS_PATH launch can restore the folder.
                editor.putString("RENAMED_FILES", passFile.toString()).commit()

                // Only fields keyed name, organisation and store are shown. If a key repeats, the
                // last one wins.
                for (i in 0 until pass.fields.size){
                    if ("name" == pass.fields[i].key){
                        findViewById<MyTextView>(ViewIds.tvName).text = pass.fields[i].value
                    }

                    if ("organisation" == pass.fields[i].key){
                        findViewById<MyTextView>(ViewIds.tvOrganisation).text = pass.fields[i].value
                    }
                    if ("store" == pass.fields[i].key){
                        findViewById<MyTextView>(ViewIds.tvUnitId).text = pass.fields[i].value
                    }
                }

                showImage(findViewById(ViewIds.imgIcon), PassConfig.iconKey)
                showImage(findViewById(ViewIds.imgThumbnail), PassConfig.thumbnailKey)

                // Show QR Code
                val barcode = pass.image
                // With no barcode, the image view keeps its layout visibility; with one that
                // produces no drawable, the view is hidden.
                if(barcode != null) {
                    val drawable: BitmapDrawable? = barcode.createDrawable(resources)
                    if (drawable != null) {
                        findViewById<ImageView>(ViewIds.pkPassImage).setImageDrawable(drawable)
                        findViewById<ImageView>(ViewIds.pkPassImage).visibility = View.VISIBLE
                    } else {
                        findViewById<ImageView>(ViewIds.pkPassImage).visibility = View.GONE
                    }
                }
            }
        } catch (e: Exception) {
            EssLogger.logWarning(logTag, e)
        }

        return pass
    }
    private fun showImage(view: ImageView, name: String) {
        val bitmap = this.loadBitmap(name)
        if (bitmap != null) {
            view.setImageBitmap(bitmap)
            view.visibility = android.view.View.VISIBLE
            // The thumbnail keeps its layout size, while other images get their height set by
            // computeLayoutParams.
            if (name != PassConfig.thumbnailKey) {
                view.layoutParams = computeLayoutParams(view, bitmap)
            }
        } else {
            view.visibility = android.view.View.GONE
        }
    }

    private fun loadBitmap(baseName: String): android.graphics.Bitmap? {
        try {
            val rootFolder : File = this.passFile!!.childFile("")
            val file = File(rootFolder, "$baseName.png")
            return file.inputStream().use { BitmapFactory.decodeStream(it) }
        } catch (e: FileNotFoundException) {
            // No image of this name in the pass
        } catch (e: OutOfMemoryError) {
            // Fail gracefully
        }
        return null
    }

    /**
     * Resolved on first use, once resources are available, then reused.
     */
    private val passSize by lazy {
        resources.getDimensionPixelSize(R.dimen.essPassSize)
    }
    private fun computeLayoutParams(view: ImageView, bitmap: android.graphics.Bitmap): ViewGroup.LayoutParams {
        val params = view.layoutParams!!
        // Images shorter than passSize are given exactly that height. With passSize at 120 px, an
        // 80 px bitmap gets 120, while a 200 px one wraps its content. The view's own params
        // object is changed in place.
        params.height = if (bitmap.height < this.passSize ) passSize  else ViewGroup.LayoutParams.WRAP_CONTENT
        return params
    }

    private fun readFileText(file: File) : String?{
        var result : String? = null
        try {
            // Reads the whole file in one go. An empty or unreadable file makes the method return
            // null, because any Throwable is caught.
            val data = ByteArray(file.length().toInt())
            val inf = java.io.DataInputStream(file.inputStream())
            inf.readFully(data)
            inf.close()
            // Skip a UTF-8 byte order mark
            if (data[0] == 0xef.toByte() && data[1] == 0xbb.toByte() && data[2] == 0xbf.toByte()){
                result = data.copyOfRange(3, data.size).toString(Charsets.UTF_8)
            }
            else {
                result = data.toString(Charsets.UTF_8)

            }
        }catch (gex : Throwable){
            gex.printStackTrace()
        }

        return result
    }

    /**
     * Tries each cleanup on the raw JSON; falls back to all of them applied together.
     */
    private fun parseJson(json: String): org.json.JSONObject {
        // Cleanups run in the map's declaration order, since mapOf keeps insertion order. If the
        // combined text still fails to parse, the JSONException reaches the caller.
        var safeJson = json
        try {
            val cleanupAttempts = PassConfig.regexCleanups;
            for ((key, replacement) in cleanupAttempts) {
                try{
                    safeJson = safeJson.replace(Regex(key), replacement)
                    return org.json.JSONObject(json.replace(Regex(key), replacement))
                }
                catch (e: org.json.JSONException) {
                    EssLogger.logWarning(logTag, e)
                }
            }
        }
        catch (ex : Exception){
            EssLogger.logWarning(logTag, ex)
        }
        return org.json.JSONObject(safeJson)
    }

    override fun onBackPressed() {
        // The base handler runs first, then the same profile-or-login choice as the nav button.
        super.onBackPressed()
        if (fromProfile) {
            finish()
        } else {
            presenter = com.valmeza.android.account.managers.presenters.LoginPresenter(this@ESSWalletPass)
            presenter!!.initiateLogin(1792)
        }
    }

    /**
     * The login flow's progress and native-login callbacks have no effect on this screen.
     */
    override fun showProgress() {
    }

    override fun hideProgress() {
    }

    override fun showNativeLogin() {
    }

    override fun getActivityView(): Activity {
        return this
    }

    override fun getLoginTask(): com.valmeza.android.account.managers.derivative.LoginTaskInterface {
        // The login flow gets an AppDataUpdateTask bound to this activity.
        return AppDataUpdateTask(this)
    }
}
