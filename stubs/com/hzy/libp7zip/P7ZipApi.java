// Stand-in for libp7zip (not served here): runs "7z x 'archive' '-odir'" with commons-compress's
// 7z reader. Returns 0 on success, 2 on an error and 7 on a command it does not understand.
package com.hzy.libp7zip;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class P7ZipApi {
    private static final Pattern EXTRACT = Pattern.compile("^7z x '([^']*)' '-o([^']*)'\\s*$");

    public static int executeCommand(String command) {
        Matcher matcher = EXTRACT.matcher(command);
        // Only this exact extract form is understood and anything else gives 7, unlike p7zip,
        // which takes any 7z command line with its switches.
        if (!matcher.matches()) return 7;
        File outputDir = new File(matcher.group(2));
        try (SevenZFile archive = SevenZFile.builder().setFile(new File(matcher.group(1))).get()) {
            String base = outputDir.getCanonicalPath() + File.separator;
            byte[] buffer = new byte[8192];
            for (SevenZArchiveEntry entry = archive.getNextEntry(); entry != null; entry = archive.getNextEntry()) {
                File target = new File(outputDir, entry.getName());
                if (!target.getCanonicalPath().startsWith(base)) return 2;
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    for (int n = archive.read(buffer); n > 0; n = archive.read(buffer)) out.write(buffer, 0, n);
                }
            }
            return 0;
        } catch (IOException e) {
            return 2;
        }
    }
}
