package text

object TextHelper {
    /** A StringBuilder that starts with first followed by second, e.g. ("key", "=") gives "key=". */
    fun builderOf(first: String, second: String): StringBuilder = StringBuilder(first).append(second)
}
