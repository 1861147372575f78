/*
 * Keeps generated files in memory under keys of the form "modid:path" and exposes them to the game
 * as a pack. registerData builds the key and stores the bytes in the static RESOURCES map for both
 * pack types. Provider is built for one type and offers a single profile whose factory creates a
 * DynamicPack. That pack answers lookups, listings and namespace queries by reading RESOURCES for
 * its own type on each call. Because of this, data registered after a pack exists is still seen by
 * its later queries.
 */
package org.torsarel.torsarel_api;

import com.mojang.logging.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3255;
import net.minecraft.class_3262;
import net.minecraft.class_3264;
import net.minecraft.class_3270;
import net.minecraft.class_3285;
import net.minecraft.class_3288;
import net.minecraft.class_5352;
import net.minecraft.class_7367;
import net.minecraft.class_9224;
import net.minecraft.class_9225;

import org.slf4j.Logger;

public class DynamicResourceSystem {
   public static final Logger LOGGER = LogUtils.getLogger();
   /**
    * Outer keys are the two pack types; inner keys are "modid:path" strings. Both levels are
    * concurrent maps, so registration can overlap with reads.
    */
   private static final Map<class_3264, Map<String, byte[]>> RESOURCES = new ConcurrentHashMap<>();

   static {
      // Only these two types get inner maps. RESOURCES.get(type) in registerData and DynamicPack
      // relies on them existing, and any other type would make those calls hit a null map.
      RESOURCES.put(class_3264.field_14188, new ConcurrentHashMap<>());
      RESOURCES.put(class_3264.field_14190, new ConcurrentHashMap<>());
   }

   public static void registerData(String modid, String path, String fileName, String content) {
      // Encodes the text as UTF-8 and reuses the byte-array path.
      registerData(modid, path, fileName, content.getBytes(StandardCharsets.UTF_8));
   }

   public static void registerData(String modid, String path, String fileName, byte[] data) {
      // Any dot in the name counts as an extension. For example, "iron" becomes "iron.json", while
      // "iron.txt" and "v1.2" are kept unchanged.
      if (!fileName.contains(".")) {
         fileName = fileName + ".json";
      }

      // Path "recipes" or "recipes/" with file "iron.json" both give "recipes/iron.json", so key
      // "mod:recipes/iron.json".
      String identifierPath = path.endsWith("/") ? path + fileName : path + "/" + fileName;
      String key = modid + ":" + identifierPath;
      LOGGER.info("[Torsarel API] saving resource pack data: {} -> {}", key, data);
      // The same array reference goes into both maps. A repeated key replaces the earlier bytes in
      // both.
      RESOURCES.get(class_3264.field_14188).put(key, data);
      RESOURCES.get(class_3264.field_14190).put(key, data);
   }

   /**
    * Pack view over one type's map in RESOURCES; holds no data of its own.
    */
   public static class DynamicPack implements class_3262 {
      private final class_9224 info;
      private final class_3264 type;

      public DynamicPack(class_9224 info, class_3264 type) {
         this.info = info;
         this.type = type;
      }

      /**
       * Only a single segment "pack.mcmeta" is answered, with fixed JSON built here. Every other
       * root path gives null.
       */
      public class_7367<InputStream> method_14410(String... segments) {
         if (segments.length == 1 && segments[0].equals("pack.mcmeta")) {
            String meta = "{\"pack\":{\"pack_format\":48,\"description\":\"In-memory resources\"}}";
            return () -> new ByteArrayInputStream(meta.getBytes(StandardCharsets.UTF_8));
         } else {
            return null;
         }
      }

      /**
       * Null when the requested type differs from this pack's type or when the key is unknown.
       */
      public class_7367<InputStream> method_14405(class_3264 type, class_2960 id) {
         DynamicResourceSystem.LOGGER.info("[Torsarel API] open({}, {})", type, id);
         if (this.type != type) {
            return null;
         } else {
            // Rebuilds the key exactly as registerData does: namespace, ':', then the path.
            String key = id.method_12836() + ":" + id.method_12832();
            byte[] data = DynamicResourceSystem.RESOURCES.get(type).get(key);
            if (data != null) {
               DynamicResourceSystem.LOGGER.info("[Torsarel API] open({}, {}) -> {}", type, id, data);
               // Each supplier call makes a fresh stream over the stored bytes, so readers don't
               // share a position.
               return () -> new ByteArrayInputStream(data);
            } else {
               return null;
            }
         }
      }

