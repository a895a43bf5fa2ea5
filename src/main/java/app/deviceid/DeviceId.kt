/*
 * Works out a stable identifier for the device and gathers app, device and install details for use
 * elsewhere. Everything is computed once in the constructor, which reads stored values first, then
 * resolves the id, then builds the text fields. The id comes from the first usable source in a
 * fixed order: stored value, telephony id, secure Android id, Wi-Fi MAC address, random UUID. The
 * chosen source is remembered as a number so later runs skip sources already tried. The raw id is
 * salted and MD5-hashed into hashedId, but nothing is persisted until saveDeviceId is called.
 */
package app.deviceid

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.core.content.ContextCompat
import app.core.dialogs.Holder
import app.logging.AppLog
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.evsanor.stlouis.android.hc.R
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Callable
import java.util.zip.ZipFile

class DeviceId @SuppressLint("HardwareIds", "CheckResult") constructor(val context: Context, appConfiguration: AppSettings) {
    val osVersion: String
    val manufacturer: String
    val model: String
    val packageName: String
    val serviceName: String
    val sdkVersion: String
    val prefs: SharedPreferences
    /**
     * Stays -1 if the package lookup in the constructor fails, and that -1 is still recorded as
     * the last known build version.
     */
    var versionCode: Long = -1
    /**
     * Set by hashDeviceId to "android_" plus the id, after any package suffix has been added.
     */
    var idSeed: String? = null
    var deviceId: String? = null
    /**
     * Always 32 lowercase hex characters once set; stays null if MD5 is unavailable.
     */
    var hashedId: String? = null
    val includePackageInId: Boolean
    var affiliation: String
    /**
     * Checked only when includePackageInId is false, so the underscore form wins if both are set.
     */
    val useDotSeparator: Boolean
    val deviceIdHashCode: Int
        get() = if (deviceId != null) deviceId!!.hashCode() else 0
    @SuppressLint("HardwareIds")
    val androidId: String?
    var versionName: String
    val networkOperator: String
    /**
     * Holds one of the DEVICE_ID_SRC_* numbers, where a higher number means a later fallback
     * source; 0 means none chosen yet.
     */
    var idAlgorithm: Int = 0
    /**
     * True when the build version differs from the one recorded on the previous launch, or when no
     * build version was recorded but an id was already saved.
     */
    var idChanged: Boolean = false
    val userAgent: String
    /**
     * Filled in later from a background lookup, so it reads null until that completes and stays
     * null if the lookup fails.
     */
    var advertisingId: String? = null
    val appInfo: String
    /** The name this device is offered under when it signs in to a library's service. */
    val clientName: String
        get() = "$manufacturer $model"

