/*
 * Reads device facts for the SDK: the network type from ConnectivityManager, the operator name
 * from TelephonyManager, and CPU type, core count, maximum frequency and total memory from /proc
 * and /sys files. Core count, frequency and memory are kept in top-level private variables after
 * the first good read, and each uses a sentinel (-1 or 0) to mean not yet read. getCpuFrequency
 * calls getCpuNumber to decide how many per-core frequency files it may try. The file readers
 * return a fallback value (empty string, 1, 0 or 1 GiB) instead of throwing, and log through MLog
 * at levels 1, 2 or 4.
 */
@file:JvmName("DeviceInfoUtils")

package com.tencent.mirana.sdk

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.telephony.TelephonyManager
import com.tencent.mirana.sdk.log.MLog
import java.io.BufferedReader
import java.io.File
import java.io.FileFilter
import java.io.FileReader
import java.io.IOException
import java.util.Locale
import java.util.regex.Pattern

/*
 * 设备类型相关，包括网络名，operator名，cpuType
 */

const val DEVICE_TAG = "mirana_DeviceInfoUtils"

// 对于较耗时的操作，采取缓存方式
private var cachedCpuCoreNum = -1
/**
 * Zero means not read yet; it stays zero when every per-core file fails, so the next call tries
 * again.
 */
private var cachedMaxCpuFreq = 0L
/**
 * Held in bytes; zero means unread or failed.
 */
private var cachedTotalMemory = 0L

// 获取网络名称
fun getNetWorkName(context: Context): String {
    val netName = NetName.NONE
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // Null when there is no active network, so the NONE value above is logged and returned.
    val ni = cm.activeNetworkInfo
    if (ni != null && ni.isConnected) {
        when (ni.type) {
            ConnectivityManager.TYPE_WIFI -> return NetName.WIFI
            ConnectivityManager.TYPE_MOBILE -> {
                // Any subtype not listed here, including newer ones, falls to MOBILE_3G.
                return when (ni.subtype) {
                    TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE,
                    TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_GSM -> NetName.MOBILE_2G //2g网
                    TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0,
                    TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_HSDPA,
                    TelephonyManager.NETWORK_TYPE_HSUPA,
                    TelephonyManager.NETWORK_TYPE_EVDO_B -> NetName.MOBILE_3G //3G网
                    TelephonyManager.NETWORK_TYPE_LTE,
                    TelephonyManager.NETWORK_TYPE_EHRPD,
                    TelephonyManager.NETWORK_TYPE_HSPAP,
                    TelephonyManager.NETWORK_TYPE_TD_SCDMA,
                    TelephonyManager.NETWORK_TYPE_IWLAN -> NetName.MOBILE_4G  // 4G网络
                    else -> NetName.MOBILE_3G //3G网
                }
            }
            ConnectivityManager.TYPE_ETHERNET -> return NetName.ETHERNET
            // WiMAX is reported as WIFI, not as a mobile type.
            ConnectivityManager.TYPE_WIMAX -> return NetName.WIFI
            else -> return NetName.NONE
        }
    }
    MLog.INSTANCE.log(DEVICE_TAG, 2, "getNetWorkName netName = $netName")
    return netName
}


//获取运营商名称
fun getNetworkOperatorName(context: Context): String {
    val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    val operatorName = telephonyManager.networkOperatorName
    MLog.INSTANCE.log(DEVICE_TAG, 2, "getNetworkOperatorName operatorName = $operatorName")
    return operatorName
}

/**
 * 获取设备Cpu类型、features信息，出错时返回空字符串
 *
 * 返回格式：processor : mips : features : architecture
 */
fun getCpuType(): String {
    var resultinfo = ""
    var fr: FileReader? = null
    var br: BufferedReader? = null
    try {
        // Any failure while opening or reading lands in the catch and leaves resultinfo empty.
        fr = FileReader("/proc/cpuinfo")
        br = BufferedReader(fr, 8192)
        var strLine: String?
        var processor = " "
        var mips = " "
        var features = " "
        var architecture = " "
        while (true) {
            strLine = br.readLine()
            if (strLine == null) {
                break
            }
            // Splitting on whitespace turns "Features : fp asimd" into [Features, :, fp, asimd],
            // so index 1 is the colon and values start at index 2.
            val strings = strLine.split(Regex("\\s+")).dropLastWhile { it.isEmpty() }.toTypedArray()

            // Lines with fewer than three tokens, such as blank lines or a key with no value, are
            // skipped.
            if (strings.size < 3) {
                continue
            }
            var name = strings[0].lowercase(Locale.getDefault())
            // 获取实体名字
            if (name.contains("processor")) {
                // Appends rather than replaces, so each processor line adds to the leading space.
                // Colons inside values become "$" so they cannot be confused with the " : "
                // separators in the result.
                processor += strings.subStrings2String(2, strings.size).replace(":".toRegex(), "\$")
            }
            if (name.contains("mips")) {
                mips = strings.subStrings2String(2, strings.size).replace(":".toRegex(), "\$")
            }
            if (name.contains("features")) {
                features = strings.subStrings2String(2, strings.size).replace(":".toRegex(), "\$")
            }
            // Checks the second token because this key is two words: "CPU architecture: 8" splits
            // to [CPU, architecture:, 8], and "8" is kept.
            name = strings[1].lowercase(Locale.getDefault())
            if (name.contains("architecture")) {
                architecture = strings[strings.size - 1]
            }
        }
        resultinfo = "$processor : $mips : $features : $architecture"
        // Setting the readers to null after closing lets the finally block skip a second close.
        br.close()
        br = null
        fr.close()
        fr = null
    } catch (e: Exception) {
        MLog.INSTANCE.log(DEVICE_TAG, 4, "getCpuType exception e = ${e.message}")
    } finally {
        if (fr != null) {
            try {
                fr.close()
            } catch (e: Exception) {
            }
        }
        if (br != null) {
            try {
                br.close()
            } catch (e: Exception) {
                MLog.INSTANCE.log(DEVICE_TAG, 4, "getCpuType final exception e = ${e.message}")
            }
        }
    }
    MLog.INSTANCE.log(DEVICE_TAG, 2, "getCpuType cpuInfo = $resultinfo")
    return resultinfo
}

