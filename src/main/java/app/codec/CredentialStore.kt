package app.codec

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.assaabloy.mobilekeys.api.internal.util.ApiException
import com.assaabloy.seos.access.internal.util.FluentOutputStream
import java.io.IOException
import java.util.Arrays
import java.util.zip.Adler32
import org.bouncycastle.asn1.ASN1InputStream
import org.bouncycastle.asn1.DERApplicationSpecific
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Moves credential records kept in private preferences into a re-encrypted layout. checkState
 * decrypts the stored blob, cuts it into fixed-size records and writes them back sealed under a
 * key alias with an Adler-32 checksum. Only after that write commits are the three source entries
 * removed.
 */
internal class CredentialStore(private val context: Context) : CommandItem {

    private val log: Logger = LoggerFactory.getLogger(CredentialStore::class.java)

    override fun checkState(): CommandItem.Result {
        val prefs = openPreferences(context)
        // A missing or non-positive counter means there is nothing to move, so no decryption is
        // attempted.
        val counter = prefs.getInt(tertiaryKey, 0)
        if (counter <= 0) {
            return CommandItem.Result.NOT_FOUND
        }

        val enc = resolveStorage(prefs)
        // Null here means neither the stored alias nor any of the fallback aliases unwrapped the
        // blob.
        val source = readCredentialBlob(prefs, enc) ?: return CommandItem.Result.FAILED

        val segments = splitRecords(source)
        // Only a result with no records at all fails here; a lone header record still goes on to
        // be saved.
        if (segments.contentEquals(emptyArray<ByteArray>())) {
            return CommandItem.Result.FAILED
        }

        // The source entries are cleared only after the new entries commit, so a failed save
        // leaves the old data in place for a later run.
        return if (saveCredentials(segments, prefs, enc)) {
            if (clearStoredCredentials(prefs)) CommandItem.Result.SUCCESS
            else CommandItem.Result.FAILED
        } else {
            CommandItem.Result.FAILED
        }
    }

    private fun clearStoredCredentials(prefs: SharedPreferences): Boolean {
        val editor = prefs.edit()
        editor.remove(primaryKey)
        editor.remove(secondaryKey)
        editor.remove(tertiaryKey)
        // commit writes synchronously and reports whether the write reached storage, which decides
        // between SUCCESS and FAILED.
        return editor.commit()
    }

    /**
     * The header becomes the first record, then each application-tagged ASN.1 element becomes one
     * more. For example, 134 header bytes, one more byte and two such elements give three records.
     */
    private fun splitRecords(source: ByteArray): Array<ByteArray> {
        val out = mutableListOf<ByteArray>()

        // A malformed blob keeps whatever records were collected so far.
        try {
            val buffer = ByteArray(recordSize)
            // copyOfRange pads with zeros when the source is shorter than headerLength, so a short
            // blob still yields a full-size header record.
            val header = Arrays.copyOfRange(source, 0, headerLength.toInt())
            for (i in header.indices) buffer[i] = header[i]
            out.add(buffer)

            // The byte at index headerLength is not copied into the tail. A source shorter than
            // headerLength + 1 makes this call throw; the outer catch absorbs it and returns only
            // the header record.
            val tail = Arrays.copyOfRange(source, headerLength.toInt() + 1, source.size)
            try {
                val stream = ASN1InputStream(tail)
                while (true) {
                    val obj = stream.readObject()
                    // Reading stops at the end of the stream, where readObject returns null, or at
                    // the first element whose leading byte is not 0x61.
                    if (obj !is DERApplicationSpecific || obj.encoded[0] != 0x61.toByte()) break

                    // Each element record is Short.MAX_VALUE (32767) bytes long, zero-padded after
                    // the re-encoded element.
                    val slice = ByteArray(maxEntryLength)
                    val encoded = obj.contents
                    val wrap = FluentOutputStream().apply {
                        write(0x61.toByte())
                        // The contents are rewrapped under tag 0x61, with the length passed to
                        // writeLength at a width of 2, whatever length form the original element
                        // used.
                        writeLength(encoded.size, 2)
                        write(encoded)
                    }
                    val bytes = wrap.toByteArray()
                    for (i in bytes.indices) slice[i] = bytes[i]
                    out.add(slice)
                }
            } catch (ex: IOException) {
                // The remaining bytes are not readable ASN.1; stop collecting records.
            }
        } catch (ex: Exception) {
        }

        return out.toTypedArray()
    }

