/*
 * Two functions run change tracking on a composer and then pass styled content onward. a combines
 * the J0.I it is given with the one read through composer.k(a) and passes a.a(merged) with content
 * to P.d_2.a. b replaces each argument flagged in defaults, picks a text color, builds one J0.I
 * through J0.I.e and passes text, that style and the line options to C.X_2.a. Both first pack
 * per-argument flags into dirty words and skip through composer.P() when every slot reads
 * unchanged and composer.B() is true. Both finish by storing a restart object with their arguments
 * in the scope from composer.t(), when there is one.
 */
package M;

import kotlin.jvm.functions.Function1;

public abstract class z1_2 {
    /**
     * Built from P.S_2.i and z_2.q. Both functions read the current J0.I through composer.k(a),
     * and a passes on a.a(mergedStyle) instead of the merged style itself.
     */
    public static final P.y_2 a = new P.y_2(P.S_2.i, z_2.q);

    public static final void a(final J0.I style, final X.b_2 content, final P.p_2 composer, final int changed) {
        composer.W(-460300127);
        int dirty = changed;

        // Record which arguments changed
        if ((changed & 0x6) == 0) {
            // Each argument owns a three-bit slot: style uses bits 1–3 (value 2 or 4) and content
            // uses bits 4–6 (16 or 32). A slot is queried only when the caller left it zero.
            dirty |= (composer.f(style) ? 4 : 2);
        }
        if ((changed & 0x30) == 0) {
            dirty |= (composer.h(content) ? 32 : 16);
        }

        // Skip if nothing changed
        if ((dirty & 0x13) == 18 && composer.B()) {
            // 0x13 tests bit 0 and the low bit of both slots, and 18 = 2 + 16. For example dirty =
            // 0x12 skips, while 0x14 (style reported as 4) or 0x13 (bit 0 set) takes the else
            // branch.
            composer.P();
        } else {
            // Merge with the current text style
            final J0.I currentStyle = (J0.I) composer.k(a);
            // Only content's slot (dirty & 0x70) is forwarded, with 0x8 added; style itself is not
            // an argument of the call below.
            final J0.I mergedStyle = currentStyle.d(style);

            // Provide the merged style to the content
            P.d_2.a(a.a(mergedStyle), content, composer, (dirty & 0x70) | 0x8);
        }

        // Register the restart lambda for recomposition
        final P.m0_2 scope = composer.t();
        // The restart object gets the original changed value, not dirty.
        if (scope != null) {
            scope.d = new B0.f0_2(changed, 2, style, content);
        }
    }

