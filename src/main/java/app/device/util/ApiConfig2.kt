package app.device.util

/** The backend's base URL for relative request paths; the setting `store.baseUrl` points it elsewhere. */
object ApiConfig2 {
    @JvmField
    var baseUrl: String = System.getProperty("store.baseUrl", "https://api.example/")
}
