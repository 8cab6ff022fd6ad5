/*
 * Converts between text and QR images with ZXing. createQrBitmap encodes text into a module matrix
 * and paints it pixel by pixel. The Uri overload of decodeQrCode loads the image through the
 * content resolver and hands it to the Bitmap overload, which feeds its pixels to the reader. Both
 * decoders turn every failure into null.
 */
package qr

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.MultiFormatWriter
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer

// Draws the text as a black-on-white QR code bitmap.
fun createQrBitmap(text: String, size: Int = 512): Bitmap {
    // The matrix can be larger than size when the text needs more modules, so the loops and the
    // bitmap use the matrix's own width and height.
    val matrix = MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, size, size, mapOf(EncodeHintType.MARGIN to 1))
    val pixels = IntArray(matrix.width * matrix.height)
    for (y in 0 until matrix.height) {
        for (x in 0 until matrix.width) {
            pixels[y * matrix.width + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
        }
    }
    return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
}

// Reads the QR code in a picked image; null when the image can't be read or holds no code.
fun decodeQrCode(uri: Uri, context: Context): String? = runCatching {
    // This return leaves the whole function, so a null stream or an undecodable image gives null
    // without reaching the decoder.
    val bitmap = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } ?: return null
    decodeQrCode(bitmap)
}.getOrNull()

fun decodeQrCode(bitmap: Bitmap): String? = runCatching {
    val pixels = IntArray(bitmap.width * bitmap.height)
    bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
    MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source))).text
}.getOrNull()
