package app.codec;

import com.assaabloy.mobilekeys.api.MobileKey;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementException;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.SessionException;
import com.assaabloy.seos.access.commands.CommandResult;
import com.assaabloy.seos.access.commands.Commands;
import com.assaabloy.seos.access.domain.Metadata;
import com.assaabloy.seos.access.domain.Oid;
import com.assaabloy.seos.access.util.SeosException;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AdfKeyLister {

    private final KeyStorage sessionProvider;

    public AdfKeyLister(KeyStorage sessionProvider) {
        this.sessionProvider = sessionProvider;
    }

    private List<MobileKey> listKeys(boolean prioritizeSeosAdf) throws SessionException {
        Session session = null;
        try {
            session = sessionProvider.openSession(MobileKeys.ADMIN_SESSION_PARAMS);
            return toMobileKeys(queryMetadata(session, prioritizeSeosAdf));
        } finally {
            if (session != null) {
                session.close();
            }
        }
    }

    private List<MobileKey> toMobileKeys(Map<Oid, Metadata> adfInfoMap) {
        List<MobileKey> mobileKeys = new LinkedList<>();
        for (Map.Entry<Oid, Metadata> entry : adfInfoMap.entrySet()) {
            mobileKeys.add(new MobileKey(entry.getKey(), entry.getValue()));
        }
        return mobileKeys;
    }

    @SuppressWarnings("unchecked")
    private Map<Oid, Metadata> queryMetadata(Session session, boolean prioritizeSeosAdf) {
        try {
            CommandResult result = session.execute(Commands.listAdf(true, prioritizeSeosAdf));
            CommandResultChecker.checkResult(result, StringDecoder.decodeAndIntern("", 'l', '\u0003', '\u0003'));
            return (Map<Oid, Metadata>) result.responseData();
        } catch (SeosException e) {
            throw new SecureElementException(StringDecoder.decodeWithGuard("", '\u0095', '\u0004'), e);
        } catch (Exception e) {
            throw new ApiException(InternalErrorCode.UNKNOWN_ERROR, e);
        }
    }

    public List<MobileKey> getKeys() throws SessionException {
        return listKeys(true);
    }

    public List<MobileKey> getOtherKeys() throws SessionException {
        return listKeys(false);
    }
}
