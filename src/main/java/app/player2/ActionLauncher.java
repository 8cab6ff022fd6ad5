/*
 * Bundles a coroutine scope, a config holder, an auth manager, a screen state and thirteen state
 * holders so that a later call to a() can start one of three continuations with them. The selector
 * switching_field picks the continuation class. Each branch builds a fresh continuation from the
 * same fields and passes it to u3.z_2.u along with the scope, two nulls and the value 3, then
 * returns Unit. One constructor takes the selector as its last argument. The other fixes it at 2,
 * which lands in the default branch.
 */
package app.player2;

import config.ConfigHolder;

import auth.AuthManager;

import app.ui2.ScreenState;

import P.Y_2;
import P.c0_2;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

public final class ActionLauncher implements j3.a_2 {
    /**
     * Only 0 and 1 have their own branches in a(); every other value, including the 2 set by the
     * second constructor, runs the default branch.
     */
    public final int switching_field;
    public final CoroutineScope scope;
    public final ConfigHolder dataSource;
    public final AuthManager config;
    public final ScreenState controller;
    public final Y_2 playing;
    public final Y_2 position;
    public final Y_2 speed;
    public final Y_2 volume;
    public final Y_2 muted;
    public final c0_2 index;
    public final c0_2 offset;
    public final c0_2 count;
    public final c0_2 limit;
    public final c0_2 tick;
    public final Y_2 title;
    public final Y_2 subtitle;
    public final c0_2 flag;

    // Launches the coroutine selected by switching_field.
    @Override
    public final Object a() {

        switch (this.switching_field) {
            case 0: {
                // Arguments go in the order shown, with title and subtitle after muted and ahead
                // of index, which differs from the field declaration order. All three branches
                // keep this same order, so a change to one call should be mirrored in the other
                // two.
                u3.z_2.u(this.scope, null, null, new PlayerSyncRetryContinuation(
                            this.dataSource,
                            this.config,
                            this.controller,
                            this.playing,
                            this.position,
                            this.speed,
                            this.volume,
                            this.muted,
                            this.title,
                            this.subtitle,
                            this.index,
                            this.offset,
                            this.count,
                            this.limit,
                            this.tick,
                            this.flag,
                            null),
                        3);

                // Every branch returns Unit, so the caller gets nothing back from u3.z_2.u.
                return Unit.INSTANCE;
            }

            case 1: {
                // Same arguments in the same order as case 0; only the continuation class differs.
                u3.z_2.u(this.scope, null, null, new PlayerSyncLoopContinuation(
                            this.dataSource,
                            this.config,
                            this.controller,
                            this.playing,
                            this.position,
                            this.speed,
                            this.volume,
                            this.muted,
                            this.title,
                            this.subtitle,
                            this.index,
                            this.offset,
                            this.count,
                            this.limit,
                            this.tick,
                            this.flag,
                            null),
                        3);

                return Unit.INSTANCE;
            }

            default: {
                // Reached for any selector other than 0 or 1, e.g. n = 2 from the second
                // constructor or a stray 5.
                u3.z_2.u(this.scope, null, null, new PollingContinuation(
                            this.dataSource,
                            this.config,
                            this.controller,
                            this.playing,
                            this.position,
                            this.speed,
                            this.volume,
                            this.muted,
                            this.title,
                            this.subtitle,
                            this.index,
                            this.offset,
                            this.count,
                            this.limit,
                            this.tick,
                            this.flag,
                            null),
                        3);

                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Parameters map by position: mutableState to mutableState5 go to playing through muted,
     * intState to intState5 to index through tick, mutableState6 and mutableState7 to title and
     * subtitle, intState6 to flag, and n to the selector.
     */
    public ActionLauncher(CoroutineScope coroutineScope, ConfigHolder configHolder, AuthManager authManager, ScreenState screenState, Y_2 mutableState, Y_2 mutableState2, Y_2 mutableState3, Y_2 mutableState4, Y_2 mutableState5, c0_2 intState, c0_2 intState2, c0_2 intState3, c0_2 intState4, c0_2 intState5, Y_2 mutableState6, Y_2 mutableState7, c0_2 intState6, int n) {
        this.switching_field = n;
        this.scope = coroutineScope;
        this.dataSource = configHolder;
        this.config = authManager;
        this.controller = screenState;
        this.playing = mutableState;
        this.position = mutableState2;
        this.speed = mutableState3;
        this.volume = mutableState4;
        this.muted = mutableState5;
        this.index = intState;
        this.offset = intState2;
        this.count = intState3;
        this.limit = intState4;
        this.tick = intState5;
        this.title = mutableState6;
        this.subtitle = mutableState7;
        this.flag = intState6;
    }

    /**
     * Takes playing and index before the config holder, an order unlike the other constructor's.
     * It always sets the selector to 2, so a() takes the default branch.
     */
    public ActionLauncher(CoroutineScope coroutineScope, Y_2 playing, c0_2 index, ConfigHolder configHolder, AuthManager authManager, ScreenState screenState, Y_2 position, Y_2 speed, Y_2 volume, Y_2 muted, c0_2 offset, c0_2 count, c0_2 limit, c0_2 tick, c0_2 flag, Y_2 title, Y_2 subtitle) {
        this.switching_field = 2;
        this.scope = coroutineScope;
        this.playing = playing;
        this.index = index;
        this.dataSource = configHolder;
        this.config = authManager;
        this.controller = screenState;
        this.position = position;
        this.speed = speed;
        this.volume = volume;
        this.muted = muted;
        this.offset = offset;
        this.count = count;
        this.limit = limit;
        this.tick = tick;
        this.flag = flag;
        this.title = title;
        this.subtitle = subtitle;
    }
}
