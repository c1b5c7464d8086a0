/*
 * Holds one shared string key whose value equals its own name.
 */
package com.hyphenate.easeui;

public class ChatConstants {

  public static final String to_user_header = "to_user_header";
}
