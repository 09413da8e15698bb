package com.tencent.pe.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A file's MD5 reads as the standard 32 hex digits, leading zeros kept.
 */
public class LoadResUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void anMd5StartingWithZeroKeepsAllItsDigits() throws Exception {
        File file = folder.newFile("a.txt");
        Files.write(file.toPath(), "a".getBytes(StandardCharsets.UTF_8));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", LoadResUtils.bytesToHex(LoadResUtils.computeMd5(file)));
    }
}