      /**
       * Reports everything below prefix, so "mod:recipes/iron.json" and "mod:recipes/sub/a.json"
       * both match "recipes".
       */
      public void method_14408(class_3264 type, String namespace, String prefix, class_3262.class_7664 consumer) {
         if (this.type == type) {
            DynamicResourceSystem.LOGGER.info("[Torsarel API] findResources({}, {}, {})", type, namespace, prefix);

            for (Map.Entry<String, byte[]> entry : DynamicResourceSystem.RESOURCES.get(type).entrySet()) {
               String key = entry.getKey();
               // Keys all come from registerData, which always inserts ':', so parts[1] is present
               // here.
               String[] parts = key.split(":", 2);
               DynamicResourceSystem.LOGGER.info("[Torsarel API] findResources() parts[1] = {}", parts[1]);
               // Appending "/" keeps "recipes" from matching "mod:recipes_extra/a.json", and from
               // matching a key whose path equals the prefix itself.
               if (parts.length == 2
                  && parts[0].equals(namespace)
                  && parts[1].startsWith(prefix + "/")) {
                  DynamicResourceSystem.LOGGER
                     .info("[Torsarel API] findResources({}, {}) -> {}", type, namespace, class_2960.method_60655(namespace, parts[1]));
                  // The reported identifier's path is the full text after ':', including the
                  // prefix.
                  consumer.accept(class_2960.method_60655(namespace, parts[1]), () -> new ByteArrayInputStream(entry.getValue()));
               }
            }
         }
      }

      /**
       * Collects the text before ':' of every key into a new HashSet, so repeats collapse. Returns
       * an empty set for the other type.
       */
      public Set<String> method_14406(class_3264 type) {
         if (this.type != type) {
            return Collections.emptySet();
         } else {
            Set<String> namespaces = new HashSet<>();

            for (String key : DynamicResourceSystem.RESOURCES.get(type).keySet()) {
               String[] parts = key.split(":", 2);
               if (parts.length == 2) {
                  namespaces.add(parts[0]);
               }
            }

            return namespaces;
         }
      }

      /**
       * Reads the fixed meta from method_14410 and passes the stream to class_3255.method_14392.
       */
      public <T> T method_14407(class_3270<T> metaReader) {
         class_7367<InputStream> supplier = this.method_14410("pack.mcmeta");
         if (supplier == null) {
            return null;
         } else {
            try {
               // try-with-resources closes the stream even if the reader throws.
               try (InputStream stream = supplier.get()) {
                  return class_3255.method_14392(metaReader, stream);
               }
            } catch (IOException e) {
               // IOException is rethrown unchecked, so callers see a RuntimeException instead.
               throw new RuntimeException(e);
            }
         }
      }

      public class_9224 method_56926() {
         return this.info;
      }

      /**
       * Nothing to release: each stream is created per request over an in-memory array.
       */
      public void close() {
      }
   }

   /**
    * Adds one profile with the fixed id "torsarel_api_data" for this provider's type. Both factory
    * methods ignore metadata and build the same DynamicPack.
    */
   public static class Provider implements class_3285 {
      private final class_3264 type;

      public Provider(class_3264 type) {
         this.type = type;
      }

      public void method_14453(Consumer<class_3288> profileAdder) {
         // The display text includes this provider's type, so the two providers' profiles show
         // different names.
         class_9224 info = new class_9224("torsarel_api_data", class_2561.method_43470("Torsarel API data(" + this.type + ")"), class_5352.field_25348, Optional.empty());
         class_3288 profile = class_3288.method_45275(
            info, new class_3288.class_7680() {
               public class_3262 method_52424(class_9224 packInfo) {
                  return new DynamicResourceSystem.DynamicPack(packInfo, Provider.this.type);
               }

               public class_3262 method_52425(class_9224 packInfo, class_3288.class_7679 metadata) {
                  return new DynamicResourceSystem.DynamicPack(packInfo, Provider.this.type);
               }
            }, this.type, new class_9225(true, class_3288.class_3289.field_14280, false)
         );
         // class_3288.method_45275 may give null, and only a non-null profile is passed on.
         if (profile != null) {
            profileAdder.accept(profile);
         }
      }
   }
}
