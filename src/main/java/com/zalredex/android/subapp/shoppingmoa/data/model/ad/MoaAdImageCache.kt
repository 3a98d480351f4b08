/*
 * Keeps ad images on disk under the app's files directory so they can be shown later without a
 * network fetch. save downloads a URL through Glide and writes it as a JPEG named by the URL's
 * hash. check and load look up that same name, so load only finds an image for a URL that was
 * saved earlier. clear empties the folder. A failure in load gives null, while failures in save
 * and clear are printed and reported instead of being passed to the caller.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.ad

import android.graphics.Bitmap
import util.ScreenUtils
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import com.zalredex.android.subapp.shoppingmoa.GlideApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.commons.codec.binary.Hex.encodeHex
import org.apache.commons.codec.digest.DigestUtils.sha256
import report.ErrorReporter
import util.NetworkChecker
import java.io.File
import java.io.FileOutputStream
import java.net.URL

object MoaAdImageCache{

    /**
     * Screen height is the default for both width and height, so images are requested within a
     * square of that side.
     */
    private val maxImageSize: Int by lazy {
        ScreenUtils.getScreenSize(AppContextProvider.context).y
    }

    /**
     * The folder is created on first access, and any error from mkdirs is only printed.
     */
    private val cacheDir: File by lazy{
        File(AppContextProvider.context.filesDir, "/ad").also{ dir->
            try{
                if(!dir.exists()){
                    dir.mkdirs()
                }
            }catch(t:Throwable){
                t.printStackTrace()
            }
        }
    }

    @JvmStatic
    fun clear(){
        try{
            // Deletes the entries below the folder and keeps the folder itself.
            cacheDir.walkTopDown().filter{
                it != cacheDir
            }.forEach {
                it.delete()
            }
        }catch(t:Throwable){
            t.printStackTrace()
            ErrorReporter.report(t)
        }
    }

    @JvmStatic
    @JvmOverloads
    suspend fun load(url:URL, width:Int = maxImageSize, height:Int = maxImageSize):Bitmap? = withContext(Dispatchers.Default){
        // Blocks this Default-dispatcher thread on Glide's future; a missing or undecodable file
        // gives null.
        try{
            GlideApp.with(AppContextProvider.context)
                .asBitmap()
                .load(File(cacheDir, toImageFileName(url)))
                .submit(width, height)
                .get()
        }catch(t:Throwable){
            null
        }
    }

    @JvmStatic
    @JvmOverloads
    suspend fun save(url:URL, width:Int = maxImageSize, height:Int = maxImageSize):Unit = withContext(Dispatchers.IO){
        (try{
            ErrorReporter.report("MoaAdImageCache save checkNetworkState : ${NetworkChecker.isConnected(AppContextProvider.context)}, imageUrl : $url")
            val bitmap = GlideApp.with(AppContextProvider.context)
                .asBitmap()
                .load("$url")
                .submit(width, height)
                .get()
            // Uses the same 64-character SHA-256 hex name as load and check, so saving the same
            // URL again overwrites its file.
            val stream = FileOutputStream(File(cacheDir, toImageFileName(url)))
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream)
            stream.close()
        }catch(t:Throwable){
            t.printStackTrace()
            ErrorReporter.report(t)
            Unit
        })
    }

    // URL 의 SHA-256 해시를 16진수 문자열로 바꾼 파일 이름
    private fun toImageFileName(url: URL): String = String(encodeHex(sha256("$url")))

    fun check(imageUrl: URL): Boolean {
        return File(cacheDir, toImageFileName(imageUrl)).exists()
    }

}
