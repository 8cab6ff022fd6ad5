package app.movie.detail

import auth.AuthManager
import com.rallerex.movie.data.model.WelfareAd

// Reports the click; failures are ignored.
suspend fun reportWelfareClick(api: AuthManager, ad: WelfareAd) {
	// Any exception thrown by welfareClick is caught and dropped, and nothing is returned.
	runCatching {
			api.apis.welfareClick(ad.id)
	}
}