    private fun saveCredentials(
        source: Array<ByteArray>,
        prefs: SharedPreferences,
        enc: StorageCodec,
    ): Boolean {
        // The checksum covers every record including its zero padding, so it changes if recordSize
        // or maxEntryLength change, not only when the data does.
        val integrity = checksum(source)

        val legacyBlob = prefs.getString(StringDecoder.decodeAndIntern("", 'M', ',', '\u0001'), null)

        val protected = prefs.getString(StringDecoder.decodeWithGuard("", '\u00c6', '\u0004'), null)
        // When the protected entry exists, it is decrypted with the current codec so it can be
        // re-encrypted under the new key alias below.
        val legacyBacked = protected?.let {
            val token = prefs.getString(StringDecoder.decodeWithGuard("", '\u00f6', '\u0001'), null)
            enc.decryptRaw(
                EncryptedBlock(
                    it,
                    EncryptedBlock.Mode.PRIMARY,
                    token,
                    EncryptedBlock.Mode.PRIMARY,
                    legacyBlob,
                ),
            )
        }

        // The same alias seals both the records and the optional backup. It is also stored with
        // them.
        val keyAlias = enc.findKey(legacyBlob)
        val sealed = enc.encrypt(source, keyAlias)

        val editor = prefs.edit()
        editor.putString(StringDecoder.decodeWithGuard("", '\u0084', '\u0000'), sealed.part(EncryptedBlock.Mode.SECONDARY))
        editor.putString(StringDecoder.decodeWithGuard("", '\u0012', '\u0000'), sealed.tag(EncryptedBlock.Mode.SECONDARY))
        editor.putString(StringDecoder.decodeAndIntern("", '\u00b4', '#', '\u0003'), keyAlias)
        editor.putLong(StringDecoder.decodeWithGuard("", '\u00b1', '\u0001'), integrity)

        // The backup entries are written only when a protected entry existed; otherwise any
        // earlier values under those keys stay as they were.
        if (legacyBacked != null) {
            val backup = enc.encryptData(legacyBacked, keyAlias)
            editor.putString(StringDecoder.decodeAndIntern("", '0', 'C', '\u0000'), backup.dataPart())
            editor.putString(StringDecoder.decodeWithGuard("", '\u00ce', '\u0005'), backup.ivPart())
        }

        return editor.commit()
    }

    private fun openPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    private fun resolveStorage(prefs: SharedPreferences): StorageCodec {
        val persisted =
            prefs.getString(StringDecoder.decodeAndIntern("", '\u00af', '\u00bd', '\u0000'), null)

        // The keystore-backed codec needs API 23 (M) and a persisted marker entry. If either is
        // missing, the fallback codec is used.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && persisted != null) {
            createStorage(prefs)
        } else {
            createFallbackStorage()
        }
    }

    private fun readCredentialBlob(prefs: SharedPreferences, enc: StorageCodec): ByteArray? {
        val ciphertext = prefs.getString(primaryKey, null)
        val encTag = prefs.getString(secondaryKey, null)
        val aliasTag = prefs.getString(chainKey, null)

        // The alias read from chainKey is tried first, then each fallback alias in array order,
        // and the first successful decryption wins.
        tryUnwrap(ciphertext, enc, encTag, aliasTag)?.let { return it }

        // Iterate known fallback aliases sequentially.
        for (alias in fallbackAliases) {
            tryUnwrap(ciphertext, enc, encTag, alias)?.let { return it }
        }

        return null
    }

    private fun checksum(source: Array<ByteArray>): Long {
        val check = Adler32()
        check.reset()
        for (block in source) {
            check.update(block, 0, block.size)
        }
        return check.value
    }

    /**
     * Only ApiException becomes null, which lets readCredentialBlob move on to the next alias. Any
     * other exception from decryptRaw reaches checkState.
     */
    private fun tryUnwrap(value: String?, enc: StorageCodec, dataPart: String?, ivPart: String?): ByteArray? {
        return try {
            val block = EncryptedBlock(
                value,
                EncryptedBlock.Mode.PRIMARY,
                dataPart,
                EncryptedBlock.Mode.PRIMARY,
                ivPart,
            )
            enc.decryptRaw(block)
        } catch (ex: ApiException) {
            null
        }
    }

    fun createStorage(prefs: SharedPreferences): StorageCodec = KeyStoreEncryptor(prefs)

    fun createFallbackStorage(): StorageCodec = DefaultKeyCipher(SecureStorage(context))

    companion object Helper {
        private var prefsName: String = StringDecoder.decodeWithGuard("", '/', '\u0004')
        private var primaryKey: String = StringDecoder.decodeAndIntern("", '\u00e3', '\u0096', '\u0002')
        private var secondaryKey: String = StringDecoder.decodeWithGuard("", '\u00d8', '\u0002')
        private var tertiaryKey: String = StringDecoder.decodeWithGuard("", '\u00b5', '\u0002')
        private var chainKey: String = StringDecoder.decodeAndIntern("", 'C', 'M', '\u0002')

        private val fallbackAliases: Array<String> = arrayOf(
            StringDecoder.decodeAndIntern("", '\u008e', '\u00b4', '\u0000'),
            StringDecoder.decodeWithGuard("", '.', '\u0003'),
            StringDecoder.decodeAndIntern("", '*', '\u007f', '\u0000'),
        )

        // recordSize sets the padded length of the header record, and headerLength sets how many
        // leading source bytes that record holds.
        private var recordSize: Int = 512
        private var maxEntryLength: Int = Short.MAX_VALUE.toInt()
        private var headerLength: Short = 134
    }
}
