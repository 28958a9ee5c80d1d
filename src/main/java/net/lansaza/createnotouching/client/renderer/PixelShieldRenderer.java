/*
 * Renders a drone's shield as a sphere of small double-sided colored quads. The sphere layout is
 * computed once per radius and kept in static fields that every drone shares. Each frame, every
 * pixel gets an alpha and a color from layered effects: twinkle, a periodic pulse, the deploy
 * sweep, a break flicker and hit ripples. An effect replaces the color only when it is brighter
 * than what the pixel already has. Rendering also removes expired hits from the drone's client hit
 * list, so it changes entity state as well as reading it.
 */
package net.lansaza.createnotouching.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.lansaza.createnotouching.entity.ScatterDroneEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;

/**
 * Draws the scatter drone's shield as a sphere of small colored quads that react
 * to deployment, hits, integrity loss and breaking.
 */
public final class PixelShieldRenderer {

    /**
     * Lifetimes are in ticks and are compared with the fractional tick time in render.
     */
    private static final float HIT_LIFE = 30f;
    private static final float DEPLOY_LIFE = 26f;
    private static final float BREAK_LIFE = 28f;

    /**
     * The pulse is visible only during the first 24 ticks of each 70-tick period.
     */
    private static final int PULSE_PERIOD = 70;

    private PixelShieldRenderer() {}

    // ---- geometry (rebuilt only when the radius changes) ----
    private static double cachedR = -1;
    private static float grid;
    /**
     * This is the half-width of a pixel quad, because corners sit at center ± right ± up. The
     * quad's side is therefore about 0.72 of the grid spacing.
     */
    private static float pixel;
    /** per pixel: nx,ny,nz, right.xyz, up.xyz, theta (band-center polar angle). */
    private static float[] px;
    /**
     * This is the number of pixels; px holds 10 floats per pixel, so its length is count * 10.
     */
    private static int count;

    /**
     * Example with r=10: g = max(0.42, 0.52) = 0.52 and bands = round(31.4/0.52) = 60, and the
     * ring nearest the equator gets round(62.8/0.52) = 121 pixels. Below about r=8.1, g stays at
     * 0.42.
     */
    private static void build(double r) {
        // The -1 start value makes the first call build for any non-negative radius; later calls
        // with the same radius reuse the cached arrays.
        if (r == cachedR) return;
        cachedR = r;
        float g = (float) Math.max(0.42, r * 0.052);
        grid = g;
        pixel = g * 0.36f;
        int bands = Math.max(6, (int) Math.round(Math.PI * r / g));

        List<float[]> list = new ArrayList<>();
        for (int b = 0; b < bands; b++) {
            // Band centers are offset by half a band, so theta never reaches 0 or pi and no pixel
            // sits exactly on a pole.
            double theta = (b + 0.5) / bands * Math.PI;
            double sin = Math.sin(theta), cos = Math.cos(theta);
            // The pixel count per ring follows that latitude's circumference, and is at least 1 so
            // even the tightest ring has a pixel.
            int ring = Math.max(1, (int) Math.round(Math.PI * 2 * r * sin / g));
            // Odd bands are rotated half a step, staggering the pixels between neighbouring rings.
            double offset = (b % 2) * 0.5;
            for (int k = 0; k < ring; k++) {
                double phi = (k + offset) / ring * Math.PI * 2;
                float nx = (float) (sin * Math.cos(phi));
                float ny = (float) cos;
                float nz = (float) (sin * Math.sin(phi));
                // right = cross(up(0,1,0), normal)
                float rx = (float) -Math.sin(phi);
                float ry = 0f;
                float rz = (float) Math.cos(phi);
                // up = cross(normal, right)
                float ux = ny * rz - nz * ry;
                float uy = nz * rx - nx * rz;
                float uz = nx * ry - ny * rx;
                list.add(new float[]{nx, ny, nz, rx, ry, rz, ux, uy, uz, (float) theta});
            }
        }
        count = list.size();
        // The per-pixel arrays are flattened into one array with a stride of 10 for the render
        // loop.
        px = new float[count * 10];
        for (int i = 0; i < count; i++) {
            System.arraycopy(list.get(i), 0, px, i * 10, 10);
        }
    }

