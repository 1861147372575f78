package org.torsarel.torsarel_api;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;

/** With OptiFine's class present the mod refuses to load. */
class OptiFineTest {
    @Test
    void constructionThrowsWhenOptiFineIsPresent() throws Exception {
        Path src = Files.createTempDirectory("optifine");
        Path config = Files.createDirectories(src.resolve("net/optifine")).resolve("Config.java");
        // An empty class with this name is enough for the check to refuse loading.
        Files.writeString(config, "package net.optifine; public class Config {}");
        // Needs a JDK; run returns 0 only when compilation succeeds.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", src.toString(), config.toString()));

        // the test class path plus the OptiFine class, in a loader of its own so no other test sees it
        List<URL> urls = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) urls.add(Path.of(entry).toUri().toURL());
        // the JUnit console launcher keeps the test class path in its own loader, not in java.class.path
        if (getClass().getClassLoader() instanceof URLClassLoader loader) urls.addAll(List.of(loader.getURLs()));
        urls.add(src.toUri().toURL());
        // The platform loader as parent makes every mod class load again from these URLs, separate
        // from the copies other tests already use.
        try (URLClassLoader isolated = new URLClassLoader(urls.toArray(URL[]::new), ClassLoader.getPlatformClassLoader())) {
            Class<?> dist = isolated.loadClass("net.neoforged.api.distmarker.Dist");
            // Dist is taken from the isolated loader because the test's own Dist is a different
            // class there.
            @SuppressWarnings({"unchecked", "rawtypes"}) Object client = Enum.valueOf((Class) dist, "CLIENT");
            var loadMods = isolated.loadClass("net.neoforged.fml.ModLoader").getMethod("loadMods", Path.class, dist);
            // Reflection wraps the thrown exception, so the matching message has to be searched
            // for along the cause chain.
            InvocationTargetException thrown = assertThrows(InvocationTargetException.class, () -> loadMods.invoke(null, Files.createTempDirectory("torsarel-game"), client));
            Throwable cause = thrown;
            while (cause != null && !(cause instanceof RuntimeException && String.valueOf(cause.getMessage()).contains("optifine detected"))) cause = cause.getCause();
            assertNotNull(cause, () -> "not the OptiFine check: " + thrown.getCause());
        }
    }
}
