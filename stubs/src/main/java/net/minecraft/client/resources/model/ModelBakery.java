// Stand-in for Minecraft 1.20.1's net.minecraft.client.resources.model.ModelBakery: JSON models read from assets/ on the classpath, parents merged, baked from their cuboid elements.
package net.minecraft.client.resources.model;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.Console;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class ModelBakery {
    /** Per face (Direction order), its four corners as bits x=4 y=2 z=1 set for the element's max side, counter-clockwise from outside. */
    private static final int[][] CORNERS = {{1, 0, 4, 5}, {2, 3, 7, 6}, {6, 4, 0, 2}, {3, 1, 5, 7}, {2, 0, 1, 3}, {7, 5, 4, 6}};
    private static final String MISSING_CUBE = "{\"textures\":{\"particle\":\"missingno\"},\"elements\":[{\"from\":[0,0,0],\"to\":[16,16,16],\"faces\":{"
            + "\"down\":{\"cullface\":\"down\"},\"up\":{\"cullface\":\"up\"},\"north\":{\"cullface\":\"north\"},"
            + "\"south\":{\"cullface\":\"south\"},\"west\":{\"cullface\":\"west\"},\"east\":{\"cullface\":\"east\"}}}]}";
    private final Map<ResourceLocation, JsonObject> resolved = new HashMap<>();

    /** The missing model: a full cube, as Minecraft draws for a model it could not load. */
    public static SimpleBakedModel missing() {
        return bake(JsonParser.parseString(MISSING_CUBE).getAsJsonObject(), 0, 0);
    }

    static JsonObject read(String path) {
        InputStream in = ModelBakery.class.getClassLoader().getResourceAsStream(path);
        if (in == null) return null;
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /**
     * The model with its parents merged in (textures child over parent, the nearest elements and render_type, a builtin
     * parent kept as "builtin"); null when it or a parent has no file, which is reported once.
     */
    public JsonObject resolve(ResourceLocation id) {
        if (id.m_135815_().startsWith("builtin/")) {
            JsonObject b = new JsonObject();
            b.addProperty("builtin", id.m_135815_().substring(8));
            return b;
        }
        if (resolved.containsKey(id)) return resolved.get(id);
        resolved.put(id, null);
        String file = "assets/" + id.m_135827_() + "/models/" + id.m_135815_() + ".json";
        JsonObject json = read(file);
        if (json == null) {
            Console.println("Missing model " + file + ": " + id + " is drawn as the missing model");
            return null;
        }
        JsonObject out = new JsonObject();
        if (json.has("parent")) {
            JsonObject parent = resolve(new ResourceLocation(json.get("parent").getAsString()));
            if (parent == null) return null;
            parent.entrySet().forEach(e -> out.add(e.getKey(), e.getValue().deepCopy()));
        }
        JsonObject textures = out.has("textures") ? out.getAsJsonObject("textures") : new JsonObject();
        if (json.has("textures")) json.getAsJsonObject("textures").entrySet().forEach(e -> textures.add(e.getKey(), e.getValue()));
        out.add("textures", textures);
        // Only textures, elements and render_type pass from parent to child here, unlike
        // Minecraft, which also merges display transforms, overrides, gui_light and ambient
        // occlusion.
        for (String key : new String[]{"elements", "render_type"}) if (json.has(key)) out.add(key, json.get(key));
        resolved.put(id, out);
        return out;
    }

    /** Bakes a resolved model turned by a block state variant's x then y rotation (degrees, clockwise looking down the axis). */
    public static SimpleBakedModel bake(JsonObject model, int xRot, int yRot) {
        JsonObject textures = model.has("textures") ? model.getAsJsonObject("textures") : new JsonObject();
        String builtin = model.has("builtin") ? model.get("builtin").getAsString() : "";
        String type = model.has("render_type") ? new ResourceLocation(model.get("render_type").getAsString()).m_135815_() : "solid";
        SimpleBakedModel out = new SimpleBakedModel(type, new ResourceLocation(texture(textures, "particle")), builtin.equals("entity"));
        Quaternionf variant = new Quaternionf().rotateYXZ((float) Math.toRadians(-yRot), (float) Math.toRadians(-xRot), 0);
        JsonArray elements = model.has("elements") ? model.getAsJsonArray("elements") : new JsonArray();
        // This stub adds only a flat front and back per layer, unlike Minecraft's generated items,
        // which also build edge faces around each opaque pixel.
        if (builtin.equals("generated")) {
            // An item drawn from its layer textures: a thin slab, front and back, per layer.
            for (int i = 0; textures.has("layer" + i); i++)
                elements.add(JsonParser.parseString("{\"from\":[0,0,7.5],\"to\":[16,16,8.5],\"faces\":{\"north\":{},\"south\":{}}}"));
        }
        for (JsonElement e : elements) bakeElement(e.getAsJsonObject(), variant, out);
        return out;
    }

    private static String texture(JsonObject textures, String name) {
        for (int i = 0; i < 8 && textures.has(name); i++) {
            String t = textures.get(name).getAsString();
            if (!t.startsWith("#")) return t;
            name = t.substring(1);
        }
        return "missingno";
    }

    private static void bakeElement(JsonObject e, Quaternionf variant, SimpleBakedModel out) {
        float[] from = vec(e.getAsJsonArray("from")), to = vec(e.getAsJsonArray("to"));
        boolean shade = !e.has("shade") || e.get("shade").getAsBoolean();
        JsonObject rot = e.getAsJsonObject("rotation");
        for (Map.Entry<String, JsonElement> f : e.getAsJsonObject("faces").entrySet()) {
            Direction dir = byName(f.getKey());
            JsonObject face = f.getValue().getAsJsonObject();
            // Here a face needs no texture and its texture and tintindex are ignored, unlike
            // Minecraft, which rejects a face without texture.
            float[] uv = face.has("uv") ? vec(face.getAsJsonArray("uv")) : defaultUv(dir, from, to);
            int uvTurn = face.has("rotation") ? face.get("rotation").getAsInt() / 90 : 0;
            float[] xyz = new float[12], uvs = new float[8];
            Vector3f[] p = new Vector3f[4];
            for (int i = 0; i < 4; i++) {
                int c = CORNERS[dir.ordinal()][i];
                p[i] = new Vector3f((c & 4) != 0 ? to[0] : from[0], (c & 2) != 0 ? to[1] : from[1], (c & 1) != 0 ? to[2] : from[2]).div(16f);
                if (rot != null) rotateElement(p[i], rot);
                p[i].sub(0.5f, 0.5f, 0.5f).rotate(variant).add(0.5f, 0.5f, 0.5f);
                xyz[i * 3] = p[i].x;
                xyz[i * 3 + 1] = p[i].y;
                xyz[i * 3 + 2] = p[i].z;
                int s = (i + uvTurn) % 4;
                // UVs stay as fractions of the face here, unlike Minecraft, which maps them
                // through the sprite to atlas coordinates.
                uvs[i * 2] = uv[s == 0 || s == 1 ? 0 : 2] / 16f;
                uvs[i * 2 + 1] = uv[s == 0 || s == 3 ? 1 : 3] / 16f;
            }
            Vector3f normal = new Vector3f(p[2]).sub(p[1]).cross(new Vector3f(p[0]).sub(p[1]));
            Direction cull = face.has("cullface") ? nearest(rotate(byName(face.get("cullface").getAsString()), variant)) : null;
            out.quads.get(cull == null ? 6 : cull.ordinal()).add(new BakedQuad(xyz, uvs, nearest(normal), shade));
        }
    }

    /** An element's own rotation about its origin, its other two axes stretched by 1/cos(angle) when rescaled. */
    private static void rotateElement(Vector3f p, JsonObject rot) {
        float[] o = vec(rot.getAsJsonArray("origin"));
        // Any angle is accepted here, unlike Minecraft, which allows only -45, -22.5, 0, 22.5 and
        // 45.
        float a = (float) Math.toRadians(rot.get("angle").getAsFloat());
        String axis = rot.get("axis").getAsString();
        p.sub(o[0] / 16f, o[1] / 16f, o[2] / 16f);
        switch (axis) {
            case "x" -> p.rotateX(a);
            case "y" -> p.rotateY(a);
            default -> p.rotateZ(a);
        }
        if (rot.has("rescale") && rot.get("rescale").getAsBoolean()) {
            float s = 1f / (float) Math.cos(a);
            p.mul(axis.equals("x") ? 1 : s, axis.equals("y") ? 1 : s, axis.equals("z") ? 1 : s);
        }
        p.add(o[0] / 16f, o[1] / 16f, o[2] / 16f);
    }

    /** Minecraft's default face UVs: the element's extent projected on that face, in pixels. */
    static float[] defaultUv(Direction d, float[] f, float[] t) {
        return switch (d) {
            case DOWN -> new float[]{f[0], 16 - t[2], t[0], 16 - f[2]};
            case UP -> new float[]{f[0], f[2], t[0], t[2]};
            case NORTH -> new float[]{16 - t[0], 16 - t[1], 16 - f[0], 16 - f[1]};
            case SOUTH -> new float[]{f[0], 16 - t[1], t[0], 16 - f[1]};
            case WEST -> new float[]{f[2], 16 - t[1], t[2], 16 - f[1]};
            case EAST -> new float[]{16 - t[2], 16 - t[1], 16 - f[2], 16 - f[1]};
        };
    }

    private static Vector3f rotate(Direction d, Quaternionf q) {
        return new Vector3f(d.m_122429_(), d.m_122430_(), d.m_122431_()).rotate(q);
    }

    private static Direction nearest(Vector3f n) {
        Direction best = Direction.UP;
        float bestDot = -Float.MAX_VALUE;
        for (Direction d : Direction.values()) {
            float dot = n.x * d.m_122429_() + n.y * d.m_122430_() + n.z * d.m_122431_();
            if (dot > bestDot) {
                bestDot = dot;
                best = d;
            }
        }
        return best;
    }

    private static Direction byName(String name) {
        for (Direction d : Direction.values()) if (d.m_122433_().equals(name)) return d;
        throw new IllegalArgumentException("Unknown face " + name);
    }

    private static float[] vec(JsonArray a) {
        float[] v = new float[a.size()];
        for (int i = 0; i < v.length; i++) v[i] = a.get(i).getAsFloat();
        return v;
    }
}