    /**
     * Gives a deterministic value in [0,1) from the low 24 bits, so the same pixel and seed always
     * give the same result and random patterns hold steady across frames.
     */
    private static float hash(int i, int seed) {
        int h = (i * 0x27d4eb2d) ^ (seed * 0x165667b1);
        h ^= h >>> 15;
        h *= 0x85ebca6b;
        h ^= h >>> 13;
        return (h & 0xFFFFFF) / (float) 0x1000000;
    }

    /**
     * Persistent tint: cyan at full integrity, orange around 55%, red at 0%.
     */
    private static void integrityColor(float k, float[] out) {
        // The two branches meet at k=0.55 with the color (1.0, 0.70, 0.25). k=1 gives (0.30, 0.85,
        // 1.0) and k=0 gives (1.0, 0.20, 0.15).
        if (k > 0.55f) {
            // orange -> cyan as integrity rises
            float u = (k - 0.55f) / 0.45f;
            out[0] = Mth.m_14179_(u, 1.0f, 0.30f);
            out[1] = Mth.m_14179_(u, 0.70f, 0.85f);
            out[2] = Mth.m_14179_(u, 0.25f, 1.0f);
        } else {
            float u = k / 0.55f;
            out[0] = 1.0f;
            out[1] = Mth.m_14179_(u, 0.20f, 0.70f);
            out[2] = Mth.m_14179_(u, 0.15f, 0.25f);
        }
    }

