/*
 * Tests whether a name contains a search string, either as a substring or as a whole word, with or
 * without matching case.
 */
package com.pelsavia.jpeg2k.gui.support;

import java.util.StringTokenizer;

public class SearchStringMatcher {
    public boolean test(String activityName, String lookingFor, boolean bWholeWord, boolean matchCase) {
        // convert case
        activityName =  matchCase ? activityName : activityName.toUpperCase();
        lookingFor = matchCase ? lookingFor : lookingFor.toUpperCase();

        // check for whole word
        if (!bWholeWord) {
            return activityName.contains(lookingFor);
        }
        
        // Words are split on spaces and tabs only, so "slab" does not match "Pour slab." as a
        // whole word but does match it as a substring.
        StringTokenizer stk = new StringTokenizer(activityName, " \t");
        while (stk.hasMoreTokens()) {
            if (lookingFor.equals(stk.nextToken())) {
                return true;
            }
        }

        return false;
    }
}
