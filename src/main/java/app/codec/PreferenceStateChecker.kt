/*
 * Checks whether stored keys need migrating and, if so, moves them from one storage codec to
 * another. checkState opens a private preferences file and asks needsKeyMigration. On a positive
 * answer it builds a source codec over SecureStorage and a target KeyStoreEncryptor over the same
 * preferences. It then reports SUCCESS or FAILED from StoredKeyMigration.saveKeys. Preference
 * access goes through reflective calls whose wrapped exceptions are rethrown as their causes.
 * Several methods also overwrite shared companion counters, but no return value here depends on
 * them.
 */
package app.codec

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import decoder.MethodNameDecoder
import java.lang.reflect.InvocationTargetException
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class PreferenceStateChecker(private val context: Context) : CommandItem {

    private val logger: Logger = LoggerFactory.getLogger(PreferenceStateChecker::class.java)!!

    companion object {
        @JvmStatic
        fun getSeedOne(): Int = 21

        @JvmStatic
        fun getSeedTwo(): Int = 2

        @JvmStatic
        fun getSeedThree(): Int = 1

        // Shared counters that the methods below read and update.
        @JvmField
        var stateCounter = 6

        @JvmField
        var stateFlag = 1

        @JvmField
        var stateOffset = 0

        @JvmField
        var stateModulus = 2
    }

    private fun openPreferences(context: Context): SharedPreferences {
        // With the starting values, 6*(1+6)=42 and 42%2=0, so this reset is skipped unless the
        // counters were changed earlier.
        if (PreferenceStateChecker.stateCounter * (PreferenceStateChecker.getSeedThree() + PreferenceStateChecker.stateCounter) % PreferenceStateChecker.stateModulus != 0) {
          PreferenceStateChecker.stateCounter = PreferenceStateChecker.getSeedOne()
          PreferenceStateChecker.stateFlag = PreferenceStateChecker.getSeedOne()
        }
val s = StringDecoder.decodeWithGuard("", 'È', '\u0003')
// Looks up a Context method by a decoded name that takes a String and an int. It is called with a
// decoded file name and MODE_PRIVATE, and the result is cast to SharedPreferences.
val method = Context::class.java.getMethod(MethodNameDecoder.decode("", 'Õ', '\u0001'), String::class.java, Int::class.javaPrimitiveType)
val os = arrayOf<Any>(s, Context.MODE_PRIVATE)
        return try {
            method.invoke(context, *os) as SharedPreferences
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
    }

    private fun needsKeyMigration(preferences: SharedPreferences): Boolean {
        // Below API 23, migration is never reported as needed.
        if (Build.VERSION.SDK_INT < 23) {
            return false
        }
        val s = StringDecoder.decodeWithGuard("", 'Þ', '\u0005')
        val method = SharedPreferences::class.java.getMethod(MethodNameDecoder.decode("", '\u0099', '\u0005'), String::class.java, String::class.java)
        val os = arrayOf<Any?>(s, null)
        // Reads a decoded key with a null default, and a missing entry ends the check with false.
        val firstValue = try {
            method.invoke(preferences, *os) as String?
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        if (firstValue != null) {
            val secondKey = StringDecoder.decodeAndIntern("", '\u0092', '\u0015', '\u0002')
            val secondMethod = SharedPreferences::class.java.getMethod(MethodNameDecoder.decode("", '8', '\u0002'), String::class.java, String::class.java)
            val secondArgs = arrayOf<Any?>(secondKey, null)
            val secondValue = try {
                secondMethod.invoke(preferences, *secondArgs) as String?
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            // Migration is needed only when the first key is present and the second is absent. The
            // counter update inside does not change the true result.
            if (secondValue == null) {
                // With the starting values, (1+6)*6=42 and 42%2=0, which equals stateOffset 0, so
                // the branch is skipped.
                if ((PreferenceStateChecker.stateFlag + PreferenceStateChecker.stateCounter) * PreferenceStateChecker.stateCounter % PreferenceStateChecker.stateModulus != PreferenceStateChecker.stateOffset) {
                    PreferenceStateChecker.stateCounter = 5
                    PreferenceStateChecker.stateOffset = 7
                }
                return true
            }
        }
        return false
    }

    /**
     * Wraps SecureStorage over this checker's context in a DefaultKeyCipher. The apply block only
     * touches counters and returns the cipher unchanged.
     */
    fun createSourceCodec(): StorageCodec {
        return DefaultKeyCipher(SecureStorage(this.context)).apply {
            if ((PreferenceStateChecker.stateCounter * (PreferenceStateChecker.stateFlag + PreferenceStateChecker.stateCounter) % PreferenceStateChecker.stateModulus) != 0) {
                PreferenceStateChecker.stateCounter = 11
                PreferenceStateChecker.stateOffset = getSeedOne()
            }
        }
    }

    fun createTargetCodec(preferences: SharedPreferences): StorageCodec {
        // getSeedTwo() returns 2, the same as the starting stateModulus. With the starting values,
        // 42%2=0 matches stateOffset 0, so this is false.
        if ((PreferenceStateChecker.stateFlag + PreferenceStateChecker.stateCounter) * PreferenceStateChecker.stateCounter % getSeedTwo() != PreferenceStateChecker.stateOffset) {
            PreferenceStateChecker.stateCounter = 37
            PreferenceStateChecker.stateOffset = 34
        }

        return KeyStoreEncryptor(preferences)
    }

    /**
     * Checks the stored preferences and, when needed, saves the keys anew.
     */
    override fun checkState(): CommandItem.Result {
        // Uses the same test as createSourceCodec. With the starting values 42 is even, so it is
        // skipped, and if taken it sets stateCounter to 69 and stateFlag to 21.
        when {
            PreferenceStateChecker.stateCounter * (PreferenceStateChecker.stateFlag + PreferenceStateChecker.stateCounter) % PreferenceStateChecker.stateModulus != 0 -> {
              PreferenceStateChecker.stateCounter = 69
              PreferenceStateChecker.stateFlag = getSeedOne()
            }
        }
val preferences = openPreferences(this.context)

        // When no migration is needed, no codecs are built and NOT_NEEDED is returned.
        return if (!needsKeyMigration(preferences)) {
            CommandItem.Result.NOT_NEEDED
        } else {
val source = createSourceCodec()
val target = createTargetCodec(preferences)

            // saveKeys also receives the preferences, and its boolean alone selects SUCCESS or
            // FAILED.
            if (StoredKeyMigration.saveKeys(source, target, preferences)) {
                CommandItem.Result.SUCCESS
            } else {
                CommandItem.Result.FAILED
            }
        }
    }
}
