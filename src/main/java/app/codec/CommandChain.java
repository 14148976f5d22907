package app.codec;

import java.util.List;

public class CommandChain implements CommandProcessor {

    private final List<CommandProcessor> commands;

    public CommandChain(List<CommandProcessor> commands) {
        if(commands.isEmpty())
            throw new IllegalStateException(StringDecoder.decodeAndIntern("", '\u0004', 'x', '\u0003'));

        this.commands = commands;
    }

    @Override
    public FragmentSource execute() {
        FragmentSource result = null;
        for (CommandProcessor step : commands) {
            result = step.execute();

            if (!result.hasMore())
                break;
        }

        return result;
    }
}
