package avatar

import com.rallerex.movie.YouziApp
import util.resolveUrl

// The stored avatar as a loadable URL: absolute URLs stay, a relative path is joined to the API
// base, a blank one gives "" (the bundled image is shown then).
fun resolveAvatarUrl(avatar: String): String = resolveUrl(YouziApp.instance.container.prefs.apiBase(), avatar)