// 获取CPU核数
private fun getNumCoresOldPhones(): Int {
    class CpuFilter : FileFilter {
        override fun accept(pathname: File): Boolean {
            // Matches cpu0, cpu1 and so on, but not entries such as cpufreq or cpuidle.
            return Pattern.matches("cpu[0-9]+", pathname.name)
        }
    }
    return try {
        val dir = File("/sys/devices/system/cpu/")
        val files = dir.listFiles(CpuFilter())
        // listFiles gives null when the directory cannot be read; the !! then throws and the catch
        // reports one core.
        files!!.size
    } catch (e: Exception) {
        1
    }
}

// 获取系统总内存
fun getSystemTotalMemory(): Long { // 这里最好是先判断是否存在该文件
    var br: BufferedReader? = null
    var fileReader: FileReader? = null
    // The file is read only while the cache is zero, and a failed read leaves it at zero.
    if (cachedTotalMemory == 0L) {
        try {
            fileReader = FileReader("/proc/meminfo")
            br = BufferedReader(fileReader, 1024)
            val firstLine = br.readLine() // 'MemTotal:        213367408 kB'  这里其实就取第一行的数据
            // 这里中间是有些空格的需要截取
            if (firstLine != null) {
                val memString = firstLine.split(Regex("\\s+")).dropLastWhile { it.isEmpty() }.toTypedArray()
                // MemTotal is given in kB, so "MemTotal: 2048 kB" gives 2048 * 1024 = 2097152
                // bytes.
                cachedTotalMemory = memString[1].toLong() * 1024 // B
            }
        } catch (e: Exception) {
            cachedTotalMemory = 0L
        } finally {
            try {
                br?.close()
                fileReader?.close()
            } catch (e: Exception) {
            }
        }
        if (cachedTotalMemory == 0L)
            // The fallback of 1 GiB (1073741824 bytes) is returned but not cached, so later calls
            // read the file again.
            return 1024 * 1024 * 1024
    }
    MLog.INSTANCE.log(DEVICE_TAG, 2, "getSystemTotalMemory totalMemory = $cachedTotalMemory")
    return cachedTotalMemory
}

// 获取CPU核数,个数
fun getCpuNumber(): Int {
    if (cachedCpuCoreNum == -1) {
        // API 17 and above use availableProcessors, while older devices count the cpuN
        // directories.
        cachedCpuCoreNum = if (Build.VERSION.SDK_INT >= 17) Runtime.getRuntime().availableProcessors() else getNumCoresOldPhones()
    }
    MLog.INSTANCE.log(DEVICE_TAG, 2, "getCpuNumber cpuCoreNum = $cachedCpuCoreNum")
    return cachedCpuCoreNum
}

fun getCpuFrequency(): Long {
    // Only a positive value counts as cached.
    if (cachedMaxCpuFreq > 0)
        return cachedMaxCpuFreq
    var maxLimitFrequency = 0
    val cores = getCpuNumber()
    // Stops at the first core whose file gives a positive value, and tries at most one file per
    // core.
    while (cachedMaxCpuFreq <= 0 && maxLimitFrequency < cores) {
        var br: BufferedReader? = null
        try {
            br = BufferedReader(FileReader("/sys/devices/system/cpu/cpu$maxLimitFrequency/cpufreq/cpuinfo_max_freq"), 1024)
            val currentLimitFrequencyStr = br.readLine()
            if (null != currentLimitFrequencyStr) {
                // The file holds kHz, and integer division by 1024 gives for example 1804800 /
                // 1024 = 1762.
                cachedMaxCpuFreq = (currentLimitFrequencyStr.toLong() / 1024)
            }
        } catch (e: Exception) {
            MLog.INSTANCE.log(DEVICE_TAG, 4, "getCpuFrequency exception e = ${e.message}")
        } finally {
            try {
                br?.close()
            } catch (e: IOException) {
            }
        }
        maxLimitFrequency++
    }
    // The logged CpuNum is the index of the last core file tried, not the core count.
    MLog.INSTANCE.log(DEVICE_TAG, 1, "getCpuFrequency = $cachedMaxCpuFreq; CpuNum = ${maxLimitFrequency - 1}")
    return cachedMaxCpuFreq
}

/**
 * Joins the elements from index 2 to the end, each followed by a space, when start is non-negative
 * and size is at least end. A null array gives "".
 */
private fun Array<String>?.subStrings2String(start: Int, end: Int): String {
    if (this == null) return ""
    var temp = ""
    if (start >= 0 && this.size >= end) {
        for (i in 2 until size) {
            temp += "${this[i]} "
        }
    }
    return temp
}
