package com.tencent.base.os;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A command's whole output comes back, even when it is more than a pipe holds.
 */
public class ConsoleTest {

    @Test
    public void aLongOutputComesBackWhole() {
        String output = Console.execute("head -c 100000 /dev/zero | tr '\\000' a", 5000);
        assertEquals(100000, output.length());
    }
}
