// Stand-in for a class the served utilcodex does not have: only the member this app calls.
package com.blankj.utilcode.util;

import java.util.UUID;

public class k0_2 {
    /**
     * A new random id on each call.
     */
    public static String D() {
        return UUID.randomUUID().toString();
    }
}
