// Stand-in for Minecraft's EntityType: makes entities, knows their size and reads entity tags from the class path.
package net.minecraft.world.entity;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    private static final Map<TagKey<?>, Set<ResourceLocation>> TAGS = new HashMap<>();

    public static final EntityType<Entity> BOAT = register("boat", Entity::new, 1.375f, 0.5625f);
    public static final EntityType<Entity> CHEST_BOAT = register("chest_boat", Entity::new, 1.375f, 0.5625f);
    public static final EntityType<Monster> PILLAGER = register("pillager", Monster::new, 0.6f, 1.95f);
    public static final EntityType<Monster> VINDICATOR = register("vindicator", Monster::new, 0.6f, 1.95f);
    public static final EntityType<Entity> PLAYER = register("player", null, 0.6f, 1.8f);
    /**
     * ITEM has no factory here, so create gives null, while Minecraft makes an ItemEntity.
     */
    public static final EntityType<Entity> ITEM = register("item", null, 0.25f, 0.25f);

    private final EntityFactory<T> factory;
    private final float width;
    private final float height;

    public EntityType(EntityFactory<T> factory, float width, float height) {
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    private static <T extends Entity> EntityType<T> register(String name, EntityFactory<T> factory, float w, float h) {
        return BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.fromNamespaceAndPath("minecraft", name),
                new EntityType<>(factory, w, h));
    }

    public T create(Level level) { return factory == null ? null : factory.create(this, level); }
    public float getWidth() { return width; }
    public float getHeight() { return height; }

    /** Membership read from data/<ns>/tags/entity_type/<path>.json on the class path. */
    public boolean is(TagKey<EntityType<?>> tag) {
        // Reads only the first such file on the class path, caches it for the run and takes
        // entries as plain ids; Minecraft merges every data pack's file and resolves #tag
        // references.
        return TAGS.computeIfAbsent(tag, t -> {
            Set<ResourceLocation> ids = new HashSet<>();
            String file = "data/" + t.location().getNamespace() + "/tags/entity_type/" + t.location().getPath() + ".json";
            try (InputStream in = EntityType.class.getClassLoader().getResourceAsStream(file)) {
                if (in == null) return ids;
                for (JsonElement e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonArray("values")) {
                    ids.add(ResourceLocation.parse(e.getAsString()));
                }
            } catch (java.io.IOException e) { throw new java.io.UncheckedIOException(e); }
            return ids;
        }).contains(BuiltInRegistries.ENTITY_TYPE.getKey(this));
    }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return "entity." + id.getNamespace() + "." + id.getPath();
    }

    @Override
    public String toString() { return getDescriptionId(); }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
