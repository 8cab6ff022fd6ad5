package util

/**
 * Absolute http(s) URLs are kept; a relative path is joined to the base with one slash.
 * A blank path gives "".
 */
fun resolveUrl(base: String, path: String): String {
    val clean = path.trim()
    if (clean.isBlank()) return ""
    if (clean.startsWith("http://") || clean.startsWith("https://")) return clean
    return base.trimEnd('/') + "/" + clean.trimStart('/')
}
