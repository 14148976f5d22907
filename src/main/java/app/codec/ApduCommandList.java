package app.codec;

import com.assaabloy.seos.access.apdu.ApduCommand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list of APDU commands.
 */
public class ApduCommandList {
    private final List<ApduCommand> commands = new ArrayList<>();

    /**
     * Add a command to this list.
     *
     * @param command the APDU command to add
     */
    public void add(ApduCommand command) {
        commands.add(command);
    }

    public List<ApduCommand> getCommands() {
        return Collections.unmodifiableList(commands);
    }

    /**
     * Parse ApduCommandList from a list of string.
     *
     * @param commands the list of string to parse
     * @return an ApduCommandList
     */
    public static ApduCommandList parse(List<String> commands) {
        ApduCommandList list = new ApduCommandList();
        for (String command : commands) {
            list.add(ApduCommand.parseHexString(command));
        }
        return list;
    }

    /**
     * Returns true if this list contains no commands.
     *
     * @return true if this list is empty
     */
    public boolean isEmpty() {
        return commands.isEmpty();
    }

    public void clear() {
        commands.clear();
    }
}
