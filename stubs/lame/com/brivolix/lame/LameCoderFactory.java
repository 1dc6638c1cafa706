// Stand-in for the LAME MP3 encoder's factory (com.brivolix.lame, JNI, not available); see
// LameCoder. Called members only.
package com.brivolix.lame;

public class LameCoderFactory {
    public static LameCoder createLameCoder() {
        return new LameCoder();
    }
}
