/*
 * Top-level file helpers for packing files or a string into ZIP archives, hashing text to an MD5
 * hex string, listing, renaming, writing and deleting files, and resolving names under the
 * external storage root or the app data directory. The zip entry points all open one
 * ZipOutputStream and hand each path to compress, which recurses through compressDirectory and
 * compressFile and builds entry names from a growing baseDir prefix. The zipFile overloads and
 * writeFile catch errors and only log them, so callers cannot tell that a write failed.
 * cleanApplicationData resolves each JSON entry through getFile, whose fileInsideRoot check limits
 * deletion to paths inside the chosen root.
 */
@file:JvmName("FileUtils")

package com.tencent.mirana.sdk

import android.os.Environment
import android.text.TextUtils
import com.tencent.mirana.sdk.log.MLog
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

const val FILE_TAG = "mirana_FileUtils"
/**
 * Values of the "type" field read by cleanApplicationData and passed to getFile; any other value
 * resolves to no file.
 */
const val FILE_TYPE_DATA = 1
const val FILE_TYPE_SDCARD = 2
/**
 * Lookup table that toHexString indexes with a 0..15 nibble, giving lowercase hex digits.
 */
private val hexChar = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c',
        'd', 'e', 'f')

@Throws(IOException::class)
private fun compress(file: File?, zipStream: ZipOutputStream?, baseDir: String?) {
    if (file == null || zipStream == null || baseDir == null) {
        MLog.INSTANCE.log(FILE_TAG, 4, "compress params error")
        return
    }
    // A path that does not exist is not a directory, so it goes to compressFile, where opening it
    // throws.
    if (file.isDirectory) {
        compressDirectory(file, zipStream, baseDir)
    } else {
        compressFile(file, zipStream, baseDir)
    }
}

fun zipFile(file: File?, zipFileName: String?) {
    if (file == null || TextUtils.isEmpty(zipFileName)) {
        MLog.INSTANCE.log(FILE_TAG, 4, "zipFile0 file is null")
        return
    }
    val zipFile = File(zipFileName)
    if (zipFile.exists()) {
        // The stream below would truncate the file anyway; deleting it first keeps no old bytes if
        // opening the stream fails.
        zipFile.delete()
    }
    var zos: ZipOutputStream? = null
    try {
        zos = ZipOutputStream(FileOutputStream(File(zipFileName)))
        // An empty base puts the top-level file or directory at the archive root. A directory
        // "logs" holding "a.txt" becomes the entry "logs/a.txt".
        compress(file, zos, "")
    } catch (e: Exception) {
        MLog.INSTANCE.log(FILE_TAG, 4, "zipFile compress exception, file = "
                + file.absolutePath + " e = ", e)
    } finally {
        try {
            zos?.close()
        } catch (e: Exception) {
           MLog.INSTANCE.log(FILE_TAG, 4, "zipFile close exception, file = "
                    + file.absolutePath + " e = ", e)
        }
    }
}

@Throws(IOException::class)
private fun compressFile(file: File?, zipStream: ZipOutputStream?, baseDir: String?) {
    if (file == null || zipStream == null || baseDir == null || file.isDirectory) {
        MLog.INSTANCE.log(FILE_TAG, 4, "compressFile  params error")
        return
    }

    // Both streams are closed by use even if the copy throws. The entry is left open, and the next
    // putNextEntry or the final close finishes it.
    FileInputStream(file).use { it1 -> BufferedInputStream(it1).use {
        val entry = ZipEntry(baseDir + file.name)
        zipStream.putNextEntry(entry)
        // Copies in 1024-byte chunks.
        it.copyTo(zipStream, 1024)
    } }
}

/**
 * Writes fileStr as the only entry, named fileName. Kotlin's toByteArray encodes it as UTF-8. A
 * null fileStr returns silently without logging, while an empty one gives a zero-length entry.
 */
fun zipFile(fileStr: String?, fileName: String?, zipFileName: String?) {
    if (fileStr == null || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(zipFileName)) {
        return
    }
    val zipFile = File(zipFileName)
    if (zipFile.exists()) {
        zipFile.delete()
    }
    var zos: ZipOutputStream? = null
    try {
        zos = ZipOutputStream(FileOutputStream(File(zipFileName)))
        zos.putNextEntry(ZipEntry(fileName))
        zos.write(fileStr.toByteArray())
    } catch (e: Exception) {
        MLog.INSTANCE.log(FILE_TAG, 4, "zipFile compress2 exception e = ", e)
    } finally {
        try {
            zos?.close()
        } catch (e: Exception) {
            MLog.INSTANCE.log(FILE_TAG, 4, "zipFile2 close exception e = ", e)
        }
    }
}

