package app.welfare

import M.z1_2
import P.S_2
import P.c0_2
import P.i0_2
import android.content.Context
import androidx.compose.foundation.layout.HorizontalAlignElement
import com.rallerex.movie.data.prefs.TaskStore
import theme.AppColors
import theme.AppPalette
import v.g0_2
import v.h0_2
import viewmodel.WelfareViewModel

/**
 * 福利页列表顶部的签到 / 每日任务面板（列表 item 的内容）。
 *
 * 上半部分是活跃值卡片（活跃值、连续签到、今日所得、7 天签到带和签到按钮），
 * 下半部分是“今日任务”列表，最后是“精选活动”标题。
 */
class CheckinPanel(
    val palette: AppPalette,
    val loggedIn: Boolean,
    val snapshot: TaskStore.Snapshot,
    val taskRepository: z3.c_2,
    val viewModel: WelfareViewModel,
    val context: Context,
    val accountBound: Boolean,
    val onBindClick: () -> Unit,
    val checkedDays: Int,
    val listState: c0_2,
    val onTaskClick: () -> Unit,
    val onRewardClick: () -> Unit,
) : Function3<x.j_2, P.p_2, Int, Unit> {

    /**
     * Draws the whole panel on every call unless the skip check below holds. The callbacks built
     * here are stored and reused across calls and rebuilt only when their checked inputs change.
     */
    override fun invoke(item: x.j_2, composer: P.p_2, changed: Int) {
        // The body runs unless bits 0x11 of changed are exactly 16 and composer.B() is true. For
        // example, changed = 16 gives 16 and 0x11 = 16, which may skip; changed = 17 gives 17,
        // which always runs.
        if ((changed and 0x11) != 16 || !composer.B()) {
            val base = b0.l_2.a
            val padding16 = 16f
            val spacing12 = 12f
            val outerModifier = androidx.compose.foundation.layout.a_2.n(base, padding16, spacing12, padding16, 0.0f, 8)
            val arrangeTop = v.j_2.c
            val alignStart = b0.b_2.o
            val outerPolicy = v.t_2.a(arrangeTop, alignStart, composer, 0)
            val outerHash = composer.P_3
            val outerLocals: i0_2 = composer.m()
            val outerMaterialized = b0.a_2.d(composer, outerModifier)
            val nodeFactory = A0.k_2.b
            composer.Y()
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.h0()
            }
            val setMeasurePolicy = A0.k_2.f
            P.d_2.W(composer, outerPolicy, setMeasurePolicy)
            val setLocals = A0.k_2.e
            P.d_2.W(composer, outerLocals, setLocals)
            val setHash = A0.k_2.g
            if (composer.O || composer.K() != outerHash) {
                o.d_2.k(outerHash, composer, outerHash, setHash)
            }
            val setModifier = A0.k_2.d
            P.d_2.W(composer, outerMaterialized, setModifier)

            // —— 标题 ——
            val titleSize = s0.c_2.u0(22)
            val titleWeight = O0.k_2.h
            val titleSpacing = s0.c_2.t0(0.4)
            z1_2.b("福利", null, palette.textPrimary, titleSize, null, titleWeight, null, titleSpacing, null, null, 0L, 0,
                false, 0, 0, null, null, composer, 12782598, 0, 130898)
            // spacing12 is reused for several gaps and for the check-in button's vertical padding,
            // so changing it moves all of them together.
            v.c_2.b(composer, androidx.compose.foundation.layout.c_2.e(base, spacing12))

            // —— 活跃值卡片：强调色到卡片底色的渐变背景 + 描边 ——
            val cardWidth = androidx.compose.foundation.layout.c_2.c(base, 1.0f)
            val cardRadius = 18f
            val cardClip = X2.c_2.n(cardWidth, B.e_2.b(cardRadius))
            val gradientStart = i0.t_2.c(0.18f, AppColors.accent)
            val cardColor = palette.card
            val gradientColors = listOf(i0.t_2(gradientStart), i0.t_2(cardColor))
            // 渐变终点为两个无穷远坐标，铺满整块卡片
            val cardBackground = androidx.compose.foundation.a_2.a(
                cardClip,
                i0.C_2(gradientColors, null, 0L, 9187343241974906880L, 0),
            )
            val borderWidth = 1f
            val outline = palette.outline
            val cardModifier = androidx.compose.foundation.layout.a_2.j(
                X1.e_2.h(cardBackground, borderWidth, i0.t_2.c(0.4f, outline), B.e_2.b(cardRadius)),
                padding16,
            )
            val cardPolicy = v.t_2.a(arrangeTop, alignStart, composer, 0)
            val cardHash = composer.P_3
            val cardLocals: i0_2 = composer.m()
            val cardMaterialized = b0.a_2.d(composer, cardModifier)
            composer.Y()
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.h0()
            }
            P.d_2.W(composer, cardPolicy, setMeasurePolicy)
            P.d_2.W(composer, cardLocals, setLocals)
            if (composer.O || composer.K() != cardHash) {
                o.d_2.k(cardHash, composer, cardHash, setHash)
            }
            P.d_2.W(composer, cardMaterialized, setModifier)

            // —— 左：活跃值；右：连续签到与今日所得 ——
            val headerModifier = androidx.compose.foundation.layout.c_2.c(base, 1.0f)
            val headerArrangement = v.e_2.let { v.j_2.g }
            val rowAlignment = b0.b_2.m
            val headerPolicy: h0_2 = g0_2.b(headerArrangement, rowAlignment, composer, 6)
            val headerHash = composer.P_3
            val headerLocals: i0_2 = composer.m()
            val headerMaterialized = b0.a_2.d(composer, headerModifier)
            composer.Y()
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.h0()
            }
            P.d_2.W(composer, headerPolicy, setMeasurePolicy)
            P.d_2.W(composer, headerLocals, setLocals)
            if (composer.O || composer.K() != headerHash) {
                o.d_2.k(headerHash, composer, headerHash, setHash)
            }
            P.d_2.W(composer, headerMaterialized, setModifier)

            val pointsPolicy = v.t_2.a(arrangeTop, alignStart, composer, 0)
            val pointsHash = composer.P_3
            val pointsLocals: i0_2 = composer.m()
            val pointsMaterialized = b0.a_2.d(composer, base)
            composer.Y()
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.h0()
            }
            P.d_2.W(composer, pointsPolicy, setMeasurePolicy)
            P.d_2.W(composer, pointsLocals, setLocals)
            if (composer.O || composer.K() != pointsHash) {
                o.d_2.k(pointsHash, composer, pointsHash, setHash)
            }
            P.d_2.W(composer, pointsMaterialized, setModifier)
            z1_2.b("活跃值", null, palette.textSecondary, s0.c_2.u0(12), null, null, null, 0L, null, null, 0L, 0, false,
                0, 0, null, null, composer, 3078, 0, 131058)
            // Logged-out users see 0 even if the snapshot holds points. The streak and today
            // figures below follow the same rule.
            val pointsText = (if (loggedIn) snapshot.totalPoints else 0).toString()
            z1_2.b(pointsText, null, palette.textPrimary, s0.c_2.u0(32), null, titleWeight, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, null, composer, 199680, 0, 131026)
            composer.p(true)

            val streakPolicy = v.t_2.a(arrangeTop, b0.b_2.q, composer, 48)
            val streakHash = composer.P_3
            val streakLocals: i0_2 = composer.m()
            val streakMaterialized = b0.a_2.d(composer, base)
            composer.Y()
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.h0()
            }
            P.d_2.W(composer, streakPolicy, setMeasurePolicy)
            P.d_2.W(composer, streakLocals, setLocals)
            if (composer.O || composer.K() != streakHash) {
                o.d_2.k(streakHash, composer, streakHash, setHash)
            }
            P.d_2.W(composer, streakMaterialized, setModifier)
            // Logged-out users see 0 here and in the today line, whatever the snapshot holds.
            val streakText = "连续签到 ${if (loggedIn) snapshot.streak else 0} 天"
            z1_2.b(streakText, null, palette.textSecondary, s0.c_2.u0(12), null, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, null, composer, 3072, 0, 131058)
            val todayText = "今日 +${if (loggedIn) snapshot.dayPoints else 0}"
            z1_2.b(todayText, null, palette.textSecondary, s0.c_2.u0(12), null, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, null, composer, 3072, 0, 131058)
            composer.p(true)
            composer.p(true)

            // —— 7 天签到带：已签到的天数用强调色填充 ——
            v.c_2.b(composer, androidx.compose.foundation.layout.c_2.e(base, padding16))
            val daysModifier = androidx.compose.foundation.layout.c_2.c(base, 1.0f)
            val dayGap = 6f
            // dayGap sets both the gap between slots and the space between each day number and its
            // label.
            val daysPolicy: h0_2 = g0_2.b(v.j_2.g(dayGap), rowAlignment, composer, 6)
            val daysHash = composer.P_3
            val daysLocals: i0_2 = composer.m()
            val daysMaterialized = b0.a_2.d(composer, daysModifier)
            composer.Y()
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.h0()
            }
            P.d_2.W(composer, daysPolicy, setMeasurePolicy)
            P.d_2.W(composer, daysLocals, setLocals)
            if (composer.O || composer.K() != daysHash) {
                o.d_2.k(daysHash, composer, daysHash, setHash)
            }
            P.d_2.W(composer, daysMaterialized, setModifier)
            composer.U(-2069019143)
            val center = b0.b_2.h
            val centerHorizontally = b0.b_2.p
            val rectangleShape = i0.K.a
            val secondaryText = palette.textSecondary
            val chipColor = palette.chip
            // Slots are indexed 0..6 but labelled 1..7. Slot day is filled when day < checkedDays,
            // so checkedDays = 3 fills days 1 to 3. Zero or a negative value fills none, and 7 or
            // more fills all seven.
            for (day in 0 until 7) {
                val slotModifier = v.i0_2.a(base)
                val slotPolicy = v.t_2.a(v.j_2.c, centerHorizontally, composer, 48)
                val slotHash = composer.P_3
                val slotLocals: i0_2 = composer.m()
                val slotMaterialized = b0.a_2.d(composer, slotModifier)
                composer.Y()
                if (composer.O) {
                    composer.l(nodeFactory)
                } else {
                    composer.h0()
                }
                P.d_2.W(composer, slotPolicy, setMeasurePolicy)
                P.d_2.W(composer, slotLocals, setLocals)
                if (composer.O || composer.K() != slotHash) {
                    o.d_2.k(slotHash, composer, slotHash, setHash)
                }
                P.d_2.W(composer, slotMaterialized, setModifier)
                val dayClip = X2.c_2.n(
                    androidx.compose.foundation.layout.c_2.e(androidx.compose.foundation.layout.c_2.c(base, 1.0f), 32f),
                    B.e_2.a,
                )
                // This condition must match the number colour condition below so a filled slot
                // never keeps the secondary text colour.
                val dayFill = if (loggedIn && day < checkedDays) AppColors.accent else chipColor
                val dayModifier = androidx.compose.foundation.a_2.b(dayClip, dayFill, rectangleShape)
                val dayPolicy: y0.F_2 = v.o_2.e(center, false)
                val dayHash = composer.P_3
                val dayLocals: i0_2 = composer.m()
                val dayMaterialized = b0.a_2.d(composer, dayModifier)
                composer.Y()
                if (composer.O) {
                    composer.l(nodeFactory)
                } else {
                    composer.h0()
                }
                P.d_2.W(composer, dayPolicy, setMeasurePolicy)
                P.d_2.W(composer, dayLocals, setLocals)
                if (composer.O || composer.K() != dayHash) {
                    o.d_2.k(dayHash, composer, dayHash, setHash)
                }
                P.d_2.W(composer, dayMaterialized, setModifier)
                // Same test as the slot fill, so filled slots use i0.t_2.e for text and empty ones
                // use the secondary colour.
                val dayNumberColor = if (loggedIn && day < checkedDays) i0.t_2.e else secondaryText
                z1_2.b((day + 1).toString(), null, dayNumberColor, s0.c_2.u0(11), null, O0.k_2.g, null, 0L, null, null,
                    0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131026)
                composer.p(true)
                v.c_2.b(composer, androidx.compose.foundation.layout.c_2.e(base, dayGap))
                z1_2.b("天", null, palette.textSecondary, s0.c_2.u0(10), null, null, null, 0L, null, null, 0L, 0, false,
                    0, 0, null, null, composer, 3078, 0, 131058)
                composer.p(true)
            }
            composer.p(false)
            composer.p(true)

            // —— 签到按钮：今日已签到时换成暗色底 ——
            v.c_2.b(composer, androidx.compose.foundation.layout.c_2.e(base, spacing12))
            // When logged out, the button uses the accent fill even if snapshot.checkinToday is
            // true. This test, the label text and the label colour all express the same state and
            // must stay in sync.
            val checkinFill = if (!loggedIn || !snapshot.checkinToday) AppColors.accent else chipColor
            val checkinBackground = androidx.compose.foundation.a_2.b(
                X2.c_2.n(androidx.compose.foundation.layout.c_2.c(base, 1.0f), B.e_2.b(14f)),
                checkinFill,
                rectangleShape,
            )
            composer.U(795781816)
            // The callback is rebuilt only when one of these inputs changed or nothing has been
            // stored yet. Otherwise the stored callback is reused, so an input left out here keeps
            // its old value inside the callback.
            val checkinChanged = composer.h(snapshot) or composer.g(loggedIn) or composer.h(taskRepository) or
                composer.h(viewModel) or composer.h(context)
            var checkinAction = composer.K()
            val empty: S_2 = P.l_2.a
            if (checkinChanged || checkinAction === empty) {
                // This instance and the one in the task list differ only in the last argument: 0
                // here, 1 there. Their other inputs and their checked set should stay identical.
                checkinAction = CheckinCallback(snapshot, loggedIn, taskRepository, viewModel, context, listState, 0)
                composer.e0(checkinAction)
            }
            val onCheckin = checkinAction as () -> Unit
            composer.p(false)
            val checkinModifier = androidx.compose.foundation.layout.a_2.l(
                androidx.compose.foundation.a_2.f(checkinBackground, false, null, onCheckin, 7),
                0.0f,
                spacing12,
                1,
            )
            val checkinPolicy: y0.F_2 = v.o_2.e(center, false)
            val checkinHash = composer.P_3
            val checkinLocals: i0_2 = composer.m()
            val checkinMaterialized = b0.a_2.d(composer, checkinModifier)
            composer.Y()
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.h0()
            }
            P.d_2.W(composer, checkinPolicy, setMeasurePolicy)
            P.d_2.W(composer, checkinLocals, setLocals)
            if (composer.O || composer.K() != checkinHash) {
                o.d_2.k(checkinHash, composer, checkinHash, setHash)
            }
            P.d_2.W(composer, checkinMaterialized, setModifier)
            // When logged out, the label always reads "立即签到 +10", matching the accent fill chosen
            // above.
            val checkinLabel = if (snapshot.checkinToday && loggedIn) "今日已签到" else "立即签到 +10"
            val checkinLabelColor = if (!loggedIn || !snapshot.checkinToday) i0.t_2.e else secondaryText
            z1_2.b(checkinLabel, null, checkinLabelColor, s0.c_2.u0(14), null, titleWeight, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, null, composer, 199680, 0, 131026)
            composer.p(true)

            // —— 已登录但未绑定账号时，提示去绑定 ——
            composer.U(795802345)
            // The prompt appears only when the user is logged in and not bound. Logged-out users
            // never see it, whatever accountBound is.
            if (loggedIn && !accountBound) {
                v.c_2.b(composer, androidx.compose.foundation.layout.c_2.e(base, 10f))
                val bindModifier = androidx.compose.foundation.layout.a_2.l(
                    androidx.compose.foundation.a_2.f(HorizontalAlignElement(centerHorizontally), false, null, onBindClick, 7),
                    0.0f,
                    4f,
                    1,
                )
                z1_2.b("绑定账号，换机不丢活跃值", bindModifier, AppColors.accent, s0.c_2.u0(12), null, null, null, 0L, null,
                    null, 0L, 0, false, 0, 0, null, null, composer, 3078, 0, 131056)
            }
            composer.p(false)
            composer.p(true)

            // —— 每日任务 ——
            val sectionGap = 20f
            v.c_2.b(composer, androidx.compose.foundation.layout.c_2.e(base, sectionGap))
            z1_2.b("今日任务", null, palette.textPrimary, s0.c_2.u0(15), null, titleWeight, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, null, composer, 199686, 0, 131026)
            // padding16 also serves as the task card's corner radius and the divider's start
            // inset, so changing it changes those too.
            v.c_2.b(composer, androidx.compose.foundation.layout.c_2.e(base, spacing12))
            val tasksModifier = androidx.compose.foundation.a_2.b(
                X1.e_2.h(
                    X2.c_2.n(androidx.compose.foundation.layout.c_2.c(base, 1.0f), B.e_2.b(padding16)),
                    borderWidth,
                    i0.t_2.c(0.4f, outline),
                    B.e_2.b(padding16),
                ),
                cardColor,
                rectangleShape,
            )
            val tasksPolicy = v.t_2.a(v.j_2.c, alignStart, composer, 0)
            val tasksHash = composer.P_3
            val tasksLocals: i0_2 = composer.m()
            val tasksMaterialized = b0.a_2.d(composer, tasksModifier)
            composer.Y()
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.h0()
            }
            P.d_2.W(composer, tasksPolicy, setMeasurePolicy)
            P.d_2.W(composer, tasksLocals, setLocals)
            if (composer.O || composer.K() != tasksHash) {
                o.d_2.k(tasksHash, composer, tasksHash, setHash)
            }
            P.d_2.W(composer, tasksMaterialized, setModifier)
            composer.U(795841746)
            // Tasks render in TASK_DEFS order. Every per-task callback and status is keyed by the
            // task's def or id, so the stored values follow the task.
            TaskStore.TASK_DEFS.forEachIndexed { index, def ->
                // 刷新计数变化时重新读取任务状态
                val refreshTick = listState.g()
                val id = def.id
                composer.U(-2068900399)
                // The status is re-read only when the refresh count, loggedIn or the task id
                // changes. Other changes in the task store do not show until the count changes.
                val statusChanged = composer.d(refreshTick) or composer.g(loggedIn) or composer.f(id)
                var cachedStatus = composer.K()
                if (statusChanged || cachedStatus === empty) {
                    val statusId = def.id
                    cachedStatus = viewModel.taskStore.status(statusId)
                    composer.e0(cachedStatus)
                }
                // The stored value must be a TaskStore.TaskStatus. Anything else stored under this
                // slot would fail this cast.
                val status = cachedStatus as TaskStore.TaskStatus
                composer.p(false)

                composer.U(-2068891803)
                val claimChanged = composer.h(snapshot) or composer.g(loggedIn) or composer.h(taskRepository) or
                    // Unlike the check-in callbacks, this one also depends on def, so each task
                    // gets a callback bound to its own definition.
                    composer.h(viewModel) or composer.h(context) or composer.f(def)
                var claimAction = composer.K()
                if (claimChanged || claimAction === empty) {
                    claimAction = TaskClaimCallback(def, taskRepository, snapshot, loggedIn, viewModel, context, listState)
                    composer.e0(claimAction)
                }
                val onClaim = claimAction as () -> Unit
                composer.p(false)

                composer.U(-2068889705)
                val sharedChanged = composer.h(snapshot) or composer.g(loggedIn) or composer.h(taskRepository) or
                    composer.h(viewModel) or composer.h(context)
                // The navigate callback depends on the shared inputs plus both click handlers and
                // def. A new onTaskClick or onRewardClick lambda rebuilds it.
                val navigateChanged = composer.f(onTaskClick) or sharedChanged
                val navigateAllChanged = navigateChanged or composer.f(onRewardClick) or composer.f(def)
                var navigateAction = composer.K()
                if (navigateAllChanged || navigateAction === empty) {
                    navigateAction = TaskNavigateCallback(def, onTaskClick, onRewardClick, viewModel, snapshot, loggedIn,
                        taskRepository, context, listState)
                    composer.e0(navigateAction)
                }
                val onNavigate = navigateAction as () -> Unit
                composer.p(false)

                composer.U(-2068887881)
                val taskCheckinChanged = composer.h(snapshot) or composer.g(loggedIn) or composer.h(taskRepository) or
                    composer.h(viewModel) or composer.h(context)
                var taskCheckinAction = composer.K()
                if (taskCheckinChanged || taskCheckinAction === empty) {
                    // The 1 is the only difference from the header button's callback. It is
                    // rebuilt under the same conditions as that one.
                    taskCheckinAction = CheckinCallback(snapshot, loggedIn, taskRepository, viewModel, context, listState, 1)
                    composer.e0(taskCheckinAction)
                }
                val onTaskCheckin = taskCheckinAction as () -> Unit
                composer.p(false)

                // Each row receives three separate actions: claim, navigate and check-in. TaskItem
                // decides which one a given task uses.
                TaskItems.TaskItem(def, status, palette, onClaim, onNavigate, onTaskCheckin, composer, 0)

                // 任务之间的分隔线，最后一项后不画
                composer.U(795857968)
                // With n tasks, n - 1 dividers are drawn. An empty or single-item list draws none.
                if (index < TaskStore.TASK_DEFS.lastIndex) {
                    // borderWidth doubles as the divider's size here, so it matches the card
                    // outlines.
                    v.o_2.a(
                        androidx.compose.foundation.a_2.b(
                            androidx.compose.foundation.layout.c_2.e(
                                androidx.compose.foundation.layout.a_2.l(
                                    androidx.compose.foundation.layout.c_2.c(base, 1.0f),
                                    padding16,
                                    0.0f,
                                    2,
                                ),
                                borderWidth,
                            ),
                            i0.t_2.c(0.45f, outline),
                            rectangleShape,
                        ),
                        composer,
                        0,
                    )
                }
                composer.p(false)
            }
            composer.p(false)
            composer.p(true)

            // —— 精选活动 ——
            v.c_2.b(composer, androidx.compose.foundation.layout.c_2.e(base, sectionGap))
            z1_2.b("精选活动", null, palette.textPrimary, s0.c_2.u0(15), null, titleWeight, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, null, composer, 199686, 0, 131026)
            composer.p(true)
        } else {
            composer.P()
        }
    }
}
