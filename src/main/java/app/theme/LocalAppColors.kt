package app.theme

import app.ui.window.LocalColorScheme

// The app palette local, as the home screen reads it.
val LocalAppColors get() = LocalColorScheme
