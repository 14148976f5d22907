package app.codec;

import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.api.tsm.Environment;
import com.assaabloy.mobilekeys.common.invitation.InvitationCode;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Known invitation-code environments, with lookups by display name or code and checks
 * that an invitation or endpoint belongs to a given environment.
 */
public class InvitationEnvironment extends Environment {
    private static final int MAX_CODE = 15;

    private static final InvitationEnvironment ENV_CODE_1 = new InvitationEnvironment(
            StringDecoder.decodeAndIntern("", '(', 'Y', '\u0003'),
            StringDecoder.decodeAndIntern("", '¯', 'Å', '\u0002'),
            1,
            StringDecoder.decodeWithGuard("", 'l', '\u0002'));

    private static final InvitationEnvironment ENV_CODE_2 = new InvitationEnvironment(
            StringDecoder.decodeWithGuard("", 'ó', '\u0004'),
            StringDecoder.decodeWithGuard("", '^', '\u0000'),
            2,
            StringDecoder.decodeWithGuard("", 'O', '\u0002'));

    private static final InvitationEnvironment ENV_CODE_3 = new InvitationEnvironment(
            StringDecoder.decodeAndIntern("", ' ', '-', '\u0001'),
            StringDecoder.decodeAndIntern("", 'w', 'O', '\u0000'),
            3,
            StringDecoder.decodeAndIntern("", '.', '¬', '\u0002'));

    private static final InvitationEnvironment ENV_CODE_6 = new InvitationEnvironment(
            StringDecoder.decodeWithGuard("", '\u0004', '\u0003'),
            StringDecoder.decodeAndIntern("", 'd', 'ï', '\u0000'),
            6,
            StringDecoder.decodeAndIntern("", 'ú', 'Î', '\u0003'));

    public static final List<Environment> KNOWN_ENVIRONMENTS = Collections.unmodifiableList(
            Arrays.asList(PROD, INTEGRATION, ENV_CODE_6, ENV_CODE_1, ENV_CODE_2, ENV_CODE_3));

    private InvitationEnvironment(String displayName, String host, int code, String publicKey) {
        super(displayName, host, code, publicKey);
    }

    public InvitationEnvironment(String displayName, String host, String publicKey) {
        super(displayName, host, publicKey);
    }

    public static Environment fromDisplayName(String displayName) {
        Environment result = NONE;

        for (Environment candidate : KNOWN_ENVIRONMENTS) {
            if (candidate.displayName().equals(displayName)) {
                result = candidate;
            }
        }

        return result;
    }

    public static Environment fromCode(int code) {
        if (code == 4) {
            throw new IllegalArgumentException(StringDecoder.decodeWithGuard("", '7', '\u0002'));
        } else if (code < 0 || code > MAX_CODE) {
            throw new IllegalArgumentException(StringDecoder.decodeWithGuard("", 'Ç', '\u0000'));
        } else {
            Environment result = null;

            for (Environment candidate : KNOWN_ENVIRONMENTS) {
                if (candidate.code() == code) {
                    result = candidate;
                }
            }

            if (result == null) {
                throw new IllegalArgumentException(StringDecoder.decodeWithGuard("", 'Õ', '\u0002') + code);
            } else {
                return result;
            }
        }
    }

    public static void checkCode(int code, Environment environment) throws ApiException {
        if (code != environment.code()) {
            throw new ApiException(InternalErrorCode.UNKNOWN_INVITATION_CODE);
        }
    }

    public static Environment environmentFromInvitation(String invitationCode) throws ApiException {
        try {
            return fromCode(InvitationCode.environmentFromCode(invitationCode));
        } catch (IllegalArgumentException e) {
            throw new ApiException(InternalErrorCode.UNKNOWN_INVITATION_CODE);
        }
    }

    public static void checkInvitationCode(Environment environment, String invitationCode) throws ApiException {
        checkCode(InvitationCode.environmentFromCode(invitationCode), environment);
    }

    public static void checkPersonalizedEnvironment(Environment environment, EndpointInfo endpointInfo) throws ApiException {
        if (endpointInfo.isPersonalized() && endpointInfo.getEnvironmentCode() != environment.code()) {
            throw new ApiException(InternalErrorCode.UNKNOWN_INVITATION_CODE);
        }
    }
}