    public static final void b(final String text, final b0.o_2 modifier, long color, long fontSize, final O0.i_2 keyboardOptions, final O0.k_2 fontWeight, final O0.q_2 textFieldColors, long letterSpacing, final U0.j_2 searchIconSpec, final U0.i_2 searchPadding, long lineHeight, int overflow, boolean softWrap, int maxLines, int minLines, final Function1 onChange, final J0.I textStyle, final P.p_2 composer, final int changed, final int changed1, final int defaults) {
        composer.W(-2055108902);
        int dirty = changed;
        if ((changed & 0x6) == 0x0) {
            dirty |= (composer.f(text) ? 4 : 2);
        }
        // A set defaults bit fills that argument's slot with both bits (0x30 here) and makes no
        // composer query.
        if ((defaults & 0x2) != 0x0) {
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0x0) {
            dirty |= (composer.f(modifier) ? 32 : 16);
        }
        if ((defaults & 0x4) != 0x0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0x0) {
            dirty |= (composer.e(color) ? 256 : 128);
        }
        if ((defaults & 0x8) != 0x0) {
            dirty |= 0xC00;
        } else if ((changed & 0xC00) == 0x0) {
            dirty |= (composer.e(fontSize) ? 2048 : 1024);
        }
        // keyboardOptions, textFieldColors, searchIconSpec and, in dirty1, minLines get both slot
        // bits unconditionally. The default branch below sets them to null or 1 whatever was
        // passed.
        dirty |= 0x6000;
        if ((defaults & 0x20) != 0x0) {
            dirty |= 0x30000;
        } else if ((changed & 0x30000) == 0x0) {
            dirty |= (composer.f(fontWeight) ? 131072 : 65536);
        }
        dirty |= 0x180000;
        if ((defaults & 0x80) != 0x0) {
            dirty |= 0xC00000;
        } else if ((changed & 0xC00000) == 0x0) {
            dirty |= (composer.e(letterSpacing) ? 8388608 : 4194304);
        }
        dirty |= 0x6000000;
        if ((defaults & 0x200) != 0x0) {
            dirty |= 0x30000000;
        } else if ((changed & 0x30000000) == 0x0) {
            dirty |= (composer.f(searchPadding) ? 536870912 : 268435456);
        }
        int dirty1 = changed1;
        if ((defaults & 0x400) != 0x0) {
            dirty1 |= 0x6;
        } else if ((changed1 & 0x6) == 0x0) {
            dirty1 |= (composer.e(lineHeight) ? 4 : 2);
        }
        if ((defaults & 0x800) != 0x0) {
            dirty1 |= 0x30;
        } else if ((changed1 & 0x30) == 0x0) {
            dirty1 |= (composer.d(overflow) ? 32 : 16);
        }
        if ((defaults & 0x1000) != 0x0) {
            dirty1 |= 0x180;
        } else if ((changed1 & 0x180) == 0x0) {
            dirty1 |= (composer.g(softWrap) ? 256 : 128);
        }
        if ((defaults & 0x2000) != 0x0) {
            dirty1 |= 0xC00;
        } else if ((changed1 & 0xC00) == 0x0) {
            dirty1 |= (composer.d(maxLines) ? 2048 : 1024);
        }
        dirty1 |= 0x6000;
        if ((defaults & 0x8000) != 0x0) {
            dirty1 |= 0x30000;
        } else if ((changed1 & 0x30000) == 0x0) {
            dirty1 |= (composer.h(onChange) ? 131072 : 65536);
        }
        if ((changed1 & 0x180000) == 0x0) {
            // textStyle gets the high value 1048576 only when defaults bit 0x10000 is clear and
            // composer.f reports it. A defaulted textStyle always gets 524288.
            dirty1 |= (((defaults & 0x10000) == 0x0 && composer.f(textStyle)) ? 1048576 : 524288);
        }
        b0.o_2 modifier2;
        O0.i_2 keyboardOptions2;
        O0.k_2 fontWeight2;
        O0.q_2 textFieldColors2;
        U0.j_2 searchIconSpec2;
        U0.i_2 searchPadding2;
        Function1 onChange2;
        J0.I textStyle2;
        // The masks pick bit 0 and the low bit of every slot (bits 0, 1, 4, …, 28 of dirty and 0,
        // 1, 4, …, 19 of dirty1). Equality with the mask minus 1 needs bit 0 clear and every slot
        // at its low value, for example text at 2 rather than 4.
        if ((dirty & 0x12492493) == 0x12492492 && (dirty1 & 0x92493) == 0x92492 && composer.B()) {
            composer.P();
            modifier2 = modifier;
            keyboardOptions2 = keyboardOptions;
            fontWeight2 = fontWeight;
            textFieldColors2 = textFieldColors;
            searchIconSpec2 = searchIconSpec;
            searchPadding2 = searchPadding;
            onChange2 = onChange;
            textStyle2 = textStyle;
        } else {
            composer.R();
            // With bit 0 of changed set and composer.z() false, the passed values are kept and
            // only textStyle's slot may be cleared. Otherwise the defaulted arguments are replaced
            // below.
            if ((changed & 0x1) != 0x0 && !composer.z()) {
                composer.P();
                if ((defaults & 0x10000) != 0x0) {
                    // -3670017 is ~0x380000, so it clears bits 19–21, which form textStyle's slot.
                    dirty1 &= -3670017;
                }
                modifier2 = modifier;
                keyboardOptions2 = keyboardOptions;
                fontWeight2 = fontWeight;
                textFieldColors2 = textFieldColors;
                searchIconSpec2 = searchIconSpec;
                searchPadding2 = searchPadding;
                onChange2 = onChange;
                textStyle2 = textStyle;
            } else {
                if ((defaults & 0x2) != 0x0) {
                    modifier2 = b0.l_2.a;
                } else {
                    modifier2 = modifier;
                }
                if ((defaults & 0x4) != 0x0) {
                    color = i0.t_2.i;
                }
                if ((defaults & 0x8) != 0x0) {
                    fontSize = V0.m_2.c;
                }
                keyboardOptions2 = null;
                if ((defaults & 0x20) != 0x0) {
                    fontWeight2 = null;
                } else {
                    fontWeight2 = fontWeight;
                }
                if ((defaults & 0x80) != 0x0) {
                    letterSpacing = V0.m_2.c;
                }
                if ((defaults & 0x200) != 0x0) {
                    searchPadding2 = null;
                } else {
                    searchPadding2 = searchPadding;
                }
                if ((defaults & 0x400) != 0x0) {
                    lineHeight = V0.m_2.c;
                }
                if ((defaults & 0x800) != 0x0) {
                    overflow = 1;
                }
                if ((defaults & 0x1000) != 0x0) {
                    softWrap = true;
                }
                if ((defaults & 0x2000) != 0x0) {
                    maxLines = Integer.MAX_VALUE;
                }
                if ((defaults & 0x8000) != 0x0) {
                    onChange2 = null;
                } else {
                    onChange2 = onChange;
                }
                if ((defaults & 0x10000) != 0x0) {
                    textStyle2 = (J0.I) composer.k(a);
                    dirty1 &= -3670017;
                } else {
                    textStyle2 = textStyle;
                }
                minLines = 1;
                textFieldColors2 = null;
                searchIconSpec2 = null;
            }
            composer.q();
            composer.U(-1827892941);
            long textColor;
            // A color of 16L falls back to textStyle2.b(). If that is also 16L, it falls back to
            // the .a of the i0.t_2 read through composer.k(G_2.a). For example color 16L with
            // textStyle2.b() = 0xFF00L gives 0xFF00L.
            if (color != 16L) {
                textColor = color;
            } else {
                composer.U(-1827892168);
                textColor = textStyle2.b();
                if (textColor == 16L) {
                    textColor = ((i0.t_2) composer.k(G_2.a)).a;
                }
                composer.p(false);
            }
            composer.p(false);
            final J0.I mergedStyle = J0.I.e(textStyle2, textColor, fontSize, fontWeight2, keyboardOptions2, textFieldColors2, letterSpacing, searchIconSpec2, (searchPadding2 != null) ? searchPadding2.a : Integer.MIN_VALUE, lineHeight, 16609104);
            // The callee's flags are rebuilt here. dirty & 0x7E keeps text and modifier, and
            // dirty1's onChange slot (bits 16–18) moves down 6 to bits 10–12. The left shift by 9
            // moves overflow, softWrap, maxLines and minLines (bits 4–15) to bits 13–24, so
            // overflow's 0x20 becomes 0x4000. mergedStyle's slot, bits 7–9, stays zero.
            final int shifted = dirty1 << 9;
            C.X_2.a(text, modifier2, mergedStyle, onChange2, overflow, softWrap, maxLines, minLines, null, composer, (dirty & 0x7E) | (dirty1 >> 6 & 0x1C00) | (shifted & 0xE000) | (shifted & 0x70000) | (shifted & 0x380000) | (shifted & 0x1C00000), 256);
        }
        final P.m0_2 scope = composer.t();
        if (scope != null) {
            // It receives the resolved locals, including defaulted values, with the original
            // changed, changed1 and defaults.
            scope.d = new y1_2(text, modifier2, color, fontSize, keyboardOptions2, fontWeight2, textFieldColors2, letterSpacing, searchIconSpec2, searchPadding2, lineHeight, overflow, softWrap, maxLines, minLines, onChange2, textStyle2, changed, changed1, defaults);
        }
    }
}
