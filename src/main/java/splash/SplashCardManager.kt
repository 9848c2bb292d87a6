package splash

/**
 * The one manager of the splash card (the small ad card shown after the splash); created once
 * when the splash hands over to MainActivity.
 */
class SplashCardManager {
    companion object {
        @Volatile
        var instance: SplashCardManager? = null
    }
}
