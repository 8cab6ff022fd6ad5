/*
 * Zero-argument action that launches an activity result request. Extra 0 starts a QR-code scan
 * with fixed options, and any other value launches with an image MIME pattern.
 */
package app.home.actions;

import com.journeyapps.barcodescanner.ScanOptions;

import com.rallerex.movie.feature.mine.PortraitCaptureActivity;

import androidx.activity.result.ActivityResultLauncher;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ScanLambda implements Function0 {
    public final int extra;
    /**
     * The launcher's input must match the branch: a ScanOptions for 0, and a String for any other
     * value.
     */
    public final ActivityResultLauncher param2;

    public ScanLambda(ActivityResultLauncher permissionRequester, int i) {
        this.extra = i;
        this.param2 = permissionRequester;
    }

    @Override
    public final Object invoke() {
        switch (this.extra) {
            case 0:
                ScanOptions scanOptions = new ScanOptions();
                // Only QR codes are accepted. The scan runs with the beep off, orientation locked,
                // the portrait capture activity, and no barcode image in the result.
                scanOptions.setDesiredBarcodeFormats(ScanOptions.QR_CODE);
                scanOptions.setPrompt("将镜头对准身份卡二维码");
                scanOptions.setBeepEnabled(false);
                scanOptions.setOrientationLocked(true);
                scanOptions.setCaptureActivity(PortraitCaptureActivity.class);
                scanOptions.setBarcodeImageEnabled(false);
                this.param2.launch(scanOptions);
                return Unit.INSTANCE;
            default:
                this.param2.launch("image/*");
                return Unit.INSTANCE;
        }
    }
}
