/*
 * Scans the raw string for key={value} items and keeps resultStatus and result; other keys are
 * skipped, and absent ones stay null.
 */
package com.prireto.lebai.util.payali;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses a pay result of the form resultStatus={9000};memo={...};result={...}.
 */
public class PayResult {
    /**
     * A value ends only before ;key={ or the end of input, so braces inside values survive; DOTALL
     * allows line breaks.
     */
    private static final Pattern ITEM = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        Matcher m = ITEM.matcher(rawResult);
        while (m.find()) {
            if ("resultStatus".equals(m.group(1))) {
                resultStatus = m.group(2);
            } else if ("result".equals(m.group(1))) {
                result = m.group(2);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
