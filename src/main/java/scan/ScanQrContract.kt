/*
 * Wraps the ZXing embedded ScanContract so that callers launch it with Unit and get back a plain
 * string. createIntent builds the scan options, and parseResult keeps only the scanned contents.
 */
package scan

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions
import com.rallerex.movie.feature.mine.PortraitCaptureActivity

// Scans an identity-card QR code with the portrait capture activity; the result is the code's text
// (null when cancelled).
class ScanQrContract : ActivityResultContract<Unit, String?>() {
    private val scan = ScanContract()

    override fun createIntent(context: Context, input: Unit): Intent {
        // Only QR codes are accepted, and the beep and result image are off. Orientation is locked
        // so the portrait capture activity stays upright.
        val options = ScanOptions()
            .setDesiredBarcodeFormats(ScanOptions.QR_CODE)
            .setPrompt("将镜头对准身份卡二维码")
            .setBeepEnabled(false)
            .setOrientationLocked(true)
            .setBarcodeImageEnabled(false)
            .setCaptureActivity(PortraitCaptureActivity::class.java)
        return scan.createIntent(context, options)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): String? = scan.parseResult(resultCode, intent).contents
}
