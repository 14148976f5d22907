package app.codec;

import kotlin.jvm.functions.Function0;

/** Sends requests to the server and returns their status and body. */
public interface HttpClient {

    enum Method {
        GET, POST, PUT, UPDATE
    }

    ApiResponse fetch(String uri, Method method) throws NetworkException;

    ApiResponse execute(String uri, String acceptableReturnType, String payload, Method method) throws NetworkException;

    /**
     * Function0 declares no checked exception, unlike the calls that throw NetworkException.
     */
    Function0<ApiResponse> fetchDeferred(String uri, Method method);

    ApiResponse fetchWithBody(String uri, String body, Method method) throws NetworkException;
}
