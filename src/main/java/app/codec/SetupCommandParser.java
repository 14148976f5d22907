package app.codec;

import com.assaabloy.mobilekeys.endpointApi.dto.AkeCommand;
import com.assaabloy.mobilekeys.endpointApi.dto.Personalize;
import com.assaabloy.mobilekeys.endpointApi.dto.PollForMoreData;
import com.assaabloy.mobilekeys.endpointApi.dto.RunCdmSession;
import com.assaabloy.mobilekeys.endpointApi.dto.SetupCommand;
import com.assaabloy.mobilekeys.endpointApi.dto.SetupCommandType;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

public class SetupCommandParser {
    private static String scratch = "";

    private static final Map<SetupCommandType, Class<? extends SetupCommand>> commandTypes;

    static {
        scratch = StringDecoder.decodeWithGuard(scratch, '\u0006', '\0');

        commandTypes = new HashMap<>();
        commandTypes.put(SetupCommandType.PERSONALIZE, Personalize.class);
        commandTypes.put(SetupCommandType.CDM, RunCdmSession.class);
        commandTypes.put(SetupCommandType.POLL, PollForMoreData.class);
        commandTypes.put(SetupCommandType.AKE, AkeCommand.class);
    }

    private static SetupCommandType parseType(String message) {
        JsonObject json = new JsonParser().parse(message).getAsJsonObject();

        return SetupCommandType.valueOf(json.get(StringDecoder.decodeAndIntern("", 'm', '\u0010', '\0')).getAsString());
    }

    public static SetupCommand parse(String message) {
        SetupCommandType commandType = parseType(message);
        Class<? extends SetupCommand> clazz = commandTypes.get(commandType);
        if (clazz == null)
            throw new IllegalArgumentException(StringDecoder.decodeWithGuard("", 'o', '\u0005') + commandType);
        return new Gson().fromJson(message, clazz);
    }
}
