package com.rallerex.movie.data.prefs

/** 短视频推荐的位置记录：页码、下标、日期与对应的视频 id。 */
data class ShortRecPos(val page: Int, val index: Int, val date: String, val videoId: Int = 0)
