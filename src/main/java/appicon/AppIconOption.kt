package appicon

import com.rallerex.movie.R

/**
 * The launcher icon styles. Each one is an activity-alias of MainActivity named by [alias];
 * [id] is what AppPrefs stores under app_icon_id.
 */
enum class AppIconOption(val id: String, val label: String, val previewResId: Int, val alias: String) {
    Default("default", "默认", R.drawable.app_icon_default, "IconDefault"),
    Dark("dark", "暗夜", R.drawable.app_icon_dark, "IconDark"),
    Blue("blue", "海蓝", R.drawable.app_icon_blue, "IconBlue"),
    Gold("gold", "金色", R.drawable.app_icon_gold, "IconGold"),
    Mint("mint", "薄荷", R.drawable.app_icon_mint, "IconMint");

    companion object {
        val ALL: List<AppIconOption> = entries

        fun fromId(id: String): AppIconOption = entries.firstOrNull { it.id == id } ?: Default
    }
}