    public static void render(ScatterDroneEntity drone, float pt, PoseStack ms,
                              MultiBufferSource buffers) {
        float t = drone.f_19797_ + pt;
        // Expired hits are pruned before the early-return test, so a hit list holding only old
        // hits counts as empty.
        drone.clientHits.removeIf(h -> t - h.startTick() > HIT_LIFE);

        boolean deployed = drone.shieldDeployed();
        boolean broken = drone.isBroken();
        float breakAge = t - drone.clientBreakTick;
        // The break flicker lasts only from the break tick until 28 ticks after it; a break tick
        // that has not been reached yet gives a negative age and no flicker.
        boolean shattering = breakAge >= 0 && breakAge < BREAK_LIFE;
        if (!deployed && drone.clientHits.isEmpty() && !shattering) return;

        double r = ScatterDroneEntity.shieldRadius();
        // The layout must be built before grid, pixel, px and count are read below.
        build(r);
        float R = (float) r;
        float integ = drone.integrityFraction();

        float[] base = new float[3];
        integrityColor(integ, base);

        // deploy charge timing
        float deployAge = t - drone.clientShieldUpTick;
        // ambient shimmer: scrambled ~3-tick buckets
        int bucket = (int) (t / 3f);
        // This fraction in [0,1) fades each twinkle out over its 3-tick bucket.
        float bucketFrac = t / 3f - bucket;
        // warning during the last 40 hover ticks of phase 2
        float ending = 0f;
        if (drone.getPhase() == ScatterDroneEntity.HOVER) {
            float left = drone.hoverTicksLeft(pt);
            // ending rises from 0 to 1 over the last 40 ticks; for example, 10 ticks left gives
            // 0.75.
            if (left < 40f) ending = 1f - Math.max(0f, left) / 40f;
        }
        // At integrity 0.2 the damage term is 0.6. Above 0.5 integrity that term is negative,
        // which is why the uses below clamp weak at 0.
        float weak = Math.max(ending, (0.5f - integ) * 2f); // damage weakening
        // periodic pulse sweeping from the bottom pole to the top
        float pulseAge = t % PULSE_PERIOD;
        // theta=pi is the bottom pole (ny = -1). The front moves from pi to 0 over 24 ticks and
        // crosses the equator at age 12.
        float pulseFront = (float) Math.PI * (1f - pulseAge / 24f);
        // These reaches grow with the radius; R=10 gives rippleMax 5.3 and coreRad 2.6.
        float rippleMax = 3.6f + R * 0.17f;
        float coreRad = 1.4f + R * 0.12f;
        float ringW = grid * 1.3f;

        VertexConsumer vc = buffers.m_6299_(RenderType.m_110502_());
        PoseStack.Pose pose = ms.m_85850_();

        // Every pixel is raised by 0.45, so the sphere's center sits above the pose origin.
        float cy = 0.45f;
        for (int i = 0; i < count; i++) {
            int o = i * 10;
            float dx = px[o], dy = px[o + 1], dz = px[o + 2];
            float theta = px[o + 9];
            // Each effect below overrides the color only when its alpha beats the current a, so
            // the brightest effect wins.
            float a = 0f;
            float cr = base[0], cg = base[1], cb = base[2];

            // backdrop by shield state
            if (deployed && !broken) {
                // idle twinkle, more frequent and brighter when weakened
                float th = 0.985f - 0.07f * Math.max(0f, weak);
                // The threshold is 0.985 when not weakened, so about 1.5% of pixels twinkle; at
                // weak=1 it drops to 0.915, so about 8.5% twinkle.
                if (hash(i, bucket) > th) {
                    float tw = (0.1f + 0.12f * Math.max(0f, weak)) * (1f - bucketFrac);
                    if (tw > a) a = tw;
                }
                // periodic pulse in the integrity tint
                if (pulseAge < 24f) {
                    float d = (theta - pulseFront) / 0.1f;
                    // Only pixels whose hash exceeds 0.35, about 65%, join the pulse band.
                    float pv = (float) Math.exp(-d * d) * 0.16f * (hash(i, 7) > 0.35f ? 1 : 0);
                    if (pv > a) {
                        a = pv;
                        cr = base[0] * 0.8f;
                        cg = Math.min(1f, base[1] * 1.1f);
                        cb = base[2] * 0.9f;
                    }
                }
                // activation: sweeps from the top pole downward with a bright front
                if (deployAge >= 0f && deployAge < DEPLOY_LIFE) {
                    // The front reaches the bottom pole at age 16. For the remaining 10 ticks only
                    // the fading trail behind it is left.
                    float front = deployAge / 16f * (float) Math.PI;
                    float d = (theta - front) / 0.22f;
                    float dv = (float) Math.exp(-d * d) * 0.9f;
                    if (theta < front && hash(i, 3) > 0.55f) {
                        dv = Math.max(dv, 0.22f * (1f - deployAge / DEPLOY_LIFE));
                    }
                    if (dv > a) {
                        a = dv;
                        cr = 0.4f;
                        cg = 0.9f;
                        cb = 1.0f;
                    }
                }
            } else if (deployed && broken) {
                // collapsed: a few dying red sparks
                if (hash(i, bucket) > 0.993f) {
                    a = 0.2f * (1f - bucketFrac);
                    cr = 1.0f;
                    cg = 0.25f;
                    cb = 0.15f;
                }
            }
            // shield break: bright orange flash, then flickering red pixels drop out
            if (shattering) {
                float life = 1f - breakAge / BREAK_LIFE;
                // A pixel stays lit while its fixed hash exceeds the break progress, so the lit
                // share falls linearly; about half remain at age 14.
                if (hash(i, 991) > breakAge / BREAK_LIFE) {
                    float flick = hash(i, (int) (t * 2f)) > 0.3f ? 1f : 0.3f;
                    // The first 3 ticks show a flat 0.6 flash, and after that brightness fades
                    // with the remaining life.
                    float v = (breakAge < 3f ? 0.6f : 0.5f * life) * flick;
                    if (v > a) {
                        a = v;
                        cr = 1.0f;
                        cg = breakAge < 3f ? 0.45f : 0.22f;
                        cb = 0.15f;
                    }
                }
            }

            for (ScatterDroneEntity.ShieldHit hit : drone.clientHits) {
                float age = t - hit.startTick();
                // Hits that start in the future are ignored until their start tick.
                if (age < 0) continue;
                float cos = dx * (float) hit.dir().f_82479_ + dy * (float) hit.dir().f_82480_
                        + dz * (float) hit.dir().f_82481_;
                // cheap arc cull: skip pixels beyond the ripple + core reach (+ring)
                float rf = rippleMax * (1f - (float) Math.exp(-age / 6f));
                float maxArc = rf + coreRad + ringW;
                // The cull compares the dot product with the cosine of the largest arc angle.
                // Capping the angle at pi means that once the reach covers the whole sphere, the
                // threshold is -1 and nothing is culled.
                if (cos < Mth.m_14089_(Math.min((float) Math.PI, maxArc / R))) continue;
                // Clamping first keeps acos from returning NaN when rounding pushes the dot
                // product past ±1.
                float arc = (float) Math.acos(Mth.m_14036_(cos, -1f, 1f)) * R;
                float life = 1f - age / HIT_LIFE;

                // pixels randomly drop out as the hit ages
                if (hash(i, hit.seed()) < age / HIT_LIFE * 1.15f - 0.1f) continue;
                // random flicker
                float flick = hash(i, (int) (t * 1.5f) + hit.seed()) > 0.25f ? 1f : 0.4f;
                // leak hits (type 1) flicker harder
                boolean leak = hit.type() == 1;
                if (leak) flick *= hash(i, (int) (t * 4f) + 17) > 0.5f ? 1f : 0.2f;

                // The core lasts only 7 ticks and fades linearly both with distance from the
                // impact point and with age.
                float core = age < 7f ? Math.max(0f, 1f - arc / coreRad) * (1f - age / 7f) : 0f;
                float dr = (arc - rf) / ringW;
                float ring = (float) Math.exp(-dr * dr) * life * 0.9f;
                // dim fill inside the expanding ring
                float fill = arc < rf ? 0.18f * life * (1f - arc / (rippleMax + 1f)) : 0f;

                float v = Math.max(core, Math.max(ring, fill)) * flick;
                if (v > a) {
                    a = v;
                    if (leak) {
                        cr = 1.0f;
                        cg = 0.30f;
                        cb = 0.20f;
                    } else if (core >= ring && core > fill) {
                        // near-white core, slightly warmer at low integrity
                        cr = 0.85f + 0.15f * (1f - integ);
                        cg = 0.97f;
                        cb = 1.0f;
                    } else {
                        cr = base[0];
                        cg = base[1];
                        cb = base[2];
                    }
                }
            }

            // Pixels dimmer than 0.03 are skipped, saving eight vertices each.
            if (a < 0.03f) continue;
            // brighter pixels are drawn slightly larger
            float s = pixel * (0.85f + 0.35f * Math.min(1f, a));
            float x = dx * R;
            float y = dy * R + cy;
            float z = dz * R;
            float ax = px[o + 3] * s, ay = px[o + 4] * s, az = px[o + 5] * s;
            float bx = px[o + 6] * s, by = px[o + 7] * s, bz = px[o + 8] * s;
            quad(vc, pose, x, y, z, ax, ay, az, bx, by, bz, cr, cg, cb, Math.min(1f, a));
        }
    }