    /**
     * Hex SHA-1 of the first signing certificate, with each byte written as two digits. Returns
     * null when the package or algorithm is missing or no signature exists.
     */
    val signatureSha1: String?
        get() {
            try {
                val packageManager = context.packageManager
                val packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
                if (packageInfo.signatures!!.size > 0) {
                    val sig = packageInfo.signatures!![0]
                    val md = MessageDigest.getInstance("SHA")
                    md.update(sig.toByteArray())
                    val sb = StringBuffer()
                    val digestBytes = md.digest()
                    for (digestByte in digestBytes) {
                        var tmp = Integer.toHexString(0xFF and digestByte.toInt())
                        // Pads single-digit bytes, so 0x0a becomes "0a" rather than "a" and the
                        // result always has two characters per byte.
                        if (tmp.length == 1) sb.append("0")
                        sb.append(tmp)
                    }
                    return sb.toString()
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }

            return null
        }

    init {
        this.osVersion = Build.VERSION.RELEASE
        this.manufacturer = Build.MANUFACTURER
        this.model = Build.MODEL
        this.packageName = context.packageName
        this.serviceName = context.getString(R.string.service_name)
        this.sdkVersion = "6.3"

        // The same preferences hold the stored id, its algorithm and the saved affiliation.
        this.prefs = context.getSharedPreferences(AppSettings.databaseName, Context.MODE_PRIVATE)

        this.includePackageInId = context.resources.getBoolean(R.bool.device_id_includes_package)
        // Default affiliation, replaced below by a saved value, the preloaded string or the value
        // read from a system package.
        affiliation = context.resources.getString(R.string.affiliation_postloaded)

        this.useDotSeparator = appConfiguration.isUserIdPackageAppended

        this.androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

        // Runs the Play Services lookup on an IO thread and delivers the result on the main
        // thread. The constructor therefore returns before advertisingId is known.
        val single = Single.fromCallable(object : Callable<String> {
            @Throws(GooglePlayServicesNotAvailableException::class, GooglePlayServicesRepairableException::class, IOException::class)
            override fun call(): String? {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                return adInfo.id
            }

        })
        single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BiConsumer<String, Throwable> {
            override fun accept(s: String?, throwable: Throwable?) {
                // On error s is null, so a failed lookup leaves advertisingId null rather than
                // throwing.
                advertisingId = s
            }
        })

        var packageInfo: PackageInfo? = null
        try {
            packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
        }

        if (packageInfo != null) {
            versionName = packageInfo.versionName
            versionCode = packageInfo.versionCode.toLong()
        } else {
            // Without package info the version name falls back to the SDK version and versionCode
            // keeps -1.
            versionName = "6.3"
        }

        val phoneMgr = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        this.networkOperator = phoneMgr.networkOperatorName

        // A non-empty saved affiliation skips the whole detection below. The holder is also handed
        // to the directory filter and checked again after the listing.
        val affiliationHolder = Holder<String>(prefs.getString(AFFILIATION, null))
        if (TextUtils.isEmpty(affiliationHolder.value)) {
            try {
                val tmpAffiliation: String?
                val packageManager = context.packageManager
                val info = packageManager.getApplicationInfo(
                        context.packageName, 32768)
                val flags = info.flags
                // A system app that was never updated gets the preloaded affiliation, which is not
                // saved. A non-system app keeps the default. Only an updated system app searches
                // /system/app.
                if (0 == flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) {
                    if (0 != flags and ApplicationInfo.FLAG_SYSTEM) {
                        affiliation = context.getString(R.string.affiliation_preloaded)
                    }
                } else {
                    // Updated system app: look for the affiliation file inside the preinstalled packages
                    val systemAppsDir = File("/system/app")
                    val packages = systemAppsDir.list(AffiliationFilter(affiliationHolder, packageManager, context))
                    if (TextUtils.isEmpty(affiliationHolder.value)) {
                        var zipFile: ZipFile? = null
                        var stringReader: BufferedReader? = null

                        try {
                            // Opens each listed package as a zip and stops at the first one
                            // containing the affiliation entry.
                            for (fileName in packages!!) {
                                zipFile = ZipFile(File(systemAppsDir, fileName).absolutePath)
                                val stringReaderentry = zipFile!!.getEntry(AFFILIATION_PACKAGE_FILE)
                                if (stringReaderentry != null) {
                                    stringReader = BufferedReader(InputStreamReader(zipFile.getInputStream(stringReaderentry)))
                                }
                                if (stringReader != null) {
                                    // Only the first line of the entry is used as the affiliation.
                                    affiliationHolder.value = stringReader.readLine()
                                    break
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } finally {
                            try {
                                stringReader?.close()
                            } catch (e: IOException) {
                            }

                            try {
                                zipFile?.close()
                            } catch (e: IOException) {
                            }
                        }

                    }
                    // Only a non-empty value found in a system package is saved, so later launches
                    // take the early branch above.
                    if (!TextUtils.isEmpty(affiliationHolder.value)) {
                        tmpAffiliation = affiliationHolder.value

                        affiliation = tmpAffiliation ?: ""
                        val editor = prefs.edit()
                        editor.putString(AFFILIATION, affiliation)
                        editor.apply()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }else{
            affiliation = affiliationHolder.value ?: ""
        }

        // Must be read before resolveDeviceId, which uses it to skip sources that an earlier run
        // already moved past.
        this.idAlgorithm = prefs.getInt("DeviceId.Algorithm", 0)

        val updatePrefs = context.getSharedPreferences("update_detection", Context.MODE_PRIVATE)
        // The default of -10 can never equal a real version or the -1 fallback, so a missing value
        // counts as changed.
        if (updatePrefs.contains("last_known_app_build_version")) {
            this.idChanged = updatePrefs.getLong("last_known_app_build_version", -10) != versionCode
        } else {
            // Before any build version was recorded, an already saved id is treated as a change. A
            // fresh install is not.
            this.idChanged = prefs.getString("DeviceId.Value", null) != null
        }
        val editor = updatePrefs.edit()
        // Recorded on every launch, so idChanged compares only against the immediately preceding
        // launch.
        editor.putLong("last_known_app_build_version", versionCode)
        editor.apply()

        // Needs prefs, idAlgorithm and packageName to be set already. It fills deviceId, idSeed
        // and hashedId.
        resolveDeviceId()

        userAgent = String.format("Paperview/%s (Android %s; %s/%s) %s/%s",
                sdkVersion,
                Build.VERSION.RELEASE,
                Build.MANUFACTURER,
                Build.MODEL,
                packageName,
                versionName
        )

        // Locale.US keeps the number formatting fixed. Version 2.1 with code 42 gives "2.1/42"
        // followed by a new line and the package name.
        appInfo = String.format(Locale.US, "%s/%s\n%s", versionName, versionCode, packageName)

    }

    /**
     * Requires a non-null deviceId. The package suffix is written into deviceId itself, so a later
     * saveDeviceId stores the suffixed form.
     */
    fun hashDeviceId() {
        // The contains check stops the suffix from being added again when a stored id that already
        // carries it is reloaded.
        if (!deviceId!!.contains(packageName)) {
            when {
                includePackageInId -> deviceId += "_" + packageName
                useDotSeparator -> deviceId += "." + packageName
            }
        }

        idSeed = "android_$deviceId"

        try {
            val md5 = MessageDigest.getInstance("MD5")
            val h0 = "SALT_PLACEHOLDER$idSeed"
            md5.update(h0.toByteArray())
            val digest = md5.digest()
            // BigInteger drops leading zeros. A digest starting with byte 0x0a yields 31 hex
            // characters, and one '0' is padded in front to restore 32.
            val hex = BigInteger(1, digest).toString(16)
            if (hex.length == digest.size * 2) {
                hashedId = hex
            } else {
                // Left-pad the hex digest with zeros to its full length
                val hashBuilder = StringBuilder(digest.size * 2)
                for (i in digest.size * 2 - hex.length downTo 1) {
                    hashBuilder.append('0')
                }
                hashedId = hashBuilder.append(hex).toString()
            }
        } catch (e: NoSuchAlgorithmException) {
            AppLog.error(DeviceId::class.java.name, "MD5 algorythm is not supported", e)
        }

    }

    /**
     * Resolve device id from the device telephony id by default
     */
    @SuppressLint("HardwareIds", "MissingPermission")
    fun resolveDeviceId(): Int {
        // Resolves the id but does not save it; the caller must use saveDeviceId to persist the id
        // and its algorithm.
        val existingId = prefs.getString(DEVICE_ID, null)
        deviceId = existingId

        // A valid stored id is reused and the stored algorithm is returned unchanged.
        if (deviceId != null && isValidId) {
            hashDeviceId()
            return idAlgorithm
        }

        // Tried only if no later source was recorded and the device has telephony. Before Android
        // M the permission is granted at install time, so no runtime check is needed.
        if (idAlgorithm < DEVICE_ID_SRC_TELEPHONY && context.packageManager
                        .hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                    ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                try {
                    val tMgr = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    this.deviceId = tMgr.deviceId
                    this.idAlgorithm = DEVICE_ID_SRC_TELEPHONY
                    if (isValidId) {
                        hashDeviceId()
                        return idAlgorithm
                    }
                } catch (e: SecurityException) {
                    e.printStackTrace()
                }
            }

        }

        // With a stored algorithm of 3 the telephony step is skipped, but this step still runs
        // because 3 is not less than 3 only for this check; here the source is retried only when
        // the stored value is below 3.
        if (idAlgorithm < DEVICE_ID_SRC_SECURE) {
            this.deviceId = androidId
            this.idAlgorithm = DEVICE_ID_SRC_SECURE
            if (isValidId) {
                hashDeviceId()
                return idAlgorithm
            }
        }

        // The MAC address is only used before Android M
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            // Reached only before Android M and when no later source was recorded. An empty or
            // all-zero address fails validation and falls through.
            if (idAlgorithm < DEVICE_ID_SRC_MAC_ADDRESS) {
                val wm = context.applicationContext
                        .getSystemService(Context.WIFI_SERVICE) as WifiManager
                val info = wm.connectionInfo
                this.deviceId = info.macAddress
                this.idAlgorithm = DEVICE_ID_SRC_MAC_ADDRESS
                if (isValidId) {
                    hashDeviceId()
                    return idAlgorithm
                }
            }

        }

        // Uses <= rather than <, so a device that already fell back to random gets a new UUID
        // whenever no valid stored id exists.
        if (idAlgorithm <= DEVICE_ID_SRC_RANDOM) {
            this.deviceId = UUID.randomUUID().toString()
            this.idAlgorithm = DEVICE_ID_SRC_RANDOM
        }

        hashDeviceId()
        return idAlgorithm
    }

    /**
     * Zeros become spaces and the result is trimmed, so "000000" and "" are invalid. "00a10"
     * becomes "a1" and is valid. The literal "unknown" in any case is also rejected.
     */
    val isValidId: Boolean
        get() {
            if (deviceId == null) {
                return false
            }
            val `val` = deviceId!!.replace('0', ' ').trim { it <= ' ' }
            return `val`.isNotEmpty() && !`val`.equals("unknown", ignoreCase = true)
        }

    /**
     * Writes under the same keys that the constructor and resolveDeviceId read back.
     */
    fun saveDeviceId() {
        val editor = prefs.edit()
        editor.putString(DEVICE_ID, deviceId)
        editor.putInt("DeviceId.Algorithm", idAlgorithm)
        editor.apply()
    }

    /**
     * The source numbers set the fallback order compared in resolveDeviceId: 1 telephony, 3 secure
     * id, 4 MAC address, 5 random.
     */
    companion object {

        val DEVICE_ID = "DeviceId.Value"
        private val DEVICE_ID_SRC_TELEPHONY = 1
        private val DEVICE_ID_SRC_MAC_ADDRESS = 4
        private val DEVICE_ID_SRC_RANDOM = 5
        private val DEVICE_ID_SRC_SECURE = 3

        val AFFILIATION = "savedAffiliation"

        /**
         * The entry looked up inside each system package zip; its first line becomes the
         * affiliation.
         */
        val AFFILIATION_PACKAGE_FILE = "assets/affiliation_system.txt"
    }

}
