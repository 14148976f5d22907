package app.codec;

import com.assaabloy.mobilekeys.api.secureelement.SecureElementException;
import com.assaabloy.seos.access.commands.CommandResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Checks the status of secure element command results.
 */
public final class CommandResultChecker {    
	private static final Logger LOG = LoggerFactory.getLogger(CommandResultChecker.class);
    
	private CommandResultChecker() {
		// no instances
	}
	
    /**
     * Throws if the command result reports a failure.
     *
     * @param commandResult the command result
     * @param commandName the command name
     * @throws SecureElementException the secure element exception is thrown when command has failed
     */
    public static void checkResult(final CommandResult commandResult, final String commandName) {
    	
        //checking status
        if (commandResult.status() == CommandResult.Status.FAILED) {
            throw new SecureElementException(commandName + 
            			StringCodec.decodeWithGuard("", '}', '\u0005') + commandResult.statusWord(),
                    commandResult.statusWord());
        }
        
    }
}
