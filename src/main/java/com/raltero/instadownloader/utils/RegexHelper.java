/*
 * Returns group 1 of the first match, or "" when nothing matches; an unmatched group yields
 * "null", and a pattern without groups throws.
 */
package com.raltero.instadownloader.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexHelper {

    public String extractGroup(String rawHtml, String regularExpression) {
        Pattern pattern = Pattern.compile(regularExpression);
        Matcher matcher = pattern.matcher(rawHtml);
        String url = "";
        if (matcher.find()) {
            url += matcher.group(1);
        }
        return url;
    }
}