@Throws(IOException::class)
private fun compressDirectory(file: File?, zipStream: ZipOutputStream?, baseDir: String?) {
    if (file == null || !file.isDirectory || zipStream == null || baseDir == null) {
        MLog.INSTANCE.log(FILE_TAG, 4, "compressDirectory  params error")
        return
    }
    val files = file.listFiles()
    if (files != null && files.isNotEmpty()) {
        for (f in file.listFiles()) {
            // Each level adds the directory name and a separator to the prefix, so nesting in the
            // archive matches nesting on disk.
            compress(f, zipStream, baseDir + file.name + File.separator)
        }
    } else {
        // an empty directory still gets its own entry
        val dirName =  baseDir + file.name + File.separator
        // A name ending in a separator marks a directory entry with no data.
        zipStream.putNextEntry(ZipEntry(dirName))
    }
}

fun zipFile(rootDir: File?, fileNames: List<String>?, zipFileName: String?) {
    if (rootDir == null || fileNames == null || fileNames.isEmpty() ||
            TextUtils.isEmpty(zipFileName)) {
        MLog.INSTANCE.log(FILE_TAG, 4, "zipFile2 params error")
        return
    }
    val fullPathList = ArrayList<String>(fileNames.size)
    for (file in fileNames) {
        // Names may hold subpaths, such as "logs/a.txt", which are joined under rootDir's absolute
        // path.
        fullPathList.add(rootDir.absolutePath + File.separator + file)
    }
    zipFile(fullPathList, zipFileName)
}

fun zipFile(fileNames: List<String>?, zipFileName: String?) {
    if (fileNames == null || fileNames.isEmpty() || TextUtils.isEmpty(zipFileName)) {
        MLog.INSTANCE.log(FILE_TAG, 4, "zipFile2 params error")
        return
    }
    var zos: ZipOutputStream? = null
    try {
        val outPutZip = File(zipFileName)
        if (!outPutZip.exists()) {
            // Unlike the single-file overload, an existing archive is not deleted. It is truncated
            // when the stream below opens it.
            outPutZip.createNewFile()
        }
        zos = ZipOutputStream(FileOutputStream(outPutZip))
        for (fullPath in fileNames) {
            val file = File(fullPath)
            // Every path is zipped with an empty base, so each lands at the archive root under its
            // last name. A missing file, or two paths with the same last name, throws and ends the
            // loop, so the remaining paths are skipped and the error is only logged.
            compress(file, zos, "")
        }
    } catch (e: Exception) {
        MLog.INSTANCE.log(FILE_TAG, 4, "zipFile2 exception e = " + e.message)
    } finally {
        try {
            zos?.close()
        } catch (e: Exception) {
            MLog.INSTANCE.log(FILE_TAG, 4, "zipFile2 exception2 e = " + e.message)
        }
    }
}

fun getFileList(file: File?): Array<File>? {
    if (file == null || !file.exists() || !file.isDirectory) {
        return null
    }
    // Returns null for a missing path or a non-directory; listFiles can also return null on an I/O
    // error.
    return file.listFiles()
}

fun getMD5(content: String): String {
    // Empty input and any digest failure both give "", so an empty result cannot be told apart
    // from an error.
    if (TextUtils.isEmpty(content)) {
        return ""
    }
    return try {
        val digest = MessageDigest.getInstance("MD5")
        digest.update(content.toByteArray(), 0, content.toByteArray().size)
        // A successful digest is 16 bytes, which gives a 32-character lowercase hex string.
        toHexString(digest.digest())
    } catch (e: Exception) {
        ""
    }
}

fun getZipTmpPath(): String {
    // Builds a fixed subfolder path under the external storage root and does not create it.
    return Environment.getExternalStorageDirectory().absolutePath + File.separator +
     "Tencent" + File.separator + "mirana" + File.separator + "zipTmp"
}

/**
 * Deletes depth first and stops at the first child it cannot delete, so a failure can leave part
 * of the tree removed. An unreadable directory listing also gives false.
 */
fun deleteFile(file: File?): Boolean {
    if (file == null || !file.exists()) {
        return false
    }
    if (file.isDirectory) {
        val children = file.list() ?: return false
        for (i in children.indices) {
            if (!deleteFile(File(file, children[i]))) {
                return false
            }
        }
    }
    return file.delete()
}

fun deleteFileList(fileNames: List<String>?): Boolean {
    if (fileNames == null || fileNames.isEmpty()) {
        return false
    }
    var allDeleted = true
    for (filePath in fileNames) {
        // Unlike deleteFile, this keeps going after a failure and only reports false at the end.
        if (!deleteFile(File(filePath))) {
            allDeleted = false
        }
    }
    return allDeleted
}

fun getFileList(fileName: String?): Array<String>? {
    if (TextUtils.isEmpty(fileName)) {
        return null
    }
    val destDir = File(fileName)
    if (destDir.exists() && destDir.isDirectory) {
        return destDir.list()
    }
    return null
}

fun fileRename(file: File?, newFileName: String?): Boolean {
    if (file == null || TextUtils.isEmpty(newFileName)) {
        return false
    }
    val parent = file.parent
    val newFile = parent + File.separator + newFileName
    // The file stays in its own parent directory and only its last name changes.
    return file.renameTo(File(newFile))
}

