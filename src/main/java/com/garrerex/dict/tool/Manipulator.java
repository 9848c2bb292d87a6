package com.garrerex.dict.tool;

import android.text.TextUtils;

import e.j.a.a.a;

import i.n.b.f_2;

import java.util.regex.Pattern;

public final class Manipulator {
    public static final Manipulator INSTANCE = new Manipulator();
    /**
     * Empty input returns "" before any pattern runs.
     */
    public final String cleanImageText(String str) { f_2.e(str, "t");
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String res = a.O(str, "\n", "", false,
                4);
        f_2.e("^(\\s+)", "pattern");
        // Without MULTILINE, ^ anchors only at the start of the whole input, so only leading
        // whitespace goes.
        Pattern compile = Pattern.compile("^(\\s+)");
        f_2.d(compile, "Pattern.compile(pattern)");

        f_2.e(compile, "nativePattern");
        f_2.e(res, "input");
        f_2.e("", "replacement");
        String replaceAll = compile.matcher(res).replaceAll(
                "");

        f_2.d(replaceAll, "nativePattern.matcher(in…).replaceAll(replacement)");

        f_2.e("(\\s+)$", "pattern");
        // $ matches at the end of input (or before a final line terminator), so this strips
        // trailing whitespace only.
        Pattern compile2 = Pattern.compile("(\\s+)$");
        f_2.d(compile2, "Pattern.compile(pattern)");

        f_2.e(compile2, "nativePattern");
        f_2.e(replaceAll, "input");
        f_2.e("", "replacement");
        String replaceAll2 = compile2.matcher(replaceAll).replaceAll("");

        f_2.d(replaceAll2, "nativePattern.matcher(in…).replaceAll(replacement)");
        return replaceAll2;
    }
    private Manipulator() { }
}
