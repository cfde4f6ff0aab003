// Stand-in for the coroutine extensions of rxhttp 2.6.x (package rxhttp, JitPack-only RxHttp): toParser,
// toClass, toDownload on a request; async, awaitResult on an IAwait or Deferred.
package rxhttp

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import rxhttp.wrapper.OkHttpCompat
import rxhttp.wrapper.entity.Progress
import rxhttp.wrapper.exception.ParseException
import rxhttp.wrapper.parse.Parser
import rxhttp.wrapper.parse.SimpleParser
import java.io.File
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Enqueues the call and parses the response on OkHttp's thread; cancelling the coroutine cancels the call. */
private suspend fun <T> Call.await(parser: Parser<T>): T = suspendCancellableCoroutine { cont ->
    cont.invokeOnCancellation { cancel() }
    enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) = cont.resumeWithException(e)

        override fun onResponse(call: Call, response: Response) {
            val result = try {
                parser.onParse(response)
            } catch (t: Throwable) {
                cont.resumeWithException(t)
                return
            }
            cont.resume(result)
        }
    })
}

fun <T> IRxHttp.toParser(parser: Parser<T>): IAwait<T> = object : IAwait<T> {
    override suspend fun await(): T = newCall().await(parser)
}

/** Parses the whole body as T. */
inline fun <reified T : Any> IRxHttp.toClass(): IAwait<T> = toParser(object : SimpleParser<T>() {})

/**
 * Streams the body to destPath (parent folders created) and gives back destPath. progress, if given, is called
 * in context (or on the download thread) each time the percentage grows.
 */
fun IRxHttp.toDownload(
    destPath: String,
    context: CoroutineContext? = null,
    progress: (suspend (Progress) -> Unit)? = null
): IAwait<String> = object : IAwait<String> {
    override suspend fun await(): String {
        val response = newCall().await(Parser<Response> { r ->
            if (!r.isSuccessful) {
                r.close()
                throw ParseException(r.code().toString(), r.message(), r)
            }
            r
        })
        return withContext(Dispatchers.IO) {
            response.use {
                val total = OkHttpCompat.getContentLength(it)
                val file = File(destPath)
                file.parentFile?.mkdirs()
                var current = 0L
                var lastPercent = -1
                it.body()!!.byteStream().use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            ensureActive()
                            val n = input.read(buffer)
                            if (n == -1) break
                            output.write(buffer, 0, n)
                            current += n
                            val p = Progress(current, total)
                            if (progress != null && p.progress > lastPercent) {
                                lastPercent = p.progress
                                if (context != null) withContext(context) { progress(p) } else progress(p)
                            }
                        }
                    }
                }
            }
            destPath
        }
    }
}

/** Starts the request in scope; a failure stays in the Deferred instead of cancelling scope. */
fun <T> IAwait<T>.async(
    scope: CoroutineScope,
    context: CoroutineContext = SupervisorJob(scope.coroutineContext[Job]),
    start: CoroutineStart = CoroutineStart.DEFAULT
): Deferred<T> = scope.async(context, start) { await() }

/** The value, or the failure as a Result; coroutine cancellation is not caught. */
suspend fun <T> IAwait<T>.awaitResult(): Result<T> = try {
    Result.success(await())
} catch (e: CancellationException) {
    throw e
} catch (e: Throwable) {
    Result.failure(e)
}

suspend inline fun <T> IAwait<T>.awaitResult(onSuccess: (value: T) -> Unit): Result<T> =
    awaitResult().onSuccess(onSuccess)

suspend fun <T> Deferred<T>.awaitResult(): Result<T> = try {
    Result.success(await())
} catch (e: CancellationException) {
    throw e
} catch (e: Throwable) {
    Result.failure(e)
}

suspend inline fun <T> Deferred<T>.awaitResult(onSuccess: (value: T) -> Unit): Result<T> =
    awaitResult().onSuccess(onSuccess)
