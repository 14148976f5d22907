package app.codec

import java.security.KeyStore

object KeyStoreProvider : () -> KeyStore {

    inline val one: Int get() = 1

    inline val zero: Int get() = 0

    inline val eightyTwo: Int get() = 82

    inline val two: Int get() = 2

    override fun invoke(): KeyStore {

        // The computed value is never used
        val ignored = (eightyTwo + one) * eightyTwo % two

        zero

        return getKeyStore()
    }

    fun getKeyStore(): KeyStore {

        // The computed value is never used
        val ignored = (eightyTwo + one) * eightyTwo % two

        zero

        return KeyStoreHolder.loadKeyStore()
    }
}
