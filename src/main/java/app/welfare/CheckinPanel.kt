/*
 * Builds the check-in and daily-task header of the welfare list as a Compose panel. It shows a
 * points card with a seven-slot check-in strip and a check-in button, then a card with one row per
 * entry of TaskStore.TASK_DEFS, then a featured-activities heading. Every input arrives through
 * the constructor and invoke() reads it during composition, so the only state kept between
 * compositions is what remember holds. When loggedIn is false, the points, streak, today's gain
 * and strip fall back to zero or empty, whatever the snapshot holds. listState works as a refresh
 * counter: its intValue keys each task's status read, and the same object is passed to every click
 * callback built here.
 */
package app.welfare

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.window.Palette
import app.ui.window.SurfaceColor
import auth.AuthManager
import com.rallerex.movie.data.prefs.TaskStore
import kotlinx.coroutines.CoroutineScope

/**
 * 福利页列表顶部的签到 / 每日任务面板（列表 item 的内容）。
 *
 * 上半部分是活跃值卡片（活跃值、连续签到、今日所得、7 天签到带和签到按钮），
 * 下半部分是“今日任务”列表，最后是“精选活动”标题。
 */
class CheckinPanel(
    val palette: Palette,
    val loggedIn: Boolean,
    val snapshot: TaskStore.Snapshot,
    val taskRepository: CoroutineScope,
    val viewModel: AuthManager,
    val context: Context,
    val accountBound: Boolean,
    val onBindClick: () -> Unit,
    val checkedDays: Int,
    val listState: MutableIntState,
    val onTaskClick: () -> Unit,
    val onRewardClick: () -> Unit,
) {

    /**
     * Draws the whole panel. The callbacks built here are remembered and rebuilt only when their
     * keyed inputs change.
     */
    @Composable
    operator fun invoke() {
        // The run block only scopes the shared locals; base is the empty Modifier that every child
        // modifier chain starts from.
        run {
            val base = Modifier
            val padding16 = 16.dp
            val spacing12 = 12.dp
            Column(base.padding(start = padding16, top = spacing12, end = padding16)) {

            // —— 标题 ——
            val titleWeight = FontWeight.Bold
            Text("福利", color = palette.textPrimary, fontSize = 22.sp, fontWeight = titleWeight, letterSpacing = 0.4.sp)
            Spacer(base.height(spacing12))

            // —— 活跃值卡片：强调色到卡片底色的渐变背景 + 描边 ——
            val cardRadius = 18.dp
            // The card background fades from the accent colour at 18% opacity into the palette's
            // card colour.
            val gradientStart = SurfaceColor.copy(alpha = 0.18f)
            val cardColor = palette.card
            val gradientColors = listOf(gradientStart, cardColor)
            val borderWidth = 1.dp
            val outline = palette.outline
            // 渐变终点为两个无穷远坐标，铺满整块卡片
            Column(
                base.fillMaxWidth()
                    .clip(RoundedCornerShape(cardRadius))
                    .background(Brush.linearGradient(gradientColors))
                    .border(borderWidth, outline.copy(alpha = 0.4f), RoundedCornerShape(cardRadius))
                    .padding(padding16),
            ) {

            // —— 左：活跃值；右：连续签到与今日所得 ——
            val rowAlignment = Alignment.Top
            Row(base.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = rowAlignment) {
            Column {
            Text("活跃值", color = palette.textSecondary, fontSize = 12.sp)
            // Logged-out users always see 0 here, even if the snapshot still carries points.
            val pointsText = (if (loggedIn) snapshot.totalPoints else 0).toString()
            Text(pointsText, color = palette.textPrimary, fontSize = 32.sp, fontWeight = titleWeight)
            }

            Column(horizontalAlignment = Alignment.End) {
            // Streak and today's gain use the same login gate as the points, so all three figures
            // read 0 together when logged out.
            val streakText = "连续签到 ${if (loggedIn) snapshot.streak else 0} 天"
            Text(streakText, color = palette.textSecondary, fontSize = 12.sp)
            val todayText = "今日 +${if (loggedIn) snapshot.dayPoints else 0}"
            Text(todayText, color = palette.textSecondary, fontSize = 12.sp)
            }
            }

            // —— 7 天签到带：已签到的天数用强调色填充 ——
            Spacer(base.height(padding16))
            val dayGap = 6.dp
            Row(base.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(dayGap), verticalAlignment = rowAlignment) {
            val secondaryText = palette.textSecondary
            val chipColor = palette.chip
            // The strip always has exactly seven slots. With checkedDays = 3, slots 1 to 3 are
            // filled and 4 to 7 stay chip-coloured. A value of 7 or more fills them all, and a
            // value of 0 or less fills none.
            for (day in 0 until 7) {
                // Equal weights split the row width evenly among the seven slots after the 6.dp
                // gaps.
                Column(base.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                val dayFill = if (loggedIn && day < checkedDays) SurfaceColor else chipColor
                Box(base.fillMaxWidth().height(32.dp).clip(CircleShape).background(dayFill), contentAlignment = Alignment.Center) {
                // Same test as the slot fill, so filled slots use white text and empty ones use
                // the secondary colour.
                val dayNumberColor = if (loggedIn && day < checkedDays) Color.White else secondaryText
                Text((day + 1).toString(), color = dayNumberColor, fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
                }
                Spacer(base.height(dayGap))
                Text("天", color = palette.textSecondary, fontSize = 10.sp)
                }
            }
            }

            // —— 签到按钮：今日已签到时换成暗色底 ——
            Spacer(base.height(spacing12))
            // The accent fill is used unless the user is logged in and has already checked in
            // today. A logged-out user always sees the accent button.
            val checkinFill = if (!loggedIn || !snapshot.checkinToday) SurfaceColor else palette.chip
            // The callback is rebuilt only when one of these inputs changed. Otherwise the stored
            // callback is reused, so an input left out here keeps its old value inside the callback.
            val onCheckin = remember(snapshot, loggedIn, taskRepository, viewModel, context) {
                // This construction and the one for each task row differ only in the final integer
                // argument, 0 here and 1 there.
                TaskSnapshotAction(snapshot, loggedIn, taskRepository, viewModel, context, listState, 0)
            }
            // The box stays clickable in every state; only the fill, label and label colour change
            // with the check-in status.
            Box(
                base.fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp))
                    .background(checkinFill)
                    .clickable(onClick = onCheckin)
                    .padding(vertical = spacing12),
                contentAlignment = Alignment.Center,
            ) {
            // The label condition is the negation of the fill condition, so the "checked in" text
            // always appears together with the chip-coloured fill.
            val checkinLabel = if (snapshot.checkinToday && loggedIn) "今日已签到" else "立即签到 +10"
            // This mirrors the fill test, giving white text on the accent fill and secondary text
            // on the chip fill.
            val checkinLabelColor = if (!loggedIn || !snapshot.checkinToday) Color.White else palette.textSecondary
            Text(checkinLabel, color = checkinLabelColor, fontSize = 14.sp, fontWeight = titleWeight)
            }

            // —— 已登录但未绑定账号时，提示去绑定 ——
            // The prompt appears only when the user is logged in and not bound. Logged-out users
            // never see it, whatever accountBound is.
            if (loggedIn && !accountBound) {
                Spacer(base.height(10.dp))
                Text(
                    "绑定账号，换机不丢活跃值",
                    base.align(Alignment.CenterHorizontally).clickable(onClick = onBindClick).padding(vertical = 4.dp),
                    color = SurfaceColor,
                    fontSize = 12.sp,
                )
            }
            }

            // —— 每日任务 ——
            val sectionGap = 20.dp
            Spacer(base.height(sectionGap))
            Text("今日任务", color = palette.textPrimary, fontSize = 15.sp, fontWeight = titleWeight)
            Spacer(base.height(spacing12))
            // Clipping comes before the border and background, so both are drawn inside the
            // rounded 16.dp corners.
            Column(
                base.fillMaxWidth()
                    .clip(RoundedCornerShape(padding16))
                    .border(borderWidth, outline.copy(alpha = 0.4f), RoundedCornerShape(padding16))
                    .background(cardColor),
            ) {
            // The index is needed only to decide whether a divider follows the row.
            TaskStore.TASK_DEFS.forEachIndexed { index, def ->
                // 刷新计数变化时重新读取任务状态
                val refreshTick = listState.intValue
                val id = def.id
                // The status is re-read only when the tick, the login state or the task id
                // changes. A new snapshot on its own reuses the stored status.
                val status = remember(refreshTick, loggedIn, id) {
                    val statusId = def.id
                    viewModel.taskStore.status(statusId)
                }

                // Keying on def gives each task row its own claim callback.
                val onClaim = remember(snapshot, loggedIn, taskRepository, viewModel, context, def) {
                    TaskClaimCallback(def, taskRepository, snapshot, loggedIn, viewModel, context, listState)
                }

                // This callback also keys on the two navigation lambdas, so new lambdas from the
                // caller rebuild it.
                val onNavigate = remember(snapshot, loggedIn, taskRepository, viewModel, context, onTaskClick, onRewardClick, def) {
                    TaskDispatchAction(def, onTaskClick, onRewardClick, viewModel, snapshot, loggedIn,
                        taskRepository, context, listState)
                }

                // These keys do not include def, so the callback depends on the row only through
                // its position in the loop.
                val onTaskCheckin = remember(snapshot, loggedIn, taskRepository, viewModel, context) {
                    TaskSnapshotAction(snapshot, loggedIn, taskRepository, viewModel, context, listState, 1)
                }

                TaskItem(def, status, palette, onClaim, onNavigate, onTaskCheckin)

                // 任务之间的分隔线，最后一项后不画
                // With n tasks, n - 1 dividers are drawn. An empty or single-item list draws none.
                if (index < TaskStore.TASK_DEFS.lastIndex) {
                    // The divider is a 1.dp-high box inset 16.dp from the start edge, so it does
                    // not reach the card's left border.
                    Box(
                        base.fillMaxWidth()
                            .padding(start = padding16)
                            .height(borderWidth)
                            .background(outline.copy(alpha = 0.45f)),
                    )
                }
            }
            }

            // —— 精选活动 ——
            Spacer(base.height(sectionGap))
            // This heading is the last element of the panel.
            Text("精选活动", color = palette.textPrimary, fontSize = 15.sp, fontWeight = titleWeight)
            }
        }
    }
}
