/*
 * Reads JSON from a string while skipping whitespace and both block and line comments before each
 * token. Every read method first calls skipWhitespaceAndComments, which moves the shared position
 * field past spaces, tabs, line breaks, slash-star and double-slash comments, stores the new
 * position and returns it. peekByte leaves position on the token, readByte steps past it, and
 * expect consumes one character and fails on a mismatch. At the end of input peekByte and readByte
 * return 10 instead of failing, and hasNextValue returns false.
 */
package app.json;

public final class LenientJsonReader extends BaseJsonReader {
    public LenientJsonReader(String input) {
        super(input);
    }

    @Override // app.json.BaseJsonReader
    public final byte peekByte() {
        int pos = skipWhitespaceAndComments();
        // A position of -1 comes back unchanged from the skip, so it is treated the same as
        // running off the end.
        if (pos >= this.input.length() || pos == -1) {
            return (byte) 10;
        }
        this.position = pos;
        return JsonChars.toByte(this.input.charAt(pos));
    }

    @Override // app.json.BaseJsonReader
    public final byte readByte() {
        int pos = skipWhitespaceAndComments();
        if (pos >= this.input.length() || pos == -1) {
            return (byte) 10;
        }
        this.position = pos + 1;
        return JsonChars.toByte(this.input.charAt(pos));
    }

    @Override // app.json.BaseJsonReader
    public final boolean hasNextValue() {
        int pos = skipWhitespaceAndComments();
        if (pos >= this.input.length() || pos == -1) {
            return false;
        }
        char ch = this.input.charAt(pos);
        // Separators and closing brackets mean no value starts here, so only other characters
        // count as the next value.
        return (ch == ',' || ch == ':' || ch == ']' || ch == '}') ? false : true;
    }

    @Override // app.json.BaseJsonReader
    public final int skipWhitespaceAndComments() {
        int pos = this.position;
        if (pos == -1) {
            return pos;
        }
        while (pos < this.input.length()) {
            char ch = this.input.charAt(pos);
            if (ch == ' ' || ch == '\n' || ch == '\r' || ch == '\t') {
                pos++;
            } else {
                // A slash that is the last character, or is followed by anything but a star or
                // slash, stops the skip and is left as a token.
                if (ch != '/' || pos + 1 >= this.input.length()) {
                    break;
                }
                char commentStart = this.input.charAt(pos + 1);
                if (commentStart == '*') {
                    pos = r3.j_2.s0(this.input, "*/", pos + 2, false, 4);
                    // A -1 result is treated as an unclosed block comment.
                    if (pos == -1) {
                        // Position is moved to the end before failing, so the error is reported at
                        // EOF.
                        this.position = this.input.length();
                        BaseJsonReader.failWith$default(this, "Expected end of the block comment: \"*/\", but had EOF instead", 0, null, 6);
                        throw null;
                    }
                    // Steps over the two characters of the closing marker.
                    pos += 2;
                } else {
                    if (commentStart != '/') {
                        break;
                    }
                    pos = r3.j_2.r0(this.input, '\n', pos + 2, false, 4);
                    // A -1 result means the line comment runs to the end of input.
                    if (pos == -1) {
                        pos = this.input.length();
                    } else {
                        // Steps past the newline that ended the comment.
                        pos++;
                    }
                }
            }
        }
        this.position = pos;
        return pos;
    }

    @Override // app.json.BaseJsonReader
    public final void expect(char expected) {
        int pos = skipWhitespaceAndComments();
        if (pos >= this.input.length() || pos == -1) {
            // Setting -1 makes every later read see end of input at once through the -1 checks.
            this.position = -1;
            failExpected(expected);
            throw null;
        }
        char ch = this.input.charAt(pos);
        // Position moves past the character before the comparison, so after a mismatch it already
        // points beyond the bad character.
        this.position = pos + 1;
        if (ch != expected) {
            failExpected(expected);
            throw null;
        }
    }
}
