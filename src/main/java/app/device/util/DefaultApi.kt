package app.device.util

/**
 * The backend's base URL for relative request paths. The setting `store.baseUrl`, read each time a URL is built,
 * points them elsewhere.
 */
object DefaultApi {
    @JvmField
    var baseUrl: String = "https://api.example/"
}
