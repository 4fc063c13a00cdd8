/*
 * Downloads a user's database backup from Baidu Pan into a local folder, and looks up playable
 * links for audio recordings. Each flow is a chain of blocking HTTP calls: search for a file by
 * name under a remote folder, optionally move older or temporary copies into place with a rename,
 * request download links by fs_id, then stream each file to disk. Progress and outcome go to a
 * DownErrorListener as a code (DOWNLODING, DOWN_END or DOWN_ERROR) plus a message.
 * downloadDatabase fills a shared list of written paths that callers read afterwards through
 * getDownloadFiles.
 */
package ej.xnote.utils

import android.content.Context
import android.text.TextUtils
import android.util.Log

import ej.xnote.backup.BackUpUtils
import ej.xnote.net.BaiduPanServerHttpService
import ej.xnote.net.BaiduPanUploadHttpService
import ej.xnote.vo.BaiduQueryFileInfoResponse
import ej.xnote.vo.BaiduQueryFileResponse
import ej.xnote.vo.BaiduRenameData
import ej.xnote.vo.BaiduRenameResponse
import ej.xnote.vo.Record
import ej.xnote.vo.User

import org.json.JSONArray

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

import okhttp3.ResponseBody

/**
 * Holds the two Retrofit-style services plus the path list from the last downloadDatabase run;
 * obtain the shared instance through get rather than the constructor.
 */
