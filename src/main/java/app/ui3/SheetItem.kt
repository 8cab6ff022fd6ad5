package app.ui3

/** One avatar of the avatar picker sheet; index is the avatar path sent with the profile update. */
data class SheetItem(val index: String)
