/*
 * Creates events whose kind comes from a level, along with a value attribute and an error
 * attribute. The error attribute is 0, or the name of the InternalErrorCode when one is given.
 */
package app.codec

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode

class LevelEvent : BaseEvent {

    constructor(value: Int, level: Int) : super(
        level.resolveLevel(),
        levelKey to value,
        errorKey to 0
    )

    constructor(value: Int, level: Int, errorCode: InternalErrorCode) : super(
        level.resolveLevel(),
        levelKey to value,
        errorKey to errorCode.name
    )

    companion object {

        private val levelKey = StringCipher.decode("", 'U', '\u0005')
        private val errorKey = StringCipher.decode("", '\u00f9', '\u0002')

        private val maxLevel = 2

        // Levels above 2 map to ABOVE_MAX_LEVEL, so 3 gives ABOVE_MAX_LEVEL. Any level of 2 or
        // less, negatives included, is looked up with Event.Kind.forName using a prefix with the
        // number appended.
        private fun Int.resolveLevel() =
            if (this > maxLevel) {
                Event.Kind.ABOVE_MAX_LEVEL
            } else {
                Event.Kind.forName(
                    "${StringCipher.decodeWithKey("", '\u00a9', '\u0086', '\u0000')}$this"
                )
            }
    }
}
