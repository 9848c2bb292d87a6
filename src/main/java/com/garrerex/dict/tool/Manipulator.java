/*
 * Strips all newline characters from text, then removes leading and trailing whitespace with two
 * regex passes. Empty input returns an empty string. A single shared INSTANCE is exposed, and the
 * private constructor blocks other instances.
 */
package com.garrerex.dict.tool;

import android.text.TextUtils;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.regex.Pattern;

public final class Manipulator {
    public static final Manipulator INSTANCE = new Manipulator();
    public final String cleanImageText(String str) { Intrinsics.checkNotNullParameter(str, "t");
        // A null argument has already thrown in the check above, so only the empty case returns
        // here.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // Newlines are removed rather than turned into spaces, so "ab\ncd" becomes "abcd".
        String res = StringsKt.replace(str, "\n", "", false);
        Intrinsics.checkNotNullParameter("^(\\s+)", "pattern");
        Pattern compile = Pattern.compile("^(\\s+)");
        Intrinsics.checkNotNullExpressionValue(compile, "Pattern.compile(pattern)");

        Intrinsics.checkNotNullParameter(compile, "nativePattern");
        Intrinsics.checkNotNullParameter(res, "input");
        Intrinsics.checkNotNullParameter("", "replacement");
        // Without MULTILINE, ^ anchors only at the start of input, so just the leading whitespace
        // run goes; for example, "  a b " becomes "a b ".
        String replaceAll = compile.matcher(res).replaceAll(
                "");

        Intrinsics.checkNotNullExpressionValue(replaceAll, "nativePattern.matcher(in…).replaceAll(replacement)");

        Intrinsics.checkNotNullParameter("(\\s+)$", "pattern");
        Pattern compile2 = Pattern.compile("(\\s+)$");
        Intrinsics.checkNotNullExpressionValue(compile2, "Pattern.compile(pattern)");

        Intrinsics.checkNotNullParameter(compile2, "nativePattern");
        Intrinsics.checkNotNullParameter(replaceAll, "input");
        Intrinsics.checkNotNullParameter("", "replacement");
        // The $ pass then drops the trailing run, turning "a b " into "a b" while inner spaces
        // stay.
        String replaceAll2 = compile2.matcher(replaceAll).replaceAll("");

        Intrinsics.checkNotNullExpressionValue(replaceAll2, "nativePattern.matcher(in…).replaceAll(replacement)");
        return replaceAll2;
    }
    private Manipulator() { }
}
