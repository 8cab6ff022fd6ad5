package ui.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.ui.navigation.topBar

/** Top bar below the status bar: the app's topBar with its back button, then the title. */
@Composable
fun BackTopBar(onBack: () -> Unit, title: String, contentColor: Color = Color.White) =
    topBar(onBack, title, color = contentColor, weightTitle = true)
