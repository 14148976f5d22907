package app.codec

/** Stored data that could not be encrypted or decrypted. */
class StorageEvent(type: Type) : BaseEvent(Event.Kind.STORAGE, "type" to type.name) {
    /**
     * The constant's name is what gets sent, so renaming one changes the reported value.
     */
    enum class Type {
        ENCRYPT_FAILED, DECRYPT_FAILED
    }
}
