/*
 * Coroutine exception handler tied to one ImageLoader; handleException only touches the owner, so
 * the throwable goes nowhere.
 */
package app.image;

import coil.ImageLoader;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * 协程异常处理器，不对未处理的异常做任何处理。
 */
public final class LoadErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final ImageLoader owner;

    public LoadErrorHandler(ImageLoader owner) {
        // Registering under CoroutineExceptionHandler.Key lets a coroutine context find this
        // element as its handler.
        super(CoroutineExceptionHandler.Key);
        this.owner = owner;
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable throwable) {
        // Throws NullPointerException when owner is null.
        this.owner.getClass();
    }
}
