/*
 * Declares a decode step that takes a Kotlin Continuation and returns Object.
 */
package app.imageload;

import kotlin.coroutines.Continuation;

public interface Decoder2
{
    Object decode(Continuation $completion);
}
