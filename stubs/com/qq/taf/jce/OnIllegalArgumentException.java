// Stand-in for the JCE runtime (com.qq.taf.jce): told when a write buffer could not grow.
package com.qq.taf.jce;

import java.nio.ByteBuffer;

public abstract class OnIllegalArgumentException {
    public abstract void onIllegalArgument(IllegalArgumentException e, ByteBuffer bs, int oldLen, int newLen);
}