class BaiduDownloadManager(
    private val baiduPanServerHttpService: BaiduPanServerHttpService,
    private val baiduPanUploadHttpService: BaiduPanUploadHttpService) {

    /**
     * Local paths written by the current downloadDatabase call; cleared at its start and again
     * when the set of downloaded files is incomplete, so after a DOWN_ERROR it is empty.
     */
    private val mDownloadFiles = ArrayList<String>()

    companion object {
        // The process-wide instance, created lazily by get.
        private var baiduDownloadManager: BaiduDownloadManager? = null
        // These three values are the code argument to DownErrorListener.onError; DOWNLODING marks
        // progress messages, the other two mark the final outcome.
        const val DOWN_END = 1// 下载完成
        const val DOWNLODING = 0// 下载中
        const val DOWN_ERROR = 2// 下载失败

        // Double-checked creation under the class lock; once the instance exists, later calls
        // return it and their service arguments are ignored.
        fun get(serverHttpService: BaiduPanServerHttpService,
                uploadHttpService: BaiduPanUploadHttpService
        ): BaiduDownloadManager {
            if (baiduDownloadManager == null) {
                synchronized(BaiduDownloadManager::class.java) {
                    if (baiduDownloadManager == null) {
                        baiduDownloadManager = BaiduDownloadManager(
                            serverHttpService,
                            uploadHttpService)
                    }
                }
            }
            return baiduDownloadManager!!
        }
    }

    /**
     * 下载文件
     *
     * @param dlink
     * @param token
     * @return
     */
    private fun baiduDownloadFileTask(dlink: String,
                                      token: String): InputStream? {
        // Runs the request on the calling thread and returns the open body stream, which writeFile
        // later reads and closes; a null body fails the cast, so that case and any network
        // exception both yield null.
        return try {

            val baiduQueryFileInfoResponse = baiduPanServerHttpService.
                downloadFile(dlink, token).execute().body() as ResponseBody
            baiduQueryFileInfoResponse.byteStream()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 查询文件信息
     *
     * @param token
     * @param fsids
     * @param dlink
     * @return
     */
    private fun baiduQueryFileInfoTask(token: String,
                                       fsids: String, dlink: Int): BaiduQueryFileInfoResponse? {
        // Asks for file metadata for a JSON array of fs_ids; the caller passes 1 as the last
        // argument. A null body becomes errno -1000 with an empty list, so it fails the errno == 0
        // checks, while an exception returns null.
        return try {
            val baiduQueryFileInfoResponse: BaiduQueryFileInfoResponse? = baiduPanServerHttpService.
                queryFileInfo("filemetas",
                    token, fsids, dlink).execute().body() as BaiduQueryFileInfoResponse?
            baiduQueryFileInfoResponse ?: BaiduQueryFileInfoResponse(-1000, ArrayList())
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 查询文件
     *
     * @param token
     * @param fileName
     * @param path
     * @return
     */
    private fun baiduQueryFileTask(token: String,
                                   fileName: String, path: String): BaiduQueryFileResponse? {
        // Searches for fileName under path. The caller tells three outcomes apart: null after an
        // exception, errno other than 0 (including the -1000 built here for a null body), and
        // errno 0 with an empty or non-empty list.
        return try {
            val baiduQueryFileResponse: BaiduQueryFileResponse? = baiduPanServerHttpService.
                queryFile("search",
                token, fileName, path).execute().body() as BaiduQueryFileResponse?
            baiduQueryFileResponse ?: BaiduQueryFileResponse(-1000, ArrayList())
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 百度网盘修改文件名
     */
    fun baiduRenameFileTask(token: String, baiduRenameData: List<BaiduRenameData>): BaiduRenameResponse? {
        // Sends all rename pairs in one request with the request body built by RequestBodyUtils;
        // returns the parsed body, or null on exception.
        return try {
            val response = baiduPanServerHttpService.
                renameFileTask(
                    "filemanager", token, "rename", RequestBodyUtils.getRenameRequestBody(baiduRenameData)).execute()
            Log.e("jdjsajdj", "result=${response}")
            response.body() as BaiduRenameResponse?
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 下载数据库文件
     */
    fun downloadDatabase(context: Context, user: User, fileName: String, localPath: String,
                         downErrorListener: DownErrorListener) {
        // Resetting here means the list reflects only this call, not earlier downloads.
        mDownloadFiles.clear()
        //删除本地数据库文件
        val databaseFile = File("$localPath/EasyNoteDBa.db")
        val databaseShmFile = File("$localPath/EasyNoteDBa.db-shm")
        val databaseWalFile = File("$localPath/EasyNoteDBa.db-wal")

        // Throws if the user has no token at all; an empty token instead skips the whole method
        // without any listener callback.
        val tokenBaiduPan = user.baiduPanToken!!
        // Remote names below are joined to this path with no separator, so it has to end with one.
        val webDatabasePath: String = BackUpUtils.getWebDatabasePath(context, user.userId)

        if (!TextUtils.isEmpty(tokenBaiduPan)) {
            // Before the real download starts, the search falls back in order: the main file in
            // the current folder, then the temp file there (renamed into place), then the main
            // file in the old folder (moved over), then the temp file in the old folder (renamed
            // and moved).
            downErrorListener.onError(DOWNLODING, "正在查询${fileName}相关文件...")
            //查询百度云备份的数据库信息
            var baiduQueryFileResponse: BaiduQueryFileResponse? =
                baiduQueryFileTask(tokenBaiduPan, fileName, webDatabasePath)
            //查看正式的数据库文件是否存在，以防备份的过程被打断，此查询会在查询百度网盘之前旧版备份
            //成功的情况
            if (baiduQueryFileResponse != null && baiduQueryFileResponse.errno == 0
                && (baiduQueryFileResponse.list.isNullOrEmpty())) {//数据库文件不存在，可能刚备份，可能备份被打断
                //查询临时数据库文件
                baiduQueryFileResponse =
                    baiduQueryFileTask(tokenBaiduPan, "EasyNoteDBaTemp.db", webDatabasePath)
                // The temp copy is present, so the three temp files are renamed to the final names
                // in the same folder and the search for fileName is repeated.
                if (baiduQueryFileResponse != null && baiduQueryFileResponse.errno == 0
                    && (!baiduQueryFileResponse.list.isNullOrEmpty())) {//临时数据存在
                    //临时数据库文件改名
                    val dbRenameData = BaiduRenameData(
                        "${webDatabasePath}EasyNoteDBaTemp.db",
                        "EasyNoteDBa.db")
                    // The -shm and -wal companions are renamed along with the .db without checking
                    // that they exist remotely.
                    val shmRenameData = BaiduRenameData(
                        "${webDatabasePath}EasyNoteDBaTemp.db-shm",
                        "EasyNoteDBa.db-shm")
                    val walRenameData = BaiduRenameData(
                        "${webDatabasePath}EasyNoteDBaTemp.db-wal",
                        "EasyNoteDBa.db-wal")

                    // Each rename list in this method lists the .db, -shm and -wal entries in that
                    // order.
                    val baiduRenameDataList = ArrayList<BaiduRenameData>()
                    baiduRenameDataList.add(dbRenameData)
                    baiduRenameDataList.add(shmRenameData)
                    baiduRenameDataList.add(walRenameData)
                    // If the rename fails, baiduQueryFileResponse still holds the temp-file search
                    // result, so the download below proceeds with the temp files' fs_ids.
                    val dbBaiduRenameResponse = baiduRenameFileTask(user.baiduPanToken!!, baiduRenameDataList)
                    if (dbBaiduRenameResponse != null && dbBaiduRenameResponse.errno == 0) {
                        //                    查询百度网盘的数据库是否存在
                        baiduQueryFileResponse =
                            baiduQueryFileTask(tokenBaiduPan, fileName, webDatabasePath)
                    }
                } else if (baiduQueryFileResponse != null && baiduQueryFileResponse.errno == 0
                    && (baiduQueryFileResponse.list.isNullOrEmpty())) {
                    //从旧数据库中取出来的备份
                    val oldWebPath: String = BackUpUtils.getOldWebPath(context, user.userId)
                    // Reached only when neither the main nor the temp file exists in the current
                    // folder, with errno 0 both times.
                    Log.e("ffkfkfkfkfkfk", "old path11=${oldWebPath}...fileName=${fileName}")
                    baiduQueryFileResponse =
                        baiduQueryFileTask(tokenBaiduPan, fileName, oldWebPath)
                    Log.e("ffkfkfkfkfkfk", "old path=${baiduQueryFileResponse}")
                    if (baiduQueryFileResponse != null && baiduQueryFileResponse.errno == 0

                        && (baiduQueryFileResponse.list.isNullOrEmpty())) {
                        // The main file is not in the old folder either, so the temp file there is
                        // tried.
                        baiduQueryFileResponse =
                            baiduQueryFileTask(tokenBaiduPan, "EasyNoteDBaTemp.db",
                                oldWebPath)
                        Log.e("ffkfkfkfkfkfk", "old path temp=${baiduQueryFileResponse}")
                        // This branch runs only when the temp file search on the old path found
                        // files, so the rename moves those temp files to the final names.
                        if (baiduQueryFileResponse != null
                            && baiduQueryFileResponse.errno == 0
                            && (!baiduQueryFileResponse.list.isNullOrEmpty())) {
                            // New names carry a database/ prefix, and success is checked by
                            // searching webDatabasePath again.
                            val dbRenameData = BaiduRenameData(
                                "${oldWebPath}EasyNoteDBaTemp.db",
                                "database/EasyNoteDBa.db")
                            val shmRenameData = BaiduRenameData(
                                "${oldWebPath}EasyNoteDBaTemp.db-shm",
                                "database/EasyNoteDBa.db-shm")
                            val walRenameData = BaiduRenameData(
                                "${oldWebPath}EasyNoteDBaTemp.db-wal",
                                "database/EasyNoteDBa.db-wal")

                            val baiduRenameDataList = ArrayList<BaiduRenameData>()
                            baiduRenameDataList.add(dbRenameData)
                            baiduRenameDataList.add(shmRenameData)
                            baiduRenameDataList.add(walRenameData)
                            val dbBaiduRenameResponse = baiduRenameFileTask(user.baiduPanToken!!, baiduRenameDataList)

                            if (dbBaiduRenameResponse != null && dbBaiduRenameResponse.errno == 0) {
                                //                    查询百度网盘的数据库是否存在
                                baiduQueryFileResponse =
                                    baiduQueryFileTask(tokenBaiduPan, fileName, webDatabasePath)
                            }

                        }

                    } else if (baiduQueryFileResponse != null && baiduQueryFileResponse.errno == 0
                        && (!baiduQueryFileResponse.list.isNullOrEmpty())) {
                        //将旧版数据库迁移到新版
                        val dbRenameData = BaiduRenameData("${oldWebPath}EasyNoteDBa.db",
                            "database/EasyNoteDBa.db")
                        // The main file exists in the old folder, so its three files are moved to
                        // the database/ names and the current folder is searched again.
                        val shmRenameData = BaiduRenameData("${oldWebPath}EasyNoteDBa.db-shm",
                            "database/EasyNoteDBa.db-shm")
                        val walRenameData = BaiduRenameData("${oldWebPath}EasyNoteDBa.db-wal",
                            "database/EasyNoteDBa.db-wal")

                        val baiduRenameDataList = ArrayList<BaiduRenameData>()
                        baiduRenameDataList.add(dbRenameData)
                        baiduRenameDataList.add(shmRenameData)
                        baiduRenameDataList.add(walRenameData)
                        val dbBaiduRenameResponse = baiduRenameFileTask(user.baiduPanToken!!, baiduRenameDataList)
                        Log.e("ffkfkfkfkfkfk", "dbBaiduRenameResponse=${dbBaiduRenameResponse}")
                        if (dbBaiduRenameResponse != null && dbBaiduRenameResponse.errno == 0) {
                            //                    查询百度网盘的数据库是否存在
                            baiduQueryFileResponse =
                                baiduQueryFileTask(tokenBaiduPan, fileName, webDatabasePath)
                            Log.e("ffkfkfkfkfkfk", "baiduQueryFileResponse=${baiduQueryFileResponse}")
                        }
                    }
                }
            }
            // Whatever the fallback chain produced is used here: a non-empty list goes to
            // download, errno 0 with no files ends as DOWN_END, and null or a non-zero errno ends
            // as DOWN_ERROR.
            if (baiduQueryFileResponse != null && baiduQueryFileResponse.errno == 0
                && (!baiduQueryFileResponse.list.isNullOrEmpty())) {
                downErrorListener.onError(DOWNLODING, "查询到网盘内有${baiduQueryFileResponse.list.size}" +
                    "个相关文件")
                downErrorListener.onError(DOWNLODING, "正在获取所有相关文件的下载信息...")
                //最大只支持100M的文件下载
                val jsonArray = JSONArray()
                // Gathers all fs_ids into one JSON array so a single metadata request returns
                // every download link.
                for (listBean in baiduQueryFileResponse.list) {
                    // Sizes of 100,000,000 or more stop the whole download; for example a
                    // 150,000,000-byte file sends one DOWNLODING message and returns before any
                    // file is deleted, with no final DOWN_END or DOWN_ERROR.
                    if (listBean.size != null && listBean.size!!.toInt() >= 100_000_000) {
                        downErrorListener.onError(DOWNLODING, "${listBean.server_filename}文件超过100M")
                        return
                    }
                    jsonArray.put(listBean.fs_id)
                }
                // Serialized as a JSON array text, for example [111,222], which is the fsids form
                // queryFileInfo receives.
                val fsids = jsonArray.toString()
                val baiduQueryFileInfoResponse =
                    baiduQueryFileInfoTask(tokenBaiduPan, fsids, 1)
                Log.e("dsjsjfjfj", "fileName=${fileName}...baiduQueryFileInfoResponse=${baiduQueryFileInfoResponse}")
                // Local files are replaced only inside this branch, so failing to fetch download
                // links leaves the existing database untouched.
                if (baiduQueryFileInfoResponse != null && baiduQueryFileInfoResponse.errno == 0
                    && (!baiduQueryFileInfoResponse.list.isNullOrEmpty())) {//请求百度网盘下载地址
                    downErrorListener.onError(DOWNLODING, "获取到${baiduQueryFileInfoResponse.list.size}" +
                        "个文件下载信息")
                    // The local database and its -shm and -wal companions are deleted only once the
                    // download information has been fetched, just before the files are written.
                    if (databaseFile.exists()) {
                        databaseFile.delete()
                    }
                    if (databaseShmFile.exists()) {
                        databaseShmFile.delete()
                    }
                    if (databaseWalFile.exists()) {
                        databaseWalFile.delete()
                    }
                    // Each file is downloaded and written in sequence; a failure is reported with
                    // DOWNLODING and the loop carries on to the next item.
                    for (item in baiduQueryFileInfoResponse.list) {
                        if (!TextUtils.isEmpty(item.dlink)) {
                            //请求下载文件
                            downErrorListener.onError(DOWNLODING, "正在下载${item.filename}...")
                            val downloadFile =
                                baiduDownloadFileTask(item.dlink, tokenBaiduPan)
                            // A non-null stream only means the request returned a body; the write
                            // below can still fail.
                            if (downloadFile != null) { //文件下载成功
                                downErrorListener.onError(DOWNLODING, "${item.filename}文件下载完成")
                                downErrorListener.onError(DOWNLODING, "开始将${item.filename}写入本地...")
                                // Written under localPath with the remote file name, overwriting
                                // any file of that name.
                                val path: String = writeFile(
                                    localPath, downloadFile, item.filename)
                                //写入本地
                                if (!TextUtils.isEmpty(path)) {
                                    downErrorListener.onError(DOWNLODING, "${item.filename}写入完成")
                                    // Only paths written without error are counted toward the
                                    // completeness check below.
                                    mDownloadFiles.add(path)
                                } else { //写入本地失败
                                    downErrorListener.onError(DOWNLODING, "${item.filename}写入失败")
                                }
                            } else { //文件下载失败
                                downErrorListener.onError(DOWNLODING, "${item.filename}文件下载失败")
                            }
                        } else {
                            downErrorListener.onError(DOWNLODING, "${item.filename}的dlink为空")
                        }
                    }
                    // Success needs every returned item written; for example three items with two
                    // written paths gives DOWN_ERROR and an emptied list, even though those two
                    // files stay on disk.
                    if ((!mDownloadFiles.isNullOrEmpty()) && (mDownloadFiles.size ==
                            baiduQueryFileInfoResponse.list.size)) {
                        downErrorListener.onError(DOWN_END, "百度网盘文件下载成功")
                    } else {
                        //清空已下载好的文件，以防与客户端同步有误差
                        mDownloadFiles.clear()
                        downErrorListener.onError(DOWN_ERROR, "百度网盘文件同步客户端有异，下载结束")
                    }
                } else if (baiduQueryFileInfoResponse != null &&
                    baiduQueryFileInfoResponse.errno == 0) {
                    // Metadata came back with errno 0 but no items, which is reported as a normal
                    // end rather than an error.
                    downErrorListener.onError(DOWN_END, "未查询到网盘内存在相关文件")
                } else { //网络错误
                    downErrorListener.onError(DOWN_ERROR, "网络连接错误")
                }
            } else {
                // Here the search had no usable result: errno 0 means nothing was found, and null
                // or any other errno is reported as a connection error.
                if (baiduQueryFileResponse != null &&
                    baiduQueryFileResponse.errno == 0) {
                    downErrorListener.onError(DOWN_END, "未查询到网盘内存在相关文件")
                } else { //网络错误
                    downErrorListener.onError(DOWN_ERROR, "网络连接错误")
                }

            }
        }
    }

    /**
     * 获取语音文件的下载地址
     * @param record
     */
    fun getAudioFileDownloadUrl(context: Context, user: User, record: Record,
                                downErrorListener: DownErrorListener): String {
        // Only the last path segment of the recorded file name is searched for remotely.
        val fileName = File(record.fileName).name
        val tokenBaiduPan = user.baiduPanToken
        // Recordings are grouped remotely by a folder derived from the record date, and the
        // trailing slash lets the file name be appended directly; the record date must not be
        // null.
        val audioPathByTime: String = BackUpUtils.getWebAudioPathByTime(record.date!!) + "/"
        // The full search folder is the user's audio root followed by that date folder.
        val webAudioPath: String = BackUpUtils.getWebAudioPath(context, user.userId) + audioPathByTime
        // An empty or null token skips everything and the method returns an empty string with no
        // callback.
        if (!TextUtils.isEmpty(tokenBaiduPan)) {
            downErrorListener.onError(DOWNLODING, "正在查询${fileName}相关文件...")
            // Only when the current folder has no match with errno 0 does the lookup fall back to
            // the old folder.
            var baiduQueryFileResponse =
                baiduQueryFileTask(tokenBaiduPan!!, fileName, webAudioPath)
            Log.e("dsjsjfjfj", "fileName=${fileName}...baiduQueryFileResponse=${baiduQueryFileResponse}")
            if (baiduQueryFileResponse != null && baiduQueryFileResponse.errno == 0
                && (baiduQueryFileResponse.list.isNullOrEmpty())) {
                val oldWebPath: String = BackUpUtils.getOldWebPath(context, user.userId)
                baiduQueryFileResponse =
                    baiduQueryFileTask(tokenBaiduPan, fileName, oldWebPath)
                if (baiduQueryFileResponse != null && baiduQueryFileResponse.errno == 0
                    && (!baiduQueryFileResponse.list.isNullOrEmpty())) {
                    Log.e("dsjsjfjfj", "...baiduQueryFileResponse!!.lis=${baiduQueryFileResponse.list}")
                    // Moves the single old copy to audio/<date folder>/<name>; for example with
                    // date folder X/ and name a.amr the new name is audio/X/a.amr.
                    val dbRenameData = BaiduRenameData("${oldWebPath}${fileName}",
                        "audio/$audioPathByTime${fileName}")
                    val baiduRenameDataList = ArrayList<BaiduRenameData>()
                    baiduRenameDataList.add(dbRenameData)
                    // If this rename fails, the old-folder search result is kept, so the link
                    // below is built for the old copy.
                    val audioBaiduRenameResponse = baiduRenameFileTask(user.baiduPanToken!!, baiduRenameDataList)
                    Log.e("ffkfkfkfkfkfk", "audioBaiduRenameResponse=${audioBaiduRenameResponse}")
                    if (audioBaiduRenameResponse != null && audioBaiduRenameResponse.errno == 0) {
                        //                    查询百度网盘的音频文件是否存在
                        baiduQueryFileResponse =
                            baiduQueryFileTask(tokenBaiduPan, fileName, webAudioPath)
                        Log.e("ffkfkfkfkfkfk", "baiduQueryFileResponse=${baiduQueryFileResponse}")
                    }
                }
            }

            // Unlike downloadDatabase, this path has no size limit, and a search with errno 0 and
            // no files is reported as DOWN_ERROR.
            if (baiduQueryFileResponse != null && baiduQueryFileResponse.errno == 0
                && (!baiduQueryFileResponse.list.isNullOrEmpty())) {
                Log.e("dsjsjfjfj", "...baiduQueryFileResponse!!.lis=${baiduQueryFileResponse.list}")
                downErrorListener.onError(DOWNLODING, "查询到网盘内有${baiduQueryFileResponse.list.size}" +
                    "个相关文件")
                downErrorListener.onError(DOWNLODING, "正在获取所有相关文件的下载信息...")

                // All matching fs_ids are sent, but only the first returned item is used.
                val jsonArray = JSONArray()
                for (listBean in baiduQueryFileResponse.list) {
                    jsonArray.put(listBean.fs_id)
                }
                val fsids = jsonArray.toString()

                val baiduQueryFileInfoResponse =
                    baiduQueryFileInfoTask(tokenBaiduPan, fsids, 1)
                Log.e("dsjsjfjfj", "fileName=${fileName}...baiduQueryFileInfoResponse=${baiduQueryFileInfoResponse}")
                if (baiduQueryFileInfoResponse != null
                    && baiduQueryFileInfoResponse.errno == 0
                    && (!baiduQueryFileInfoResponse.list.isNullOrEmpty())) {
                    //请求百度音频下载地址
                    downErrorListener.onError(DOWNLODING, "获取到${baiduQueryFileInfoResponse.list.size}" +
                        "个文件下载信息")
                    // The metadata list order decides which file's link is returned when several
                    // names match.
                    val item = baiduQueryFileInfoResponse.list[0]
                    if (!TextUtils.isEmpty(item.dlink)) {
                        // The token is appended to the link as a query parameter, so the returned
                        // string can be fetched directly by a player without other credentials.
                        return "${item.dlink}&access_token=$tokenBaiduPan"
                    } else {
                        downErrorListener.onError(DOWN_ERROR, "${item.filename}的dlink为空")
                    }
                } else if (baiduQueryFileInfoResponse != null &&
                    baiduQueryFileInfoResponse.errno == 0) {
                    downErrorListener.onError(DOWN_END, "未查询到网盘内存在相关文件")
                } else { //网络错误
                    downErrorListener.onError(DOWN_ERROR, "网络连接错误")
                }
            } else {
                downErrorListener.onError(DOWN_ERROR, "网络连接错误")
            }
        }
        // An empty string means no link; the listener has already received the reason, except when
        // the token was empty.
        return ""
    }

    /**
     * 将临时文件写入存储
     */
    private fun writeFile(filePath: String, inputStream: InputStream, fileName: String): String {
        // The returned path is the success signal for downloadDatabase: the full file path when
        // copying completes, an empty string when a read or write throws.
        var tempFileName = ""
        tempFileName = "$filePath/$fileName"
        // Opened before the try, so a failure to create the file, such as a missing folder, throws
        // to the caller instead of returning an empty string.
        val outputStream = FileOutputStream(tempFileName)
        try {
            // Copies in 1 KB chunks until read returns -1 at end of stream.
            val buff = ByteArray(1024)
            var hasRead = 0
            while (inputStream.read(buff).also { hasRead = it } != -1) {
                outputStream.write(buff, 0, hasRead)
            }
            Log.e("dsjsjfjfj", "tempFileName=${tempFileName}")
        } catch (e: Exception) {
            // A partly written file stays on disk, but the empty path keeps it out of the download
            // list.
            tempFileName = ""
        }
        // Both streams are closed here whether or not the copy succeeded; closing the input also
        // releases the HTTP body from baiduDownloadFileTask.
        outputStream.close()
        inputStream.close()
        return tempFileName
    }

    /**
     * Returns the live list, not a copy, so the next downloadDatabase call clears what an earlier
     * caller holds.
     */
    fun getDownloadFiles(): ArrayList<String> {
        return mDownloadFiles
    }

    /**
     * 下载后保存
     */
    private fun writeFile(filePath: String, inputStream: InputStream, fileName: String, fileSize: Int,
                          downErrorListener: DownErrorListener): String {
        // Same copy loop as the other writeFile, with per-chunk progress reported against the
        // fileSize argument.
        var tempFileName = ""
        tempFileName = "$filePath/$fileName"
        // As above, opening happens outside the try, so creation errors reach the caller.
        val outputStream = FileOutputStream(tempFileName)

        try {
            val buff = ByteArray(1024)
            var hasRead = 0
            // Counts bytes written so far to compute a percentage.
            var currentSize = 0
            while (inputStream.read(buff).also { hasRead = it } != -1) {
                outputStream.write(buff, 0, hasRead)
                currentSize += hasRead

                // For example with fileSize 2048, after the first 1024-byte chunk the progress is
                // 50, and after the second it is 100.
                val progress = (currentSize / (fileSize * 1.0) * 100).toInt()

                // Values below 1 are not reported, so a large file gives no callback until 1% has
                // been written.
                if (progress >= 1) {
                    downErrorListener.onProcess(progress)
                }
            }
        } catch (e: Exception) {
            // An empty path marks a failed copy, as in the other writeFile.
            tempFileName = ""
        }
        outputStream.close()
        inputStream.close()
        return tempFileName
    }


    /**
     * Callback for both flows: onError carries every status message with one of the companion
     * codes, and onProcess carries a whole-number percentage.
     */
    interface DownErrorListener {
        /**
         * Called with DOWNLODING for progress messages as well as errors; DOWN_END or DOWN_ERROR
         * marks the end of a run.
         */
        fun onError(code: Int, error: String)
        /**
         * Receives percentages from 1 upward, computed from bytes written and the expected size.
         */
        fun onProcess(process: Int)
    }

}
