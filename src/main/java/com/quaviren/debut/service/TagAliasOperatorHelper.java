package com.quaviren.debut.service;

/**
 * The push alias operations: each call to the push service carries a sequence number, by which
 * its answer is matched to the call.
 */
public class TagAliasOperatorHelper {

    public static int sequence = 1;
}
