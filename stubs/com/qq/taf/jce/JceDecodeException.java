// Stand-in for the JCE runtime (com.qq.taf.jce): a stream that does not decode.
package com.qq.taf.jce;

public class JceDecodeException extends RuntimeException {
    public JceDecodeException(String message) {
        super(message);
    }
}
