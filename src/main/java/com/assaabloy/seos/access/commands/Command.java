package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.StatusWord;

/** A command of the key applet: its APDU and how its response data is read. */
public class Command {
    private final ApduCommand apdu;

    public Command(ApduCommand apdu) {
        this.apdu = apdu;
    }

    public ApduCommand apdu() {
        return apdu;
    }

    /** Reads the data of a successful response; a command without data gives null. */
    protected Object parse(byte[] data) {
        return null;
    }

    public CommandResult result(ApduResult response) {
        // Only 9000 counts as success, and only then is the data parsed. Any other word gives
        // FAILED with null data, and the word is UNKNOWN when StatusWord does not list it.
        StatusWord statusWord = StatusWord.fromCode(response.statusWord());
        return response.isValidStatus()
                ? new CommandResult(CommandResult.Status.SUCCESS, statusWord, parse(response.getData()))
                : new CommandResult(CommandResult.Status.FAILED, statusWord, null);
    }
}
