/*
 * Writes integer values as unsigned decimal text, passing each through writeQuoted when the quoted
 * flag is set and through writeRaw otherwise.
 */
package app.json;

public final class UnsignedJsonWriter extends VideoSearchItem {
    public final boolean quoted;

    public UnsignedJsonWriter(CoverPaintState output, boolean quoted) {
        super(output);
        this.quoted = quoted;
    }

    @Override
    public final void writeByte(byte value) {
        if (this.quoted) {
            // Masking with 255 drops the sign, so a byte of -1 is written as 255.
            writeQuoted(String.valueOf(value & 255));
        } else {
            writeRaw(String.valueOf(value & 255));
        }
    }

    @Override
    public final void writeShort(short value) {
        if (this.quoted) {
            // Masking with 65535 drops the sign, so a short of -1 is written as 65535.
            writeQuoted(String.valueOf(65535 & value));
        } else {
            writeRaw(String.valueOf(65535 & value));
        }
    }

    @Override
    public final void writeInt(int value) {
        boolean quoted = this.quoted;
        // An int of -1 becomes 4294967295 rather than -1.
        String unsigned = Integer.toUnsignedString(value);
        if (quoted) {
            writeQuoted(unsigned);
        } else {
            writeRaw(unsigned);
        }
    }

    @Override
    public final void writeLong(long value) {
        boolean quoted = this.quoted;
        // A long of -1 becomes 18446744073709551615.
        String unsigned = Long.toUnsignedString(value);
        if (quoted) {
            writeQuoted(unsigned);
        } else {
            writeRaw(unsigned);
        }
    }
}
