package com.tencent.pridator.idl.communication;

/**
 * Settings handed to the communication module before it starts. No setting is read yet.
 */
public class RACommunicationConfig {
}
