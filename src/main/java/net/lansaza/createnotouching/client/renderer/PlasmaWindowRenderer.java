package net.lansaza.createnotouching.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.lansaza.createnotouching.block.entity.PlasmaEmitterBlockEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Draws the plasma window as a grid of pixel quads. Each pixel gets its own hash-driven flicker,
 * occasional hot flares and a slow shimmer, so the emitter looks alive rather than like a flat image.
 * Pixels are vertical quads laid along the sheet axis.
 */
public class PlasmaWindowRenderer implements BlockEntityRenderer<PlasmaEmitterBlockEntity> {

    private static final float CELL = 0.25f; // world size of one pixel cell
    private static final float PIX = 0.19f;  // pixel quad edge, a bit smaller than the cell

    // Recent impacts - plasma splashing, then fading.
    private static final float FLASH_LIFE = 28f;
    /**
     * Shared by every emitter renderer, each of which filters entries by distance to its own
     * sheet. Index 4 is the whole-tick stamp that ages are measured against.
     */
    private static final List<double[]> FLASHES = new ArrayList<>(); // x,y,z,strength,gameTime

    public static void addFlash(Vec3 p, float strength) {
        ClientLevel lvl = Minecraft.m_91087_().f_91073_;
        if (lvl == null) return;
        FLASHES.add(new double[]{p.f_82479_, p.f_82480_, p.f_82481_, strength, lvl.m_46467_()});
        // Caps the buffer at 64 entries, dropping the oldest first.
        if (FLASHES.size() > 64) FLASHES.remove(0);
    }

    public PlasmaWindowRenderer(BlockEntityRendererProvider.Context ctx) {}

    /**
     * Deterministic value in [0,1] per (gx, gy, t), so a cell keeps its look until t changes.
     * Products wrap on int overflow as part of the mixing.
     */
    private static float hash(int gx, int gy, int t) {
        int h = gx * 668265261 ^ gy * 374761393 ^ t * 461845907;
        h = (h ^ (h >>> 15)) * 739982445;
        h = h ^ (h >>> 12);
        return (h & 0xFFFF) / 65535f;
    }

