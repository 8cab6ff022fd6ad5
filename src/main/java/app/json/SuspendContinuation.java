/*
 * Holds the local state of a suspended JsonParser.parse call between resumptions: invokeSuspend
 * stores the resumed value, sets the sign bit of label to flag re-entry, and calls parse again
 * with this object as its continuation.
 */
package app.json;

import java.util.LinkedHashMap;

public final class SuspendContinuation extends c3.c_2 {
    public W2.b_2 scope;
    public JsonParser owner;
    public LinkedHashMap map;
    public String key;
    public Object result;
    public int label;
    public final JsonParser self;

    @Override // c3.c_2
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return JsonParser.parse(this.self, null, this);
    }

    public SuspendContinuation(JsonParser jsonParser, c3.a_2 completion) {
        super(completion);
        this.self = jsonParser;
    }
}
