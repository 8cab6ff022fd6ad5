package app.catalog

import app.ui3.SheetItem

/** The avatars offered by the avatar picker sheet, as paths on the API server. */
object CategoryCatalog {
    val categories: ArrayList<SheetItem> = (1..8).mapTo(ArrayList()) { SheetItem("img/avatar-$it.png") }
}
