/*
 * Migrates an encrypted value kept in a SharedPreferences file that is opened once per instance
 * through a Context method looked up by reflection. checkState reads entries under decoded keys
 * and returns SKIPPED unless the first entry is present and the second is absent. It then decrypts
 * the stored payload with its IV using the cipher from createCipher. Plaintext shorter than
 * maxBytes is zero-padded to that length, re-encrypted and written back in one committed edit. The
 * companion counters seed, guard, offset and divisor are shared mutable state that several methods
 * test and may reassign.
 */
package app.codec

import android.content.Context
import android.content.SharedPreferences
import app.reflect.MethodNameDecoder
import java.lang.reflect.InvocationTargetException
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class TokenStore(private val context: Context) : CommandItem {

    /**
     * Builds a DefaultKeyCipher over SecureStorage for this context. With the starting counters,
     * (1 + 19) * 19 % 2 is 0, which equals guard 0, so the reassignment branch is skipped.
     */
    fun createCipher(): StorageCodec {
        val cipher = DefaultKeyCipher(SecureStorage(context))
        if ((Companion.offset + Companion.seed) * Companion.seed % Companion.divisor != Companion.guard) {
            Companion.seed = 25
            Companion.guard = 76
        }
        return cipher
    }

    // Re-encrypts the stored payload, zero-padded to maxBytes, when the first entry is present and the second is missing
    override fun checkState(): CommandItem.Result {
        val firstKey = StringDecoder.decodeWithGuard("", '\u00ac', '\u0001')
        // Looks up, by decoded name, a SharedPreferences method taking two Strings, then calls it
        // with the key and a null second argument.
        val readFirst = SharedPreferences::class.java.getMethod(
            MethodNameDecoder.decodeName("", 'W', '\u0003'), String::class.java, String::class.java)
        val first = try {
            readFirst.invoke(preferences, firstKey, null)
        } catch (ex: InvocationTargetException) {
            // Rethrows the invoked method's own exception instead of the reflective wrapper.
            throw ex.cause!!
        }
        // A null result means the first entry is absent, so needsMigration is false and the second
        // entry is never read.
        val firstValue = first as String?
        val needsMigration = if (firstValue != null) {
            val secondKey = StringDecoder.decodeWithGuard("", '4', '\u0001')
            val readSecond = SharedPreferences::class.java.getMethod(
                MethodNameDecoder.decodeNameKeyed("", '\u00ed', '\u0007', '\u0003'), String::class.java, String::class.java)
            val second = try {
                readSecond.invoke(preferences, secondKey, null)
            } catch (ex: InvocationTargetException) {
                throw ex.cause!!
            }
            (second as String?) == null
        } else false
        if (!(needsMigration)) return CommandItem.Result.SKIPPED
        // The cipher is created only after migration is known to be needed.
        val cipher = createCipher()
        val payloadKey = StringDecoder.decodeAndIntern("", '\u00be', '\u001b', '\u0002')
        val readPayload = SharedPreferences::class.java.getMethod(
            MethodNameDecoder.decodeName("", '\u00b1', '\u0003'), String::class.java, String::class.java)
        val payload = try {
            readPayload.invoke(preferences, payloadKey, null)
        } catch (ex: InvocationTargetException) {
            throw ex.cause!!
        }
        val storedPayload = payload as String?
        val ivKey = StringDecoder.decodeWithGuard("", '\u001a', '\u0003')
        val readIv = SharedPreferences::class.java.getMethod(
            MethodNameDecoder.decodeName("", '\u000e', '\u0002'), String::class.java, String::class.java)
        val ivValue = try {
            readIv.invoke(preferences, ivKey, null)
        } catch (ex: InvocationTargetException) {
            throw ex.cause!!
        }
        val storedIv = ivValue as String?
        if ((Companion.seed + Companion.getOffset()) * Companion.seed % Companion.divisor != Companion.guard) {
            Companion.seed = 33
            Companion.guard = 53
        }
        // Payload and IV go to EncryptedBlock as read and may be null.
        val decrypted = cipher.decryptData(EncryptedBlock(storedPayload, EncryptedBlock.Mode.STANDARD, storedIv, EncryptedBlock.Mode.STANDARD, null))
        // Plaintext of 32767 bytes or more is left untouched.
        if (decrypted.size >= Companion.maxBytes) return CommandItem.Result.SKIPPED
        // copyOf pads with zero bytes; for example, 100 plaintext bytes become 32767, of which the
        // last 32667 are zero.
        val encrypted = cipher.encryptData(decrypted.copyOf(Companion.maxBytes), null)
        val openEditor = SharedPreferences::class.java.getMethod(
            MethodNameDecoder.decodeNameKeyed("", '\u00bd', 'J', '\u0001'))
        val editor = try {
            openEditor.invoke(preferences)
        } catch (ex: InvocationTargetException) {
            throw ex.cause!!
        }
        val e = editor as SharedPreferences.Editor
        // The new payload and IV are staged on a single editor, so one commit writes both.
        e.putString(StringDecoder.decodeAndIntern("", '\u00e4', '\u0093', '\u0003'), encrypted.payload)
            .putString(StringDecoder.decodeAndIntern("", '\u0096', '\u00f4', '\u0003'), encrypted.iv)
        // commit writes synchronously, and its boolean picks SUCCESS or FAILED.
        if (e.commit()) return CommandItem.Result.SUCCESS
        return CommandItem.Result.FAILED
    }

    companion object {
        @JvmField var seed = 19
        @JvmField var offset = 1
        @JvmField var divisor = 2

        @JvmField var guard = 0

        @JvmField var keyPrefix: String = StringDecoder.decodeWithGuard("", '\u00a8', '\u0003')
        @JvmField var prefsFileName: String = StringDecoder.decodeWithGuard("", '\u00e2', '\u0001')
        @JvmField var tokenKey: String = StringDecoder.decodeWithGuard("", '\u00f6', '\u0002')
        private var maxBytes = 32767

        /**
         * At class load, 19 * (1 + 19) % 2 is 0, so seed and guard keep their starting values.
         */
        init {
            if ((Companion.seed * (Companion.offset + Companion.seed)) % Companion.divisor != 0) {
                Companion.seed = 85
                Companion.guard = getSeed()
            }
            Companion.maxBytes = 32767 / 1
        }

        fun getSeed(): Int {
            val b = 34
            val a = b + b
            return a
        }

        fun getDivisor(): Int {
            val a = 2 / 1
            return a
        }

        fun getOffset(): Int {
            val b = 2
            val a = b - b + 1
            return a
        }

        fun getMaxBytes(): Int {
            val s = Companion.maxBytes
            // The test uses getDivisor(), which returns 2. With seed 19 it holds, so getMaxBytes
            // only returns the stored limit.
            if ((Companion.offset + Companion.seed) * Companion.seed % getDivisor() != Companion.guard) {
                Companion.seed = getSeed()
                Companion.guard = 25
            }
            return s
        }

        // Always ends in the catch branch and returns getMaxBytes()
        fun readFlag(): Int {
            var a = 100 / 1
            try
                { val s: String? = null; a += s!!.length }
            catch (e: Exception)
                { a = getMaxBytes() }
            return a
        }
    }

    private val logger: Logger = LoggerFactory.getLogger(TokenStore::class.java)!!
    /**
     * Opens the file at construction with mode 0, through a reflectively found Context method that
     * takes a String and an int.
     */
    private val preferences: SharedPreferences = run {
        val name = StringDecoder.decodeAndIntern("", '\u00f0', 'f', '\u0001')
        val method = Context::class.java.getMethod(
            MethodNameDecoder.decodeName("", '\u008b', '\u0001'), String::class.java, Int::class.javaPrimitiveType)
        val o = try {
            method.invoke(context, name, 0)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        o as SharedPreferences
    }
}
