package com.tencent.ttcaige.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void copyFileOverwritesTheTargetAndFailsOnAMissingSource() throws Exception {
        File src = folder.newFile("src.bin");
        byte[] data = new byte[3000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        Files.write(src.toPath(), data);
        File target = folder.newFile("target.bin");
        Files.write(target.toPath(), new byte[5000]);

        assertTrue(FileUtils.copyFile(src, target));
        assertArrayEquals(data, Files.readAllBytes(target.toPath()));

        assertFalse(FileUtils.copyFile(new File(folder.getRoot(), "missing"), target));
    }
}
