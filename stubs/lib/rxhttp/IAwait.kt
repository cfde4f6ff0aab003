// Stand-in for rxhttp 2.6.x rxhttp.IAwait (JitPack-only RxHttp): a request (or a value derived from one) that a
// coroutine can await.
package rxhttp

interface IAwait<T> {
    suspend fun await(): T
}
