// Stand-in for Minecraft's Options: the language setting, saved to options.txt.
package net.minecraft.client;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class Options {
    public String f_92075_ = "en_us";
    private final Path file;

    public Options(Path file) { this.file = file; }

    /**
     * Writes only the language line, unlike Minecraft, which saves every option.
     */
    public void m_92169_() {
        try {
            Files.writeString(file, "lang:" + f_92075_ + "\n");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Path getFile() { return file; }
}
