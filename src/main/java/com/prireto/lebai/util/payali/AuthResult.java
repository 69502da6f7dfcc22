/*
 * Reads resultStatus directly, then splits the result string on & and keeps only result_code and
 * auth_code, with the last occurrence winning; a missing result leaves both null.
 */
package com.prireto.lebai.util.payali;

import java.util.Map;

/**
 * Parses an auth result map; result_code and auth_code come from its &-joined "result".
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        for (String kv : result.split("&")) {
            if (kv.startsWith("result_code=")) {
                resultCode = value(kv, removeBrackets);
            } else if (kv.startsWith("auth_code=")) {
                authCode = value(kv, removeBrackets);
            }
        }
    }

    private static String value(String kv, boolean removeBrackets) {
        // Everything after the first '=' is the value, so an '=' inside it survives.
        String v = kv.substring(kv.indexOf('=') + 1);
        // Strips one pair of enclosing double quotes only when asked: result_code="200" gives 200,
        // while a lone quote stays.
        if (removeBrackets && v.length() > 1 && v.startsWith("\"") && v.endsWith("\"")) {
            v = v.substring(1, v.length() - 1);
        }
        return v;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
