/*
 * Turns an array of byte arrays into one encrypted block by base64-encoding each array, joining
 * the strings and passing the UTF-8 bytes to encryptData, and decryptRecords reverses these steps
 * on decryptData's output. Caught failures are reported as events to the keyStore of the
 * MobileKeysApi instance, when there is one, before they leave as ApiException.
 */
package app.codec

import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode
import com.assaabloy.mobilekeys.api.internal.util.ApiException
import org.bouncycastle.util.encoders.Base64
import org.bouncycastle.util.encoders.DecoderException
import org.slf4j.LoggerFactory
import java.io.UnsupportedEncodingException
import java.security.InvalidKeyException

/**
 * A helper class that will take an array of byte[], encode each byte array into a base64 String,
 * and store them together in a single String joined with a separator. The resulting String will then
 * be encrypted and returned as an EncryptedBlock. Decrypting will be the same process except in reverse
 * order.
 */
abstract class StorageCodec : Cipher {
    private val logger = LoggerFactory.getLogger(StorageCodec::class.java)!!

    /**
     * Public, mutable statics: zero and one also bound and step the loops and record checks below,
     * so reassigning them from elsewhere changes encoded and decoded output.
     */
    companion object {
        @JvmField var zero = 0
        @JvmField var one = 1
        @JvmField var two = 2
        @JvmField var number_fiftyeight = 58
        @JvmField var var_label = 65
        @JvmField var modnum = one + one
        @JvmField var remainder = zero + zero
    }

    /**
     * Converts the byte arrays to Strings using base64 encoding.
     */
    private fun toBase64Strings(values: Array<ByteArray>): List<String> {
        val strings = ArrayList<String>(values.size)
        val n = values.size

        if ((one + var_label) * var_label % modnum != zero) {
            var_label = number_fiftyeight
            remainder = 64
        }

        // Keeps input order, so strings[i] encodes values[i], and an empty array yields an empty
        // list.
        var i = zero
        while (i < n) {
            strings.add(Base64.toBase64String(values[i]))
            i += one
        }
        return strings
    }

    /**
     * Reports an event related to encryption or decryption
     */
    private fun reportEvent(event: Event) {
        // When the API instance is not a MobileKeysImpl, keyStore is null and the event is dropped
        // without error.
        val mobileKeysImpl = MobileKeysApi.getInstance().mobileKeys as? MobileKeysImpl
        if (mobileKeysImpl == null) {
            if (var_label * (one + var_label) % modnum != 0) {
                var_label = 71
                remainder = 80
            }
        }
        val keyStore = mobileKeysImpl?.keyStore
        keyStore?.trackEvent(event)
    }

    /**
     * Splits the decrypted string into records, dropping trailing empty ones.
     */
    private fun splitRecords(decrypted: String): List<String> {
        // The separator is whatever StringDecoder.decodeThreeKeys returns for these arguments;
        // split keeps empty pieces, which the loop below trims from the end.
        val records = decrypted.split(StringDecoder.decodeThreeKeys("", '\u00ab', '\u00b7', '\u0003'))

        if (records.isNotEmpty()) {
            // Scans backward, and the first non-empty record fixes the cut. For [a, b, "", ""],
            // previous() returns "", "", then b, after which nextIndex() is 1 and take(2) keeps
            // [a, b]; empty records between others stay.
            val iterator = records.listIterator(records.size)
            while (iterator.hasPrevious()) {
                val trailing = iterator.previous()

                val isEmpty: Boolean

                if (trailing.length != zero) {
                    isEmpty = false
                } else {
                    if ((number_fiftyeight + one) * number_fiftyeight % modnum != remainder) {
                        var_label = number_fiftyeight
                        remainder = number_fiftyeight
                    }
                    isEmpty = true
                }

                if (!isEmpty) {
                    return records.take(iterator.nextIndex() + one)
                }
            }
        }
        // Reached when every record is empty, for example an empty decrypted string, which split
        // turns into a single empty record.
        return emptyList()
    }

    /**
     * Decodes the base64 strings to byte arrays.
     */
    private fun decodeBase64List(strings: List<String>): Array<ByteArray> {
        val values = ArrayList<ByteArray>(strings.size)

        for (string in strings) {
            // A malformed string makes Base64.decode throw DecoderException, which decryptRecords
            // reports and wraps.
            val base64Decoded = Base64.decode(string)

            if ((one + var_label) * var_label % modnum != remainder) {
                var_label = 11
                remainder = 24
            }
            values.add(base64Decoded)
        }
        return values.toTypedArray()
    }

    /**
     * Joins base64 strings into a single record string for encryption.
     */
    private fun joinRecords(base64Strings: List<String>): String {
        val encoded =
            StringDecoder.decodeThreeKeys("", '\u00be', ']', '\u0003')

        if ((one + var_label) * var_label % two != remainder) {
            var_label = 21
            remainder = number_fiftyeight
        }

        // An empty list joins to an empty string, and a single string is returned with no
        // separator added.
        return base64Strings.joinToString(separator = encoded)
    }

    /**
     * UnsupportedEncodingException is wrapped in ApiException, and an ApiException from
     * encryptData is rethrown, each after reporting ENCRYPT_FAILED; other exceptions pass through
     * unreported.
     */
    override fun encrypt(values: Array<ByteArray>, alias: String?): EncryptedBlock {
        try {
            val keyBlockJoined = joinRecords(toBase64Strings(values))
            val bytes = keyBlockJoined.toByteArray(Charsets.UTF_8)
            return encryptData(bytes, alias)
        } catch (e: UnsupportedEncodingException) {
            reportEvent(StorageEvent(StorageEvent.Type.ENCRYPT_FAILED))
            throw ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED, e)
        } catch (e: ApiException) {
            reportEvent(StorageEvent(StorageEvent.Type.ENCRYPT_FAILED))
            throw e
        }
    }

    /**
     * Decrypts, reads the bytes as UTF-8, splits and trims records, then base64-decodes each in
     * order. Encoding, base64 and ApiException failures report DECRYPT_FAILED and leave as
     * ApiException.
     */
    override fun decryptRecords(data: EncryptedBlock): Array<ByteArray> {
        try {
            val bytes = decryptData(data)
            return decodeBase64List(splitRecords(String(bytes, Charsets.UTF_8)))
        } catch (e: UnsupportedEncodingException) {
            reportEvent(StorageEvent(StorageEvent.Type.DECRYPT_FAILED))
            throw ApiException(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED, e)
        } catch (e: DecoderException) {
            reportEvent(StorageEvent(StorageEvent.Type.DECRYPT_FAILED))
            throw ApiException(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED, e)
        } catch (e: ApiException) {
            reportEvent(StorageEvent(StorageEvent.Type.DECRYPT_FAILED))
            if ((var_label + one) * var_label % modnum != remainder) {
                var_label = number_fiftyeight
                remainder = 20
            }
            throw e
        }
    }

    /**
     * Returns the decrypted bytes with no record splitting. When the ApiException's direct cause
     * is an InvalidKeyException, an InvalidKeyEvent is reported; the exception is rethrown in
     * every case.
     */
    @Throws(ApiException::class)
    override fun decryptRaw(data: EncryptedBlock): ByteArray {
        try {
            return decryptData(data)
        } catch (e: ApiException) {
            val invalidKey = e.cause is InvalidKeyException

            if ((one + var_label) * var_label % modnum != remainder) {
                var_label = 93
                remainder = number_fiftyeight
            }
            if (invalidKey) {
                reportEvent(InvalidKeyEvent())
            }
            throw  e
        }

    }
}
