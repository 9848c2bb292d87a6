/*
 * Holds one of four unrelated setups chosen by constructor, with kind recording which one ran.
 * Kind 0 takes an AppDatabase_Impl, kind 1 takes nothing, kind 2 takes a string, a map and a byte
 * array, and kind 3 takes an o.l_2 and an E.n_2. The untyped fields target, extra and helper are
 * read back by casting to whatever the chosen constructor stored. Each method therefore works only
 * with the matching kind: toString formats kind 2, and normalizeOptions casts extra to E.n_2,
 * which only kind 3 stores.
 */
package app.data

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import com.galterel.shufa.data.AppDatabase_Impl
import java.util.UUID

class RequestHelper {
    val kind: Int
    val target: Any
    var extra: Any
    val helper: Any

    /**
     * Kind 1: target is built by n1.a.i from a fresh random UUID string, and helper starts as an
     * empty list.
     */
    constructor() {
        kind = 1
        val uuid = UUID.randomUUID().toString()
        target = n1.a.i(uuid)
        extra = c2.w_2.e
        helper = ArrayList<Any?>()
    }

    constructor(target: String, helper: Map<*, *>, extra: ByteArray) {
        kind = 2
        this.target = target
        this.extra = extra
        this.helper = helper
    }

    constructor(target: o.l_2, extra: E.n_2) {
        kind = 3
        this.target = target
        this.extra = extra
        // Below SDK 26, or whenever E.b.a is true, helper is E.l_2(false); on 26 and 27 it is
        // E.m(); on 28 and above it is E.l_2(true).
        val sdk = Build.VERSION.SDK_INT
        helper = if (sdk >= 26 && !E.b.a) {
            if (sdk != 26 && sdk != 27) {
                E.l_2(true)
            } else {
                E.m()
            }
        } else {
            E.l_2(false)
        }
    }

    /**
     * Kind 0 keeps the database as target, a HistoryDaoImpl as extra and a SharedStatement as
     * helper, each built on the same database.
     */
    constructor(target: AppDatabase_Impl) {
        kind = 0
        this.target = target
        extra = HistoryDaoImpl(target, 2)
        helper = SharedStatement(target, 4)
        SharedStatement(target, 5)
    }

    /**
     * Only kind 2 gets a custom form, such as "<UrlConnectionConfigure url=... headers={k=v}>";
     * the other kinds use the default Object representation.
     */
    override fun toString(): String {
        return if (kind != 2) {
            super.toString()
        } else {
            val str = "<UrlConnectionConfigure url=%s headers=%s>"
            val url = target as String
            val headers = helper as Map<*, *>
            String.format(str, url, headers)
        }
    }

    companion object {
        /**
         * Returns true whenever V.b.i(config) is false; otherwise the result is request.n.
         */
        fun canUseBitmapConfig(request: z.g_2, config: Bitmap.Config): Boolean {
            return if (!V.b.i(config)) {
                true
            } else if (!request.n) {
                false
            } else {
                val key = request.c
                true
            }
        }

        /**
         * For a z.j throwable it prefers request.C.l and falls back to C.k when that is null; for
         * any other throwable it uses C.k directly.
         */
        fun createErrorResult(request: z.g_2, throwable: Throwable): z.d_2 {
            val drawable: Drawable? =
                if (throwable is z.j) {
                    val defaults = request.C
                    defaults.l ?: defaults.k
                } else {
                    request.C.k
                }
            return z.d_2(drawable, request, throwable)
        }
    }

    /**
     * Returns the same options object unless a field had to change. The config becomes ARGB_8888
     * when V.b.i(config) holds and the helper's b() is false. When options.o.a is set and the
     * check below fails, the last field becomes z.a.DISABLED.
     */
    fun normalizeOptions(options: z.k_2): z.k_2 {
        var config = options.b
        var enabled = options.o
        val isHardware = V.b.i(config)
        var changed: Boolean
        if (isHardware && !(helper as E.j).b()) {
            config = Bitmap.Config.ARGB_8888
            changed = true
        } else {
            changed = false
        }

        if (options.o.a) {
            val callbacks = extra as E.n_2
            // Locks on extra, so that a() and the read of e happen together relative to any other
            // code that locks on the same object.
            val online = synchronized(callbacks) {
                callbacks.a()
                callbacks.e
            }
            if (!online) {
                enabled = z.a.DISABLED
                changed = true
            }
        }

        // The copy passes every field through unchanged except config and the last one.
        return if (changed) {
            z.k_2(
                options.a, config, options.c, options.d, options.e, options.f, options.g,
                options.h, options.i, options.j, options.k, options.l, options.m, options.n, enabled
            )
        } else {
            options
        }
    }

    /**
     * The requested config is replaced by ARGB_8888 only when V.b.i holds and either
     * canUseBitmapConfig or the helper's a(size) rejects it.
     */
    fun createOptions(request: z.g_2, size: A.h_2): z.k_2 {
        val requested = request.g
        val config =
            if (V.b.i(requested) && (!canUseBitmapConfig(request, requested) || !(helper as E.j).a(size))) Bitmap.Config.ARGB_8888
            else requested
        val undefined = A.b.c
        // request.z is used only when neither size.a nor size.b_3 equals A.b.c; otherwise the
        // scale is FIT.
        val scale = if (!size.a.equals(undefined) && !size.b_3.equals(undefined)) request.z else A.g_2.FIT
        // Stays false unless request.o is set, and is then true for any config other than ALPHA_8.
        val notAlpha8 = if (request.o) config != Bitmap.Config.ALPHA_8 else false
        val allowed = E.e_2.a(request)
        return z.k_2(
            request.a, config, null, size, scale, allowed, notAlpha8, request.p, request.f,
            request.k, request.l, request.A, request.q, request.r, request.s
        )
    }
}
