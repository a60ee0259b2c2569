/*
 * Writes text to one fixed file in the picture cache folder, creating the folder first; a write
 * failure is only logged.
 */
package com.telvidor.wisdomkindergarten.utils;

import com.telvidor.wisdomkindergarten.constants.AppGlobal;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {
    /** Writes the text to base64.txt under AppGlobal.FILEPATH, replacing what it held. */
    public static void WriteTxtFile(String text) {
        // mkdirs returns false when the folder already exists, so its result is not used.
        new File(AppGlobal.FILEPATH).mkdirs();
        try (FileWriter writer = new FileWriter(AppGlobal.FILEPATH + "base64.txt")) {
            writer.write(text);
        } catch (IOException e) {
            XLog.e("FileUtils", "写入文件失败：" + e);
        }
    }
}
