/*
 * Reads a whole file into a byte array in 4 KiB chunks, returning null for a null file or on any
 * I/O error.
 */
package com.obtevex.common.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class FileUtils {

    public static byte[] readBytes(File file) {
        if(file == null) {
            return null;
        }

        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream(4096);
            byte[] buf = new byte[4096];
            int len = 0;

            // read returns -1 only at end of file, and a chunk may be shorter than the buffer, so
            // only len bytes are copied. An empty file gives an empty array, not null.
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }

            inputStream.close();
            outputStream.close();
            return outputStream.toByteArray();
        } catch (IOException e) {
            // The output stream needs no closing on this path because it only holds memory.
            e.printStackTrace();
            // 读取出错时也关闭文件
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException closeError) {
            }
        }

        return null;
    }

}
