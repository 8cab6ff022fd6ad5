package app.dialogs

import androidx.compose.runtime.Composable
import com.rallerex.movie.data.model.SystemConfig

/** The official contact details from the system config: the profile tab's community dialog. */
@Composable
fun ConfigDialog(config: SystemConfig?, onDismiss: () -> Unit) = ui.movie.ConfigDialog(config, onDismiss)