    /**
     * Corners are center ± right ± up, so the quad's side is twice the scaled vectors. The second
     * set of four vertices repeats the first in reverse order.
     */
    private static void quad(VertexConsumer vc, PoseStack.Pose pose, float cx, float cy, float cz,
                             float ax, float ay, float az, float bx, float by, float bz,
                             float r, float g, float b, float a) {
        // both windings, so the pixel is visible from inside and outside the sphere
        v(vc, pose, cx - ax - bx, cy - ay - by, cz - az - bz, r, g, b, a);
        v(vc, pose, cx + ax - bx, cy + ay - by, cz + az - bz, r, g, b, a);
        v(vc, pose, cx + ax + bx, cy + ay + by, cz + az + bz, r, g, b, a);
        v(vc, pose, cx - ax + bx, cy - ay + by, cz - az + bz, r, g, b, a);
        v(vc, pose, cx - ax + bx, cy - ay + by, cz - az + bz, r, g, b, a);
        v(vc, pose, cx + ax + bx, cy + ay + by, cz + az + bz, r, g, b, a);
        v(vc, pose, cx + ax - bx, cy + ay - by, cz + az - bz, r, g, b, a);
        v(vc, pose, cx - ax - bx, cy - ay - by, cz - az - bz, r, g, b, a);
    }

    private static void v(VertexConsumer vc, PoseStack.Pose pose, float x, float y, float z,
                          float r, float g, float b, float a) {
        // Only position, transformed by the pose matrix, and color are written for each vertex.
        vc.m_252986_(pose.m_252922_(), x, y, z).m_85950_(r, g, b, a).m_5752_();
    }
}
