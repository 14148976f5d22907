package app.codec;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.MethodNameDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractQueue;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

public class PreferenceQueue extends AbstractQueue<PendingRequest> implements Queue<PendingRequest> {
    public static String keyHead = StringDecoder.decodeAndIntern("", 'q', 'L', '\001');
    public static String keyBody = StringDecoder.decodeAndIntern("", '\u00ab', '\u00af', '\000');
    public static String keyTail = StringDecoder.decodeAndIntern("", '|', '\u007f', '\001');
    public static String keyMeta = StringDecoder.decodeAndIntern("", '\u00c2', '\u0092', '\002');
    private final Context context;

    public PreferenceQueue(Context context) {
        this.context = context;
    }

    public SharedPreferences getPreferences() throws Throwable {
        String name = StringDecoder.decodeWithGuard("", '\u00e6', '\u0000');
        Method preferencesMethod = Context.class.getMethod(MethodNameDecoder.decode("", 'F', '\u0003'), String.class, int.class);
        try {
            return (SharedPreferences) preferencesMethod.invoke(this.context, name, 0);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    @Override
    public Iterator<PendingRequest> iterator() {
        List<PendingRequest> requests;
        if (isEmpty()) {
            requests = Collections.emptyList();
        } else {
            requests = Arrays.asList(peek());
        }
        return requests.iterator();
    }

    @Override
    public int size() {
        try {
            SharedPreferences preferences = getPreferences();
            String key = StringDecoder.decodeWithGuard("", 'H', '\u0004');
            Method lookup = SharedPreferences.class.getMethod(MethodNameDecoder.decode("", 'f', '\u0002'), String.class, String.class);
            String stored;
            try {
                stored = (String) lookup.invoke(preferences, key, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            return stored == null ? 0 : 1;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public boolean offer(PendingRequest request) {
        try {
            if (request != null) {
                if (!isEmpty()) {
                    return false;
                }
                SharedPreferences preferences = getPreferences();
                Method editorMethod = SharedPreferences.class.getMethod(MethodNameDecoder.decode("", '\u0017', '\u0003'));
                SharedPreferences.Editor editor;
                try {
                    editor = (SharedPreferences.Editor) editorMethod.invoke(preferences);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                editor.putString(StringDecoder.decodeWithGuard("", '\u00c5', '\u0000'), request.getUrl())
                        .putString(StringDecoder.decodeAndIntern("", '\u0004', 'P', '\u0000'), request.getBody())
                        .putString(StringDecoder.decodeWithGuard("", 'd', '\u0005'), request.getMethod().toString())
                        .commit();
                return true;
            }
            throw new IllegalArgumentException(StringDecoder.decodeAndIntern("", '3', '\u00c7', '\003'));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public PendingRequest peek() {
        try {
            SharedPreferences preferences = getPreferences();
            String bodyKey = StringDecoder.decodeAndIntern("", '\u00b9', '\u00df', '\u0003');
            Method bodyLookup = SharedPreferences.class.getMethod(MethodNameDecoder.decode("", '2', '5', '\u0000'), String.class, String.class);
            String body;
            try {
                body = (String) bodyLookup.invoke(preferences, bodyKey, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            SharedPreferences urlPreferences = getPreferences();
            String urlKey = StringDecoder.decodeWithGuard("", '(', '\u0001');
            Method urlLookup = SharedPreferences.class.getMethod(MethodNameDecoder.decode("", 'u', '\u0002'), String.class, String.class);
            String url;
            try {
                url = (String) urlLookup.invoke(urlPreferences, urlKey, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            SharedPreferences methodPreferences = getPreferences();
            String methodKey = StringDecoder.decodeAndIntern("", 'c', '\u00fc', '\u0000');
            Method methodLookup = SharedPreferences.class.getMethod(MethodNameDecoder.decode("", '\u008c', '\u0003'), String.class, String.class);
            String method;
            try {
                method = (String) methodLookup.invoke(methodPreferences, methodKey, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            return body != null ? new PendingRequest(url, body, PendingRequestCodec.Parser.parse(method)) : null;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public PendingRequest poll() {
        try {
            PendingRequest request = peek();
            if (request != null) {
                SharedPreferences preferences = getPreferences();
                Method editorMethod = SharedPreferences.class.getMethod(MethodNameDecoder.decode("", '5', '\u0001'));
                SharedPreferences.Editor editor;
                try {
                    editor = (SharedPreferences.Editor) editorMethod.invoke(preferences);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                editor.remove(StringDecoder.decodeWithGuard("", '\u009a', '\u0000'))
                        .remove(StringDecoder.decodeWithGuard("", '\u0013', '\u0004'))
                        .commit();
            }
            return request;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void clear() {
        try {
            SharedPreferences preferences = getPreferences();
            Method editorMethod = SharedPreferences.class.getMethod(MethodNameDecoder.decode("", 'g', 'x', '\u0002'));
            SharedPreferences.Editor editor;
            try {
                editor = (SharedPreferences.Editor) editorMethod.invoke(preferences);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            editor.clear().commit();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