    @Override
    public void m_6922_(PlasmaEmitterBlockEntity be, float pt, PoseStack ms, MultiBufferSource buffers,
                       int light, int overlay) {
        // Nothing is drawn while inactive or with no level to read time from.
        if (!be.isActive() || be.m_58904_() == null) return;
        float t = be.m_58904_().m_46467_() + pt;

        Vec3 ax = be.sheetAxis();
        float axX = (float) ax.f_82479_, axZ = (float) ax.f_82481_;
        float s0 = (float) be.s0(), s1 = (float) be.s1();
        float y0 = (float) be.y0(), y1 = (float) be.y1();
        float spanLen = s1 - s0, spanH = y1 - y0;
        // At least one column and row, so the per-cell divisions below never divide by zero.
        // Example: a span of 1.1 blocks / 0.25 gives 4.4, rounded up to 5 columns of 0.22.
        int cols = Math.max(1, Mth.m_14167_(spanLen / CELL));
        int rows = Math.max(1, Mth.m_14167_(spanH / CELL));

        // Turn-on wave from the clip ends toward the centre.
        float reveal = (t - be.clientOnTime) * 0.55f;
        float charge = Mth.m_14036_(be.charge(), 0f, 1f);
        float weak = 1f - charge;                 // 1 = just lit, 0 = fully charged
        // Brighter & more solid as it charges; washed + sparse when weak.
        float alphaMul = 0.35f + 0.65f * charge;
        // Zero from charge 0.6 upward; at charge 0 it is 0.54, so about half the 2x2 patches drop
        // out.
        float holes = Math.max(0f, 0.6f - charge) * 0.9f;
        // Steps every 3 ticks, so each stutter decision holds for 3 ticks.
        int stutterGate = (int)(t / 3f);         // flicker-out windows while still charging
        // The chance threshold is 0.66 at charge 0 and shrinks to near 0 at 0.3.
        if (charge < 0.3f && hash(stutterGate, 7, 13) < (0.3f - charge) * 2.2f) alphaMul *= 0.35f;

        // Recent impacts on this screen → splash heat + white blooms, fading over FLASH_LIFE ticks.
        Vec3 o = be.sheetOrigin();
        Vec3 n = be.sheetNormal();
        List<float[]> hits = new ArrayList<>(); // localS, localY, strength, age
        Iterator<double[]> it = FLASHES.iterator();
        while (it.hasNext()) {
            double[] f = it.next();
            float age = (float)(t - f[4]);
            // Expired flashes are pruned through the iterator, the only way to remove while
            // iterating.
            if (age > FLASH_LIFE) { it.remove(); continue; }
            // A stamp ahead of this level's time is kept but not drawn yet.
            if (age < 0) continue;
            Vec3 rel = new Vec3(f[0], f[1], f[2]).m_82546_(o);
            // Only hits within 1.2 blocks of the sheet plane count.
            if (Math.abs(rel.m_82526_(n)) > 1.2) continue; // not next to this sheet
            // The sheet is vertical, so local height is the raw Y offset and only the along-sheet
            // coordinate needs projecting.
            double ls = rel.m_82526_(ax), ly = rel.f_82480_;
            // The 1-block margin lets blooms from hits just past the ends spill onto the window.
            if (ls < s0 - 1 || ls > s1 + 1 || ly < y0 - 1 || ly > y1 + 1) continue;
            hits.add(new float[]{(float) ls, (float) ly, (float) f[3], age});
        }

        VertexConsumer vc = buffers.m_6299_(RenderType.m_110502_());
        Matrix4f m = ms.m_85850_().m_252922_();
        float cx = 0.5f, cz = 0.5f; // pose is block-local at render time

        // Slow vertical heat band sweeping the screen.
        float band = (t * 0.06f) % (spanH + 1.2f) - 0.6f;
        // Pixel flicker changes every 2 ticks.
        int frame = (int)(t / 2f);
        for (int i = 0; i < cols; i++) {
            float s = s0 + (i + 0.5f) * (spanLen / cols);
            // how far in from the nearer clip end, in blocks
            float fromEnd = Math.min(s - s0, s1 - s);
            // The reveal front advances 0.55 blocks per tick, so a column 1.1 blocks from its
            // nearer end lights 2 ticks after switch-on.
            if (fromEnd > reveal) continue; // this whole column is still switching on
            // warm where it meets a bracket
            float edgeS = Math.max(0f, 1f - fromEnd / 0.6f);
            for (int j = 0; j < rows; j++) {
                float y = y0 + (j + 0.5f) * (spanH / rows);

                // base life + occasional hot pixel
                float intensity = 0.10f;
                float h = hash(i, j, frame);
                // Only the top 8% of hash values become hot pixels, adding up to 0.35.
                if (h > 0.92f) intensity += 0.35f * (h - 0.92f) / 0.08f;

                // heat band sweeping across the screen
                intensity += 0.22f * (float) Math.exp(-sq((y - y0 - band) / 0.35f));

                // slow plasmatic shimmer across the field
                intensity += 0.06f * (0.5f + 0.5f * Mth.m_14031_(s * 2.6f + t * 0.21f + y * 0.8f));

                // warm the top and bottom edges
                float edgeY = Math.max(0f, 1f - Math.min(y - y0, y1 - y) / 0.4f);
                // edgeY is 1 at the top or bottom and 0 from 0.4 blocks in.
                intensity += 0.22f * edgeY + 0.3f * edgeS;

                // the sweep front: a bright vertical wall at the reveal line
                if (fromEnd > reveal - 0.8f) intensity += 0.5f;

                // impact blooms: an expanding ring + a brief hot core per hit, power-scaled,
                // plus a white flare that melts pixels toward white and lifts brightness.
                float flareW = 0f;
                // Ring radius grows with age; k caps at 2.5 from strength 5. Example: strength 2
                // gives k = 1 and radius 0.16 per tick, so 1.6 blocks at age 10.
                for (float[] hit : hits) {
                    float d = Mth.m_14116_(sq(s - hit[0]) + sq(y - hit[1]));
                    float life = 1f - hit[3] / FLASH_LIFE;
                    float k = Math.min(2.5f, hit[2] / 2f);
                    float r = hit[3] * (0.12f + 0.02f * hit[2]);
                    float ring = (float) Math.exp(-sq((d - r) / 0.45f)) * life * k;
                    float core = 0f;
                    if (hit[3] < 5f) { // bright flash that wipes out in ~5 ticks (≤0.25s)
                        float wipe = 1f - hit[3] / 5f;
                        core = (float) Math.exp(-sq(d / (0.9f + hit[2] * 0.25f))) * wipe * 1.6f;
                    }
                    intensity += ring * 0.9f + core;
                    flareW += ring * 0.5f + core;
                }

                // weak plasma flickers OUT in big blocky patches (gated → visible on/off)
                if (holes > 0 && flareW < 0.3f
                        && hash(i / 2 + 101, j / 2, frame / 3) < holes) continue;

                // intensity → alpha, scaled by charge (weak = washed out and see-through)
                float a = intensity * alphaMul;
                // Near-invisible pixels are skipped rather than emitted.
                if (a < 0.02f) continue;
                a = Math.min(a, 1f);

                // base colour: violet when charged → rose when weak, pushed toward white by flares
                float flare = Math.min(flareW, 1f);
                // Charged (weak 0) gives violet (0.62, 0.22, 1.0); weak 1 gives rose (1.0, 0.25,
                // 0.45).
                float br = Mth.m_14179_(weak, 0.62f, 1.0f);
                float bg = Mth.m_14179_(weak, 0.22f, 0.25f);
                float bb = Mth.m_14179_(weak, 1.0f, 0.45f);
                float r = Mth.m_14179_(flare, br, 1.0f);
                float g = Mth.m_14179_(flare, bg, 0.8f);
                float b = Mth.m_14179_(flare, bb, 1.0f);
                // coarse patch-wise brightness variation
                a *= 0.85f + 0.15f * hash(i / 4, j / 4, frame / 2);
                // A full flare enlarges the pixel by 25%.
                quad(vc, m, cx + axX * s, y, cz + axZ * s, axX, axZ, PIX * (1f + flare * 0.25f), r, g, b, a);
            }
        }

        // Bright edge beads at the clip ends so the window reads as charged plasma, not a painting.
        for (int e = 0; e < 2; e++) {
            // Beads ignore reveal and holes, so both ends show from the first frame.
            float s = e == 0 ? s0 : s1;
            for (int j = 0; j < rows; j++) {
                float y = y0 + (j + 0.5f) * (spanH / rows);
                // Alpha lies in 0.35..0.75, times 0.5..1 from charge.
                float a = (0.35f + 0.4f * hash(e * 31 + j, j, frame)) * (0.5f + 0.5f * alphaMul);
                quad(vc, m, cx + axX * s, y, cz + axZ * s, axX, axZ, PIX * 0.8f, 0.85f, 0.55f, 1f, a);
            }
        }
    }

