/*
 * Logs debug messages and pairs each request with its response by trackId, all gated by the
 * enabled flag, which starts false. The record methods create the shared map on first use and fill
 * one ReqResBean per trackId. printReqRes then walks that map under cacheLock and prints only the
 * pairs that are valid and not yet printed, marking each one. No entry is ever removed, so a pair
 * stays in the map after it has been printed.
 */
package app.device.util

import android.util.Log
import com.melbedex.store.bean.ReqResBean
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock

object DebugLog {
    private const val DEFAULT_TAG = "debug_tools_tag"

    private var enabled: Boolean = false

    @JvmStatic
    fun logMessage(msg:String?) {
        logWithTag(DEFAULT_TAG,msg)
    }

    @JvmStatic
    fun logWithTag(tag:String?,msg:String?) {
        if(!enabled) return
        // A null msg throws NullPointerException here once logging is enabled.
        Log.i(tag,msg!!)
    }

    /**
     * Stays null until the first record call, so printReqRes prints nothing before then.
     */
    private var reqResCache: ConcurrentHashMap<String, ReqResBean>? = null

    private val cacheLock = ReentrantLock()

    // Prints each valid request/response pair once, then marks it as printed
    @JvmStatic
    fun printReqRes(){
        if(!enabled) return
        cacheLock.lock()
        reqResCache?.let {
            val keyIterator = it.keys().iterator()
            while (keyIterator.hasNext()){
                val trackId = keyIterator.next()
                val reqResBean = it[trackId]
                reqResBean?.let {bean->
                    if(bean.isValid() && !bean.isPrintLog()){
                        logWithTag("req_res_tag","================================trackId:$trackId===============================>")
                        logWithTag("req_res_tag",">>>>>>>>request=======>  ${bean.getRequestStr()}")
                        logWithTag("req_res_tag","<<<<<<<<response======>  ${bean.getResponseStr()}")
                        logWithTag("req_res_tag","<================================trackId:$trackId================================")
                        logWithTag("req_res_tag","\n\n\n")
                        // The mark keeps later printReqRes calls from printing the same pair
                        // again.
                        bean.setPrintLog(true)
                    }
                }
            }
        }
        cacheLock.unlock()
    }

    @JvmStatic
    fun recordRequest(trackId:String,requestContent:String){
        if(!enabled) return
        // The map is created on first use and stored back, so later record calls share it.
        val cache = reqResCache ?: ConcurrentHashMap()
        reqResCache = cache
        // The existing bean for the trackId is reused, so a response recorded later joins its
        // request in the same entry.
        val reqResBean = cache[trackId] ?: ReqResBean()
        reqResBean.setRequestStr(requestContent)
        cache[trackId] = reqResBean
    }

    @JvmStatic
    fun recordRequestBytes(trackId:String,requestBytes:ByteArray,extraPrefix: String? = null){
        if(!enabled) return
        // runCatching swallows any failure while building the text, so the caller never sees an
        // exception from here.
        runCatching {
            // Bytes are read in the platform default charset; with extraPrefix "GET " and bytes
            // for "a=1", the stored request is "GET a=1".
            recordRequest(trackId,(extraPrefix ?: "")+ String(requestBytes))
        }
    }

    @JvmStatic
    fun recordResponse(trackId:String,responseContent:String){
        if(!enabled) return
        val cache = reqResCache ?: ConcurrentHashMap()
        reqResCache = cache
        val reqResBean = cache[trackId] ?: ReqResBean()
        reqResBean.setResponseStr(responseContent)
        cache[trackId] = reqResBean
    }

    @JvmStatic
    fun recordResponseBytes(trackId:String,responseBytes:ByteArray){
        if(!enabled) return
        runCatching {
            recordResponse(trackId,String(responseBytes))
        }
    }

    fun isEnabled(): Boolean = enabled

    fun setEnabled(value: Boolean) {
        enabled = value
    }
}
