/*
 * Writes the bitmap through saveIdentityImage on the IO dispatcher, then, back on the caller's
 * dispatcher, shows a toast picked by the boolean result.
 */
package app.home.actions

import android.content.Context
import android.graphics.Bitmap
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveBitmapTask(
    private val context: Context,
    private val bitmap: Bitmap
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val saved = withContext(Dispatchers.IO) { saveIdentityImage(bitmap, context) }
        Toast.makeText(
            context,
            if (saved) "已保存到相册" else "保存失败",
            Toast.LENGTH_SHORT
        ).show()
    }
}
