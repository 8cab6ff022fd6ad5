/*
 * Function0 that reports the size of a captured list, raised to 1 when the list is empty; all four
 * kinds share the same code, so kind does not change the result.
 */
package app.cache.ui;

import java.util.List;

import kotlin.jvm.functions.Function0;

/** Supplies the item count of a list, never less than one. */
public final class ListSizeProvider implements Function0<Object> {
    public final int kind;
    public final List items;

    public ListSizeProvider(int kind, List items) {
        this.kind = kind;
        this.items = items;
    }

    @Override
    public final Object invoke() {
        int count;
        switch (this.kind) {
            case 0: {
                int size = this.items.size();
                // An empty list yields 1 and three items yield 3. The list is read on each call,
                // so later changes to the same list show up, and a null list throws.
                count = size < 1 ? 1 : size;
                return Integer.valueOf(count);
            }
            case 1: {
                int size = this.items.size();
                count = size < 1 ? 1 : size;
                return Integer.valueOf(count);
            }
            case 2: {
                int size = this.items.size();
                count = size < 1 ? 1 : size;
                return Integer.valueOf(count);
            }
            default: {
                int size = this.items.size();
                count = size < 1 ? 1 : size;
                return Integer.valueOf(count);
            }
        }
    }
}