    private static float sq(float v) { return v * v; }

    /** A small square quad, vertical in Y and laid along the sheet axis. */
    private static void quad(VertexConsumer vc, Matrix4f m, float x, float y, float z,
                             float ax, float az, float size, float r, float g, float b, float a) {
        float hs = size / 2f;
        // quad spanned along axis (ax,0,az) and up (0,1,0)
        float dx = ax * hs, dz = az * hs;
        float x0 = x - dx, z0 = z - dz, x1 = x + dx, z1 = z + dz;
        float ya = y - hs, yb = y + hs;
        // two-sided: both windings are emitted so it reads from either side
        vc.m_252986_(m, x0, ya, z0).m_85950_(r, g, b, a).m_5752_();
        vc.m_252986_(m, x1, ya, z1).m_85950_(r, g, b, a).m_5752_();
        vc.m_252986_(m, x1, yb, z1).m_85950_(r, g, b, a).m_5752_();
        vc.m_252986_(m, x0, yb, z0).m_85950_(r, g, b, a).m_5752_();
        vc.m_252986_(m, x0, yb, z0).m_85950_(r, g, b, a).m_5752_();
        vc.m_252986_(m, x1, yb, z1).m_85950_(r, g, b, a).m_5752_();
        vc.m_252986_(m, x1, ya, z1).m_85950_(r, g, b, a).m_5752_();
        vc.m_252986_(m, x0, ya, z0).m_85950_(r, g, b, a).m_5752_();
    }

    @Override
    public boolean m_5932_(PlasmaEmitterBlockEntity be) {
        return true;
    }

    @Override
    public int m_142163_() {
        return 128;
    }
}
