package com.rallerex.movie.feature.mine

import com.journeyapps.barcodescanner.CaptureActivity

// The QR scanner in portrait; the manifest entry sets screenOrientation="portrait".
class PortraitCaptureActivity : CaptureActivity()