/**
 * Resolves [name] against the external storage root or the app's data directory, depending on [type].
 */
fun getFile(type: Int, name: String): File? {
    var file: File? = null
    when (type) {
        FILE_TYPE_SDCARD -> {
            val sdRootPath = Environment.getExternalStorageDirectory().absolutePath
            val path = sdRootPath + File.separator + name
            file = fileInsideRoot(sdRootPath, File(path))
        }
        FILE_TYPE_DATA -> {
            val filesDir = MiranaEngine.getInstance().runtime.context.filesDir
            // The parent of filesDir is the app's private data directory, so a name like "files/x"
            // resolves to filesDir/x.
            val dataRootPath = filesDir.parent
            val dataPath = dataRootPath + File.separator + name
            // A name containing ".." that climbs above the root is rejected here and yields null.
            file = fileInsideRoot(dataRootPath.toString(), File(dataPath))
        }
        else -> {
            MLog.INSTANCE.log(FILE_TAG, 4, "getFile type error, type = $type")
        }
    }
    return file
}

/**
 * Compares canonical forms, so ".." and symlinks are resolved before checking. The separator
 * suffix stops a sibling such as "/data/app2" from matching the root "/data/app". The file
 * returned is the original, not its canonical form.
 */
private fun fileInsideRoot(rootPath: String, file: File): File? {
    return try {
        val root = File(rootPath).canonicalPath
        val target = file.canonicalPath
        if (target == root || target.startsWith(root + File.separator)) {
            file
        } else {
            MLog.INSTANCE.log(FILE_TAG, 4, "getFile path outside root, path = ${file.path}")
            null
        }
    } catch (e: IOException) {
        MLog.INSTANCE.log(FILE_TAG, 4, "getFile resolve path error, path = ${file.path}", e)
        null
    }
}

private fun toHexString(b: ByteArray): String {
    val buf = StringBuilder(b.size * 2)
    for (i in b.indices) {
        // Infix calls group left to right, so this is (b and 240) ushr 4, the high nibble. The
        // mask removes sign extension: byte 0xAB gives 160 ushr 4 = 10 ('a'), then 0xAB and 15 =
        // 11 ('b').
        buf.append(hexChar[b[i].toInt() and 240 ushr 4])
        buf.append(hexChar[b[i].toInt() and 15])
    }
    return buf.toString()
}

fun writeFile(content: String, filePath: String) : Boolean {
    try {
        val file = File(filePath)
        if (!file.exists()) {
            // If the parent directory is missing, createNewFile throws, and the catch below turns
            // that into false.
            if (!file.createNewFile()) {
                return false
            }
        }
        // Replaces any existing content and writes UTF-8.
        file.writeText(content)
    } catch (e: Exception) {
        MLog.INSTANCE.log(FILE_TAG, 4, "writeFile error:($filePath) ${e.message}")
        return false
    }
    return true
}

fun getMiranaZipFileName(): String {
    val zipTmpPathDir = getZipTmpPath()
    val tmpMiranaFile = File(zipTmpPathDir)
    if (!tmpMiranaFile.exists() || !tmpMiranaFile.isDirectory) {
        // A mkdirs failure is only logged; the returned path is given back either way.
        val isMakeSuccess = tmpMiranaFile.mkdirs()
        MLog.INSTANCE.log(FILE_TAG, 1, "$zipTmpPathDir makeDirs result is $isMakeSuccess")
    }
    // The name is the current time in milliseconds, so two calls in the same millisecond return
    // the same path.
    return "$zipTmpPathDir${File.separator}${System.currentTimeMillis()}.zip"
}

/**
 * Deletes every entry of [deleteList]; each entry is an object with a "type" and a "name".
 */
@Throws(JSONException::class)
fun cleanApplicationData(deleteList: JSONArray?): Boolean {
    if (deleteList == null || deleteList.length() < 1) {
        return false
    }
    val pathCount = deleteList.length()
    var isAllSuccess = true
    for (i in 0 until pathCount) {
        // An element that is not an object makes this cast throw, which is not caught here.
        val pathObj = deleteList[i] as JSONObject
        val fileType = pathObj.optInt("type", -1)
        val name = pathObj.optString("name", "")
        // A missing or unknown type becomes -1, so getFile returns null and the entry is skipped
        // without changing the result.
        val file = getFile(fileType, name)
        // An empty name resolves to the root itself. The canonical comparison skips any entry that
        // resolves to that root, so a whole root is never deleted.
        if (file != null && file.exists() && file.canonicalPath != getFile(fileType, "")?.canonicalPath) {
            // deleteRecursively keeps deleting after a failure and returns false if any part
            // remained.
            val isDeleteSuccess = file.deleteRecursively()
            isAllSuccess = isAllSuccess &&  isDeleteSuccess
            MLog.INSTANCE.log(FILE_TAG, 1, "cleanApplicationData delete File result = $isDeleteSuccess, type = $fileType, name = $name")
        }
    }
    // Skipped entries do not count, so the result is true unless an attempted deletion failed.
    return isAllSuccess
}
