package app.codec;

import kotlin.TuplesKt;

public final class ConfigPair extends BaseEvent {
    private final int major;
    private final int minor;

    public ConfigPair(int major, int minor) {
        super(Event.Kind.CONFIG_PAIR, TuplesKt.to(StringDecoder.decodeAndIntern("", 'J', '\\', '\u0002'), major), TuplesKt.to(StringDecoder.decodeAndIntern("", 'v', 'O', '\u0000'), minor));
        this.major = major;
        this.minor = minor;
    }

    public final int getMinor() {
        return this.minor;
    }

    public final int getMajor() {
        return this.major;
    }
}
