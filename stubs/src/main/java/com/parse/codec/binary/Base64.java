package com.parse.codec.binary;

/**
 * Stand-in for the Base64 codec that old Parse jars repackaged (not served): hands on to
 * commons-codec, which has the same method.
 */
public class Base64 {
    public static byte[] encodeBase64(byte[] binaryData) {
        return org.apache.commons.codec.binary.Base64.encodeBase64(binaryData);
    }
}
