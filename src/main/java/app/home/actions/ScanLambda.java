package app.home.actions;

import scanning.ScanOptions;

import com.rallerex.movie.feature.mine.PortraitCaptureActivity;

import launcher.PermissionRequester;

import callbacks.ClickCallback;

import java.util.Arrays;
import java.util.HashMap;

import kotlin.Unit;

public final class ScanLambda implements ClickCallback {
    public final int extra;
    public final PermissionRequester param2;

    public ScanLambda(PermissionRequester permissionRequester, int i) {
        this.extra = i;
        this.param2 = permissionRequester;
    }

    @Override
    public final Object onClick() {
        switch (this.extra) {
            case 0:
                ScanOptions scanOptions = new ScanOptions();
                scanOptions.formats = Arrays.asList(new String[]{"QR_CODE"});
                // extras is the options' own map field, so these puts configure the scan.
                HashMap map = scanOptions.extras;
                map.put("PROMPT_MESSAGE", "将镜头对准身份卡二维码");
                Boolean bool = Boolean.FALSE;
                map.put("BEEP_ENABLED", bool);
                Boolean bool2 = Boolean.TRUE;
                map.put("SCAN_ORIENTATION_LOCKED", bool2);
                // The scan uses PortraitCaptureActivity with orientation locked, and with beep and
                // barcode image turned off.
                scanOptions.captureActivity = PortraitCaptureActivity.class;
                map.put("BARCODE_IMAGE_ENABLED", bool);
                this.param2.launch(scanOptions);
                return Unit.INSTANCE;
            default:
                this.param2.launch("image/*");
                return Unit.INSTANCE;
        }
    }
}
